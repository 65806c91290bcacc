/*
 * Job outcome codes, where UNKNOWN is -1 and the rest rise with severity from SUCCESS 0 to ABORT
 * 3. Both name getters return the constant's name.
 */
package de.daldazo.mcd.jobs.util;

public enum JobStatus {
    UNKNOWN(-1),
    SUCCESS(0),
    WARNINGS(1),
    ERRORS(2),
    ABORT(3);

    public String getName() {
        return super.name();
    }

    private final int value;

    JobStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public String getShortName() {
        return super.name();
    }
}

/*
 * Enumerates flash data formats, each pairing a numeric code with a descriptive text, and looks a
 * format up by either one. The only constant is UNCOMPRESSED with code 0.
 */
package de.daldazo.mcd.jobs.util;

public enum FlashDataFormat {
    UNCOMPRESSED(0x00L, "No Compression Method and No Encryption Method"),
    ;

    private final String textTableEntry;

    public String getName() {
        return super.name();
    }

    public String getTextTableEntry(){
        return textTableEntry;
    }

    private final long value;

    FlashDataFormat(long value, String textTableEntry) {
        this.textTableEntry = textTableEntry;
        this.value = value;
    }
    public long getValue() {
        return this.value;
    }
    public String getShortName() {
        return super.name();
    }

    /**
     * Linear scan over all constants. An unmatched code such as 1 throws IllegalArgumentException
     * instead of returning null.
     */
    public static FlashDataFormat getByValue(long value){
        for(FlashDataFormat actFormat : values()){
            if(actFormat.getValue()==value){
                return actFormat;
            }
        }
        throw new IllegalArgumentException("FlashDataFormat with value "+ "\"" + value +  "\""+" is undefined");
    }

    /**
     * Requires an exact, case-sensitive text match. A null argument matches nothing and ends in
     * IllegalArgumentException.
     */
    public static FlashDataFormat getByTextTableEntry(String textTableEntry){
        for(FlashDataFormat actFormat : values()){
            if(actFormat.getTextTableEntry().equals(textTableEntry)){
                return actFormat;
            }
        }
        throw new IllegalArgumentException("FlashDataFormat with textTableEntry "+ "\"" + textTableEntry +  "\""+" is undefined");
    }
}

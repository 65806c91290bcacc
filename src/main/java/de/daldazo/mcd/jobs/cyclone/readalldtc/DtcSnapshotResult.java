/*
 * Holds the outcome of one DTC snapshot read: raw response bytes, a snapshot identifier string, a
 * global real time and a total distance, each of the last two with a flag telling whether it was
 * set.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

public class DtcSnapshotResult {
	float globalRealTime;

	int totalDistance;
	boolean globalRealTimeValid;
	boolean totalDistanceValid;
	byte[] responseMessage;
	String usedSnapshot = null;

	public byte[] getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(byte[] responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getUsedSnapshot() {
		return usedSnapshot;
	}
	
	public void setUsedSnapshot(String usedSnapshot) {
		this.usedSnapshot = usedSnapshot;
	}

	public boolean isGlobalRealTimeValid() {
		return globalRealTimeValid;
	}

	public void setGlobalRealTimeValid(boolean globalRealTimeValid) {
		this.globalRealTimeValid = globalRealTimeValid;
	}

	public boolean isTotalDistanceValid() {
		return totalDistanceValid;
	}

	public void setTotalDistanceValid(boolean totalDistanceValid) {
		this.totalDistanceValid = totalDistanceValid;
	}

	/**
	 * Package-private, so only classes in this package create instances; both flags start false
	 * and the snapshot identifier starts as "00", replacing the null from the field initializer.
	 */
	DtcSnapshotResult() {
		globalRealTimeValid = false;
		totalDistanceValid = false;
		usedSnapshot = "00";
	}

	public float getGlobalRealTime() {
		return globalRealTime;
	}

	/**
	 * Storing a value also marks it valid, so setGlobalRealTime(0f) yields a valid 0.0, unlike a
	 * fresh object whose 0.0 is flagged invalid; only the flag setter can clear it again.
	 */
	public void setGlobalRealTime(float globalRealTime) {
		this.globalRealTime = globalRealTime;
		this.globalRealTimeValid = true;
	}

	public int getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(int totalDistance) {
		this.totalDistance = totalDistance;
		this.totalDistanceValid = true;
	}
}

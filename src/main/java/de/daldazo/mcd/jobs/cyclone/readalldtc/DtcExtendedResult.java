/*
 * Holds the outcome of one extended DTC read: the raw response bytes and six counters (1, 2, 3, 4,
 * 5 and 10), each paired with a Sup flag. Callers fill it through the setters and read it back
 * through the getters, and no method derives one field from another.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

public class DtcExtendedResult {

	/**
	 * Each Sup flag starts false and changes only through its own setter or through direct field
	 * access from this package, since the fields are package-private.
	 */
	boolean operaCycleCount1Sup= false;
	boolean operaCycleCount2Sup= false;
	boolean operaCycleCount3Sup= false;
	boolean operaCycleCount4Sup= false;
	boolean operaCycleCount5Sup= false;
	boolean operaCycleCount10Sup= false;
	/**
	 * The setter stores the caller's array reference and the getter returns that same array, so
	 * later changes by either side show up here; it stays null until set.
	 */
	byte[] responseMessage;
	/**
	 * Counters default to 0, so an unset counter reads the same as a real count of 0; check the
	 * matching Sup flag to tell them apart.
	 */
	int operaCycleCount1;
	int operaCycleCount2;
	int operaCycleCount3;
	int operaCycleCount4;
	int operaCycleCount5;
	int operaCycleCount10;

	public byte[] getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(byte[] responseMessage) {
		this.responseMessage = responseMessage;
	}
	public boolean isOperaCycleCount1Sup() {
		return operaCycleCount1Sup;
	}
	public void setOperaCycleCount1Sup(boolean operaCycleCount1Sup) {
		this.operaCycleCount1Sup = operaCycleCount1Sup;
	}
	public boolean isOperaCycleCount3Sup() {
		return operaCycleCount3Sup;
	}
	public void setOperaCycleCount3Sup(boolean operaCycleCount3Sup) {
		this.operaCycleCount3Sup = operaCycleCount3Sup;
	}
	public boolean isOperaCycleCount4Sup() {
		return operaCycleCount4Sup;
	}
	public void setOperaCycleCount4Sup(boolean operaCycleCount4Sup) {
		this.operaCycleCount4Sup = operaCycleCount4Sup;
	}
	public boolean isOperaCycleCount5Sup() {
		return operaCycleCount5Sup;
	}
	public void setOperaCycleCount5Sup(boolean operaCycleCount5Sup) {
		this.operaCycleCount5Sup = operaCycleCount5Sup;
	}
	public boolean isOperaCycleCount10Sup() {
		return operaCycleCount10Sup;
	}
	public void setOperaCycleCount10Sup(boolean operaCycleCount10Sup) {
		this.operaCycleCount10Sup = operaCycleCount10Sup;
	}
	public int getOperaCycleCount1() {
		return operaCycleCount1;
	}
	/**
	 * Setting a counter leaves its Sup flag unchanged: after setOperaCycleCount1(7) alone,
	 * isOperaCycleCount1Sup() still returns false.
	 */
	public void setOperaCycleCount1(int operaCycleCount1) {
		this.operaCycleCount1 = operaCycleCount1;
	}
	public int getOperaCycleCount2() {
		return operaCycleCount2;
	}
	public void setOperaCycleCount2(int operaCycleCount2) {
		this.operaCycleCount2 = operaCycleCount2;
	}
	public int getOperaCycleCount3() {
		return operaCycleCount3;
	}
	public void setOperaCycleCount3(int operaCycleCount3) {
		this.operaCycleCount3 = operaCycleCount3;
	}
	public int getOperaCycleCount4() {
		return operaCycleCount4;
	}
	public void setOperaCycleCount4(int operaCycleCount4) {
		this.operaCycleCount4 = operaCycleCount4;
	}
	public int getOperaCycleCount5() {
		return operaCycleCount5;
	}
	public void setOperaCycleCount5(int operaCycleCount5) {
		this.operaCycleCount5 = operaCycleCount5;
	}
	public int getOperaCycleCount10() {
		return operaCycleCount10;
	}
	public void setOperaCycleCount10(int operaCycleCount10) {
		this.operaCycleCount10 = operaCycleCount10;
	}
	public boolean isOperaCycleCount2Sup() {
		return operaCycleCount2Sup;
	}
	public void setOperaCycleCount2Sup(boolean operaCycleCount2Sup) {
		this.operaCycleCount2Sup = operaCycleCount2Sup;
	}

}

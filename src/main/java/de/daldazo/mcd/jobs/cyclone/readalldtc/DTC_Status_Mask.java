/*
 * Fills and copies an eight-member DTC status-mask structure held in MCD request and response
 * parameters. The two fill methods look up the eight named children of a structured parameter and
 * set each from a long name in that child's database text table: the first entry for requests and
 * the second for responses. They then write the values back to the children. The two copy methods
 * move the eight child values by name from one structured parameter to another of the same kind.
 * All methods share one logger, the response-side methods also use the list helper for trace
 * output, and within this class the Boolean flags are touched only by initDefault, which the
 * constructor calls.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDTextTableElement;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import de.daldazo.mcd.jobs.util.ParamListsHelper;

/**
 * Class for DTC-Statusmask
 *
 */
public class DTC_Status_Mask {

	/**
	 * Shared by every method and handed to the list helper, so it must be set before anything else
	 * in the constructor runs.
	 */
	protected TwoLevelLogger log;
	// WarniIndicReque
	Boolean dtcSM_WarniIndicReque;
	// TestNotComplThisOperaCycle
	Boolean dtcSM_TestNotComplThisOperaCycle;
	// TestFaileSinceLastClear
	Boolean dtcSM_TestFaileSinceLastClear;
	// TestNotComplSinceLastClear
	Boolean dtcSM_TestNotComplSinceLastClear;
	// ConfiDTC
	Boolean dtcSM_ConfiDTC;
	// PendiDTC
	Boolean dtcSM_PendiDTC;
	// TestFaileThisOperaCycle
	Boolean dtcSM_TestFaileThisOperaCycle;
	// TestFaile
	Boolean dtcSM_TestFaile;

	/**
	 * Built once in the constructor with the same logger; only the response-side methods use it,
	 * to list parameter structures and to format values for trace lines.
	 */
	ParamListsHelper plh;

	/**
	 * Constructor
	 * @param log 2-Level-Logger
	 */
	public DTC_Status_Mask(TwoLevelLogger log) {
		// The logger must be assigned first, because the next line and initDefault both log
		// through it; a null logger fails here with a NullPointerException.
		this.log = log;
		log.debugJobExec("DTC_Status_Mask - Constructor");
		// initDefault does not use the helper, so creating the helper afterwards is safe for this
		// order; any method that uses the helper must not be called from initDefault.
		initDefault();
		plh = new ParamListsHelper(log);
	}

	/**
	 * Initalisation of the DTC-Statusmask
	 */
	public void initDefault() {
		// Can be called again at any time to reset all eight flags to false; it does not touch any
		// MCD parameter.
		log.traceJobExec("*DTCSM: init Default");
		this.dtcSM_WarniIndicReque = false;
		this.dtcSM_TestNotComplThisOperaCycle = false;
		this.dtcSM_TestFaileSinceLastClear = false;
		this.dtcSM_TestNotComplSinceLastClear = false;
		this.dtcSM_ConfiDTC = false;
		this.dtcSM_PendiDTC = false;
		this.dtcSM_TestFaileThisOperaCycle = false;
		this.dtcSM_TestFaile = false;
	}

	/**
	 * Helper method
	 * Fill DTC-Statusmask to the MCD-Parameterlist
	 * @param inMcdRPStatusMask DTC-Statusmask
	 * @throws MCDException MCD-Exception
	 */
	public void fillMCDRequestParameter(MCDRequestParameter inMcdRPStatusMask) throws MCDException {
		log.traceJobExec("*DTCSM: fillMCDRequestParameter");

		// The status mask is a structured parameter; its children are fetched by their names, so
		// those names must match the database definition exactly.
		MCDRequestParameters mcdRPs_StatusMask = inMcdRPStatusMask.getParameters();
		
		log.traceJobExec("*DTCSM-fillReqP: getItems");
		MCDRequestParameter mcdRP_SM_WarniIndicReque = mcdRPs_StatusMask.getItemByName("WarniIndicReque");
		MCDRequestParameter mcdRP_SM_TestNotComplThisOperaCycle = mcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle");
		MCDRequestParameter mcdRP_SM_TestFaileSinceLastClear = mcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear");
		MCDRequestParameter mcdRP_SM_TestNotComplSinceLastClear = mcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear");
		MCDRequestParameter mcdRP_SM_ConfiDTC = mcdRPs_StatusMask.getItemByName("ConfiDTC");
		MCDRequestParameter mcdRP_SM_PendiDTC = mcdRPs_StatusMask.getItemByName("PendiDTC");
		MCDRequestParameter mcdRP_SM_TestFaileThisOperaCycle = mcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle");
		MCDRequestParameter mcdRP_SM_TestFaile = mcdRPs_StatusMask.getItemByName("TestFaile");

		log.traceJobExec("*DTCSM-fillReqP: createValues");
		/* create Mcd Value */
		MCDValue mcdV_WarniIndicReque = mcdRP_SM_WarniIndicReque.createValue();
		// Each value is created from its own child parameter, and no child is written until the
		// try block below, so a failure up to there leaves all eight children unchanged.
		MCDValue mcdV_TestNotComplThisOperaCycle = mcdRP_SM_TestNotComplThisOperaCycle.createValue();
		MCDValue mcdV_TestFaileSinceLastClear = mcdRP_SM_TestFaileSinceLastClear.createValue();
		MCDValue mcdV_TestNotComplSinceLastClear = mcdRP_SM_TestNotComplSinceLastClear.createValue();
		MCDValue mcdV_ConfiDTC = mcdRP_SM_ConfiDTC.createValue();
		MCDValue mcdV_PendiDTC = mcdRP_SM_PendiDTC.createValue();
		MCDValue mcdV_TestFaileThisOperaCycle = mcdRP_SM_TestFaileThisOperaCycle.createValue();
		MCDValue mcdV_TestFaile = mcdRP_SM_TestFaile.createValue();

		log.traceJobExec("*DTCSM-fillReqP: getValues from DB and setValue");
		// Each bit is set from the long name of the first text-table entry (index 0) of that
		// child's database definition, so the request always carries that entry. For example, a
		// table with entries A and B gives every bit the long name of A.
		MCDDbParameter mcdDbP_tmp = mcdRP_SM_WarniIndicReque.getDbObject();
		MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(0);
		mcdV_WarniIndicReque.setUnicode2string(mcdTTE_tmp.getLongName());		
		// The temporary variables are reused for each of the eight children; the order here only
		// affects which child's lookup fails first.
		mcdDbP_tmp = mcdRP_SM_TestNotComplThisOperaCycle.getDbObject();
		mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(0);
		mcdV_TestNotComplThisOperaCycle.setUnicode2string(mcdTTE_tmp.getLongName());		
		mcdDbP_tmp = mcdRP_SM_TestFaileSinceLastClear.getDbObject();
		mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(0);
		mcdV_TestFaileSinceLastClear.setUnicode2string(mcdTTE_tmp.getLongName());			
		mcdDbP_tmp = mcdRP_SM_TestNotComplSinceLastClear.getDbObject();
		mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(0);
		mcdV_TestNotComplSinceLastClear.setUnicode2string(mcdTTE_tmp.getLongName());			
		mcdDbP_tmp = mcdRP_SM_ConfiDTC.getDbObject();
		mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(0);
		mcdV_ConfiDTC.setUnicode2string(mcdTTE_tmp.getLongName());			
		mcdDbP_tmp = mcdRP_SM_PendiDTC.getDbObject();
		mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(0);
		mcdV_PendiDTC.setUnicode2string(mcdTTE_tmp.toString());			
		mcdV_PendiDTC.setUnicode2string(mcdTTE_tmp.getLongName());			
		mcdDbP_tmp = mcdRP_SM_TestFaileThisOperaCycle.getDbObject();
		mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(0);
		mcdV_TestFaileThisOperaCycle.setUnicode2string(mcdTTE_tmp.getLongName());			
		mcdDbP_tmp = mcdRP_SM_TestFaile.getDbObject();
		mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(0);
		mcdV_TestFaile.setUnicode2string(mcdTTE_tmp.getLongName());			

		log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter");
		Boolean setValueWorks = false;
		// One try block covers all eight writes. If write number k fails, parameters 1 to k-1 keep
		// their new values and the rest keep their old ones. The exception is logged and passed on
		// to the caller.
		try {
			mcdRP_SM_WarniIndicReque.setValue(mcdV_WarniIndicReque);
			log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter 1");
			mcdRP_SM_TestNotComplThisOperaCycle.setValue(mcdV_TestNotComplThisOperaCycle);
			log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter 2");
			mcdRP_SM_TestFaileSinceLastClear.setValue(mcdV_TestFaileSinceLastClear);
			log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter 3");
			mcdRP_SM_TestNotComplSinceLastClear.setValue(mcdV_TestNotComplSinceLastClear);
			log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter 4");
			mcdRP_SM_ConfiDTC.setValue(mcdV_ConfiDTC);
			log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter 5");
			mcdRP_SM_PendiDTC.setValue(mcdV_PendiDTC);
			log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter 6");
			mcdRP_SM_TestFaileThisOperaCycle.setValue(mcdV_TestFaileThisOperaCycle);
			log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter 7");
			mcdRP_SM_TestFaile.setValue(mcdV_TestFaile);
			log.traceJobExec("*DTCSM-fillReqP: setValue to Parameter 8");
			setValueWorks = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			log.errorJobExec("*DTCSM-fillReqP: Error in setValue to Parameter");
			throw e;
		}
		// Only WarniIndicReque is inspected here, whichever write failed. An MCDException raised
		// while reading it leaves the method in place of the write's.
		finally {
			// The flag stays false when any write fails, because it is set to true only after the
			// eighth write succeeds.
			if(!setValueWorks) {
				log.errorJobExec("*DTCSM-fillReqP: mcdV_WarniIndicReque - ShortName" + mcdV_WarniIndicReque.getDataType());
				log.errorJobExec("*DTCSM-fillReqP: mcdV_WarniIndicReque - ShortName" + mcdV_WarniIndicReque.getValueAsString());
				// The unicode2 string is read only when the data type check passes, so the other
				// log lines are written for any data type.
				if(mcdV_WarniIndicReque.getDataType() == 14)
					log.errorJobExec("*DTCSM-fillReqP: mcdV_WarniIndicReque - ShortName" + mcdV_WarniIndicReque.getUnicode2string());
				// These lines read the parameter's current value back, which may still be the old
				// one if the first write itself failed.
				log.errorJobExec("*DTCSM-fillReqP: mcdRP_SM_WarniIndicReque - ShortName" + mcdRP_SM_WarniIndicReque.getValue().getDataType());
				log.errorJobExec("*DTCSM-fillReqP: mcdRP_SM_WarniIndicReque - ShortName" + mcdRP_SM_WarniIndicReque.getValue().getValueAsString());
				if(mcdRP_SM_WarniIndicReque.getValue().getDataType() == 14)
					log.errorJobExec("*DTCSM-fillReqP: mcdRP_SM_WarniIndicReque - ShortName" + mcdRP_SM_WarniIndicReque.getValue().getUnicode2string());
			}
		}
		
		// Reached only on success, because the catch block rethrows every exception it receives.
		log.traceJobExec("*DTCSM: fillMCDRequestParameter - Ende");
	}
	
	
	/**
	 * Helper method
	 * Fill DTC-Statusmask to the MCD-Response-Parameterlist
	 * @param inMcdRPStatusMask DTC-Statusmask
	 * @param jobApi MCD-JobApi
	 * @throws MCDException MCD-Exception
	 */
	public void fillMCDResponseParameter(MCDResponseParameter inMcdRPStatusMask, MCDJobApi jobApi) throws MCDException {
		log.traceJobExec("*DTCSM: fillMCDResponseParameter");
		
		// The structure is listed before any lookup, so its children appear in the log even when a
		// later name lookup fails.
		MCDResponseParameters mcdRPs_StatusMask = inMcdRPStatusMask.getParameters();
		//Print Parameter
		plh.listResponseParameters(mcdRPs_StatusMask);
		
		log.traceJobExec("*DTCSM-fillResP: getItems");
		MCDResponseParameter mcdRP_SM_WarniIndicReque = mcdRPs_StatusMask.getItemByName("WarniIndicReque");
		MCDResponseParameter mcdRP_SM_TestNotComplThisOperaCycle = mcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle");
		MCDResponseParameter mcdRP_SM_TestFaileSinceLastClear = mcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear");
		MCDResponseParameter mcdRP_SM_TestNotComplSinceLastClear = mcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear");
		MCDResponseParameter mcdRP_SM_ConfiDTC = mcdRPs_StatusMask.getItemByName("ConfiDTC");
		MCDResponseParameter mcdRP_SM_PendiDTC = mcdRPs_StatusMask.getItemByName("PendiDTC");
		MCDResponseParameter mcdRP_SM_TestFaileThisOperaCycle = mcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle");
		MCDResponseParameter mcdRP_SM_TestFaile = mcdRPs_StatusMask.getItemByName("TestFaile");

		log.traceJobExec("*DTCSM-fillResP: getValues from Parameter");
		MCDValue mcdV_WarniIndicReque = null;
		MCDValue mcdV_TestNotComplThisOperaCycle = null;
		MCDValue mcdV_TestFaileSinceLastClear = null;
		MCDValue mcdV_TestNotComplSinceLastClear = null;
		MCDValue mcdV_ConfiDTC = null;
		MCDValue mcdV_PendiDTC = null;
		MCDValue mcdV_TestFaileThisOperaCycle = null;
		MCDValue mcdV_TestFaile = null;

		// The flag is set to false just before the check, so the branch runs on every call and all
		// eight values are new objects made by the job API, not values read from the response
		// parameters.
		Boolean getValueWorks = false;		
		if(!getValueWorks) {
			log.traceJobExec("*DTCSM-fillResP: create instead of getValues from Parameter");
			mcdV_WarniIndicReque = jobApi.createValue(18);
			mcdV_TestNotComplThisOperaCycle = jobApi.createValue(18);
			mcdV_TestFaileSinceLastClear = jobApi.createValue(18);
			mcdV_TestNotComplSinceLastClear = jobApi.createValue(18);
			mcdV_ConfiDTC = jobApi.createValue(18);
			mcdV_PendiDTC = jobApi.createValue(18);
			mcdV_TestFaileThisOperaCycle = jobApi.createValue(18);
			mcdV_TestFaile = jobApi.createValue(18);
		}

		log.traceJobExec("*DTCSM-fillResP: getValues from DB and setValue");
		// Unlike the request side, each response bit takes the long name of the second text-table
		// entry (index 1), so a table with entries A and B gives every bit the long name of B.
		if(mcdV_WarniIndicReque != null) {
			MCDDbParameter mcdDbP_tmp = mcdRP_SM_WarniIndicReque.getDbObject();
			MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(1);
			log.traceJobExec("mcdV_WarniIndicReque DB Value 0 : " + mcdTTE_tmp.getLongName());
			mcdV_WarniIndicReque.setUnicode2string(mcdTTE_tmp.getLongName());		
			log.traceJobExec("mcdV_WarniIndicReque Value : " + plh.getMcdValueAsString(mcdV_WarniIndicReque));
		}
		// Every block has the same form; only the child it reads and writes differs.
		if(mcdV_TestNotComplThisOperaCycle != null) {
			MCDDbParameter mcdDbP_tmp = mcdRP_SM_TestNotComplThisOperaCycle.getDbObject();
			MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(1);
			mcdV_TestNotComplThisOperaCycle.setUnicode2string(mcdTTE_tmp.getLongName());		
			log.traceJobExec("mcdV_TestNotComplThisOperaCycle : " + plh.getMcdValueAsString(mcdV_TestNotComplThisOperaCycle));
		}
		if(mcdV_TestFaileSinceLastClear != null) {
			MCDDbParameter mcdDbP_tmp = mcdRP_SM_TestFaileSinceLastClear.getDbObject();
			MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(1);
			mcdV_TestFaileSinceLastClear.setUnicode2string(mcdTTE_tmp.getLongName());			
			log.traceJobExec("mcdV_TestFaileSinceLastClear : " + plh.getMcdValueAsString(mcdV_TestFaileSinceLastClear));
		}
		if(mcdV_TestNotComplSinceLastClear != null) {
			MCDDbParameter mcdDbP_tmp = mcdRP_SM_TestNotComplSinceLastClear.getDbObject();
			MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(1);
			mcdV_TestNotComplSinceLastClear.setUnicode2string(mcdTTE_tmp.getLongName());			
			log.traceJobExec("mcdV_TestNotComplSinceLastClear : " + plh.getMcdValueAsString(mcdV_TestNotComplSinceLastClear));
		}
		if(mcdV_ConfiDTC != null) {
			MCDDbParameter mcdDbP_tmp = mcdRP_SM_ConfiDTC.getDbObject();
			MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(1);
			mcdV_ConfiDTC.setUnicode2string(mcdTTE_tmp.getLongName());			
			log.traceJobExec("mcdV_ConfiDTC : " + plh.getMcdValueAsString(mcdV_ConfiDTC));
		}
		if(mcdV_PendiDTC != null) {
			MCDDbParameter mcdDbP_tmp = mcdRP_SM_PendiDTC.getDbObject();
			MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(1);
			mcdV_PendiDTC.setUnicode2string(mcdTTE_tmp.getLongName());			
			log.traceJobExec("mcdV_PendiDTC : " + plh.getMcdValueAsString(mcdV_PendiDTC));
		}
		if(mcdV_TestFaileThisOperaCycle != null) {
			MCDDbParameter mcdDbP_tmp = mcdRP_SM_TestFaileThisOperaCycle.getDbObject();
			MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(1);
			mcdV_TestFaileThisOperaCycle.setUnicode2string(mcdTTE_tmp.getLongName());			
			log.traceJobExec("mcdV_TestFaileThisOperaCycle : " + plh.getMcdValueAsString(mcdV_TestFaileThisOperaCycle));
		}
		if(mcdV_TestFaile != null) {
			MCDDbParameter mcdDbP_tmp = mcdRP_SM_TestFaile.getDbObject();
			MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(1);
			mcdV_TestFaile.setUnicode2string(mcdTTE_tmp.getLongName());			
			log.traceJobExec("mcdV_TestFaile : " + plh.getMcdValueAsString(mcdV_TestFaile));
		}

		log.traceJobExec("*DTCSM-fillResP: setValue to Parameter");
		// The writes are grouped in pairs, and each pair has its own try block. A failure skips
		// the rest of its pair, but the following pairs are still written. Only the step trace
		// lines show which bits were set; the first failure is passed on to the caller at the end.
		MCDException setValueError = null;
		try {
			// The values are written in a fixed order, Step 1 to Step 8, and the trace lines
			// record how far each pair got.
			mcdRP_SM_WarniIndicReque.setValue(mcdV_WarniIndicReque);
			log.traceJobExec("*DTCSM-fillResP: setValue to Parameter - Step 1");
		
			mcdRP_SM_TestNotComplThisOperaCycle.setValue(mcdV_TestNotComplThisOperaCycle);
			log.traceJobExec("*DTCSM-fillResP: setValue to Parameter - Step 2");
		}
		catch (MCDException e) {
			e.printStackTrace();
			log.errorJobExec("*DTCSM-fillResP: setValue to Parameter - Error in Block 1");
			if (setValueError == null) setValueError = e;
			// These diagnostics run inside the catch block; an MCDException from either call
			// leaves the method at once, so later pairs are skipped and the caught error is not
			// the one reported.
			log.errorJobExec("*DTCSM-fillResP: setValue to Parameter - mcdRP_SM_WarniIndicReque.getDataType() :" + mcdRP_SM_WarniIndicReque.getDataType());
			log.errorJobExec("*DTCSM-fillResP: setValue to Parameter - mcdV_TestNotComplThisOperaCycle DT:" + mcdV_TestNotComplThisOperaCycle.getDataType());
		}
		try {
			mcdRP_SM_TestFaileSinceLastClear.setValue(mcdV_TestFaileSinceLastClear);
			log.traceJobExec("*DTCSM-fillResP: setValue to Parameter - Step 3");
		
			mcdRP_SM_TestNotComplSinceLastClear.setValue(mcdV_TestNotComplSinceLastClear);
			log.traceJobExec("*DTCSM-fillResP: setValue to Parameter - Step 4");
		}
		catch (MCDException e) {
			e.printStackTrace();
			log.errorJobExec("*DTCSM-fillResP: setValue to Parameter - Error in Block 2");
			// Later failures are only logged; the first stored exception is the one reported.
			if (setValueError == null) setValueError = e;
		}
		try {
			mcdRP_SM_ConfiDTC.setValue(mcdV_ConfiDTC);
			log.traceJobExec("*DTCSM-fillResP: setValue to Parameter - Step 5");
		
			mcdRP_SM_PendiDTC.setValue(mcdV_PendiDTC);
			log.traceJobExec("*DTCSM-fillResP: setValue to Parameter - Step 6");
		}
		catch (MCDException e) {
			e.printStackTrace();
			log.errorJobExec("*DTCSM-fillResP: setValue to Parameter - Error in Block 3");
			if (setValueError == null) setValueError = e;
		}
		try {
			mcdRP_SM_TestFaileThisOperaCycle.setValue(mcdV_TestFaileThisOperaCycle);
			log.traceJobExec("*DTCSM-fillResP: setValue to Parameter - Step 7");
		
			mcdRP_SM_TestFaile.setValue(mcdV_TestFaile);
			log.traceJobExec("*DTCSM-fillResP: setValue to Parameter - Step 8");
		}
		catch (MCDException e) {
			e.printStackTrace();
			log.errorJobExec("*DTCSM-fillResP: setValue to Parameter - Error in Block 4");
			if (setValueError == null) setValueError = e;
		}
		
		log.traceJobExec("*DTCSM: fillMCDResponseParameter Ende");
		// The stored exception is thrown only after all four pairs have been tried and the closing
		// trace line has been logged, so the trace does not show that the method failed.
		if (setValueError != null) throw setValueError;

	}
	/**
	 * Helper method
	 * Copies the MCD-Statusmask-Requestparameters
	 * @param sourceMcdRPStatusMask Source- MCD-Statusmask-Requestparameters
	 * @param targetMcdRPStatusMask Target- MCD-Statusmask-Requestparameters
	 */

	public void copyMCDReqP2MCDReqP(MCDRequestParameter sourceMcdRPStatusMask, MCDRequestParameter targetMcdRPStatusMask) throws MCDException {
		// Any exception, including runtime ones, ends the copy at the failing parameter; it is
		// logged and passed on to the caller. Earlier targets keep the copied values and later
		// ones their old values.
		try {
			log.traceJobExec("*DTCSM: copyMCDRequestParameter");

			// Both structures must have children with the eight names; the source children are
			// fetched one at a time inside each write.
			MCDRequestParameters sourceMcdRPs_StatusMask = sourceMcdRPStatusMask.getParameters();
			MCDRequestParameters targetMcdRPs_StatusMask = targetMcdRPStatusMask.getParameters();

			log.traceJobExec("*DTCSM-fillReqP: getItems");
			// All eight target lookups happen before the first write, so a lookup that throws here
			// leaves every target unchanged.
			MCDRequestParameter targetMcdRP_SM_WarniIndicReque = targetMcdRPs_StatusMask.getItemByName("WarniIndicReque");
			MCDRequestParameter targetMcdRP_SM_TestNotComplThisOperaCycle = targetMcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle");
			MCDRequestParameter targetMcdRP_SM_TestFaileSinceLastClear = targetMcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear");
			MCDRequestParameter targetMcdRP_SM_TestNotComplSinceLastClear = targetMcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear");
			MCDRequestParameter targetMcdRP_SM_ConfiDTC = targetMcdRPs_StatusMask.getItemByName("ConfiDTC");
			MCDRequestParameter targetMcdRP_SM_PendiDTC = targetMcdRPs_StatusMask.getItemByName("PendiDTC");
			MCDRequestParameter targetMcdRP_SM_TestFaileThisOperaCycle = targetMcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle");
			MCDRequestParameter targetMcdRP_SM_TestFaile = targetMcdRPs_StatusMask.getItemByName("TestFaile");

			log.traceJobExec("*DTCSM-fillReqP: setValues");
			// The value object read from each source child is passed straight to the matching
			// target child; a source lookup that throws at child k leaves targets 1 to k-1 already
			// written.
			targetMcdRP_SM_WarniIndicReque.setValue(sourceMcdRPs_StatusMask.getItemByName("WarniIndicReque").getValue());
			targetMcdRP_SM_TestNotComplThisOperaCycle.setValue(sourceMcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle").getValue());
			targetMcdRP_SM_TestFaileSinceLastClear.setValue(sourceMcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear").getValue());
			targetMcdRP_SM_TestNotComplSinceLastClear.setValue(sourceMcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear").getValue());
			targetMcdRP_SM_ConfiDTC.setValue(sourceMcdRPs_StatusMask.getItemByName("ConfiDTC").getValue());
			targetMcdRP_SM_PendiDTC.setValue(sourceMcdRPs_StatusMask.getItemByName("PendiDTC").getValue());
			targetMcdRP_SM_TestFaileThisOperaCycle.setValue(sourceMcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle").getValue());
			targetMcdRP_SM_TestFaile.setValue(sourceMcdRPs_StatusMask.getItemByName("TestFaile").getValue());

			// Reached only when all eight writes succeed; every failure goes through the catch
			// block below and is rethrown.
			log.traceJobExec("*DTCSM: copyMCDRequestParameter - Ende");

		}
		catch (Exception e) {
			e.printStackTrace();
			log.errorJobExec("Error in copyMCDRequestParameter");
			throw e;
		}
	}

	/**
	 * Helper method
	 * Copies the MCD-Statusmask-Responseparameters
	 * @param sourceMcdRPStatusMask Source- MCD-Statusmask-Responseparameters
	 * @param targetMcdRPStatusMask Target- MCD-Statusmask-Responseparameters
	 */
	public void copyMCDResP2MCDResP(MCDResponseParameter sourceMcdRPStatusMask, MCDResponseParameter targetMcdRPStatusMask) {
		// The method has no throws clause, so MCDException is handled inside it and the caller
		// gets no sign that a copy failed.
		log.traceJobExec("*DTCSM: copyMCDResponseParameter");

		// Only MCDException is caught here, unlike in the request copy. Runtime exceptions such as
		// a NullPointerException propagate to the caller. Targets written before the failure keep
		// their new values.
		try {
			MCDResponseParameters sourceMcdRPs_StatusMask = sourceMcdRPStatusMask.getParameters();
			MCDResponseParameters targetMcdRPs_StatusMask = targetMcdRPStatusMask.getParameters();


			log.traceJobExec("*DTCSM: copyMCDResponseParameter - log source Param");
			// Both structures are listed before any write, so the target listing shows its values
			// as they were before the copy.
			plh.listResponseParameters(sourceMcdRPs_StatusMask);

			log.traceJobExec("*DTCSM: copyMCDResponseParameter - log target Param");
			plh.listResponseParameters(targetMcdRPs_StatusMask);

			log.traceJobExec("*DTCSM: copyMCDResponseParameter - finish Param log");

			log.traceJobExec("*DTCSM-copyResP: getItems");
			// The target children are looked up before any write, as in the request copy, so a
			// lookup that throws here changes nothing.
			MCDResponseParameter targetMcdRP_SM_WarniIndicReque = targetMcdRPs_StatusMask.getItemByName("WarniIndicReque");
			MCDResponseParameter targetMcdRP_SM_TestNotComplThisOperaCycle = targetMcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle");
			MCDResponseParameter targetMcdRP_SM_TestFaileSinceLastClear = targetMcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear");
			MCDResponseParameter targetMcdRP_SM_TestNotComplSinceLastClear = targetMcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear");
			MCDResponseParameter targetMcdRP_SM_ConfiDTC = targetMcdRPs_StatusMask.getItemByName("ConfiDTC");
			MCDResponseParameter targetMcdRP_SM_PendiDTC = targetMcdRPs_StatusMask.getItemByName("PendiDTC");
			MCDResponseParameter targetMcdRP_SM_TestFaileThisOperaCycle = targetMcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle");
			MCDResponseParameter targetMcdRP_SM_TestFaile = targetMcdRPs_StatusMask.getItemByName("TestFaile");

			log.traceJobExec("*DTCSM-copyResP: getValues from Parameter");
			// Each source child is looked up right before its write, so the copy stops at the
			// first child whose lookup or write fails.
			targetMcdRP_SM_WarniIndicReque.setValue(sourceMcdRPs_StatusMask.getItemByName("WarniIndicReque").getValue());
			targetMcdRP_SM_TestNotComplThisOperaCycle.setValue(sourceMcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle").getValue());
			targetMcdRP_SM_TestFaileSinceLastClear.setValue(sourceMcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear").getValue());
			targetMcdRP_SM_TestNotComplSinceLastClear.setValue(sourceMcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear").getValue());
			targetMcdRP_SM_ConfiDTC.setValue(sourceMcdRPs_StatusMask.getItemByName("ConfiDTC").getValue());
			targetMcdRP_SM_PendiDTC.setValue(sourceMcdRPs_StatusMask.getItemByName("PendiDTC").getValue());
			targetMcdRP_SM_TestFaileThisOperaCycle.setValue(sourceMcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle").getValue());
			targetMcdRP_SM_TestFaile.setValue(sourceMcdRPs_StatusMask.getItemByName("TestFaile").getValue());

		} catch (MCDException e) {
			// After logging, execution continues to the closing trace line as if the copy had
			// finished.
			e.printStackTrace();
			log.errorJobExec("Error in copyMCDResponseParameter");
		}

		// Logged both after a full copy and after a caught MCDException, so this line alone does
		// not show success.
		log.traceJobExec("*DTCSM: copyMCDRequestParameter - Ende");

	}

}

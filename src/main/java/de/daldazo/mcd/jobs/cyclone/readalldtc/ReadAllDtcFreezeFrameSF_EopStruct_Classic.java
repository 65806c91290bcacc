/*
 * Builds one freeze-frame DTC record as a new element of a caller-supplied response parameter
 * list, gives each of its named sub-fields a starting value, and lets callers overwrite single
 * fields afterwards. addDtcStructToOpa appends the element, stores its child parameters in fields,
 * writes the starting values through them and returns the element. Each setOpa method takes that
 * returned element and looks up its field by short name on every access rather than using the
 * stored fields. Text-table fields are written only when checkTextTable finds the string among the
 * database parameter's text-table long names. Most steps catch and log their own failures, so one
 * bad field leaves the others filled.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDTextTableElement;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import de.daldazo.mcd.jobs.util.ParamListsHelper;

/**
 * Holds the logger, the job API used to create values, and the child parameters found by the most
 * recent addDtcStructToOpa call. The setters depend only on the parameter passed to them, so they
 * work on any element of the same layout, not just the latest one.
 */
public class ReadAllDtcFreezeFrameSF_EopStruct_Classic {

	protected TwoLevelLogger log;
	protected MCDJobApi jobApi;
	
	/**
	 * Set to true as the very first step of addDtcStructToOpa, before anything can fail. It
	 * therefore records that a build was attempted, not that it succeeded. It is never reset to
	 * false.
	 */
	Boolean structCreated = false;
	
	/**
	 * Helper used here only to render a value and to list the outer parameter list into the log.
	 */
	ParamListsHelper plh;
	
	/**
	 * Child parameters of the element last built by addDtcStructToOpa. They are only reassigned
	 * when that element has children. They are never cleared, so after a call that finds no
	 * children they keep whatever an earlier call stored, or stay null.
	 */
	MCDResponseParameter rp_OPA_DisplTroubCode = null;
	MCDResponseParameter rp_OPA_TroubCodeValue = null;
	MCDResponseParameter rp_OPA_DTCText = null;
	MCDResponseParameter rp_OPA_DTCTextTI = null;
	MCDResponseParameter rp_OPA_StatuOfDTC = null;
	MCDResponseParameter rp_OPA_OperaCycleCount2Sup = null;
	MCDResponseParameter rp_OPA_OperaCycleCount2 = null; 
	MCDResponseParameter rp_OPA_UsedDTCSnapShot = null;
	MCDResponseParameter rp_OPA_GlobaRealTime = null;
	MCDResponseParameter rp_OPA_KmMileaSup = null;
	MCDResponseParameter rp_OPA_KmMilea = null;
	MCDResponseParameter rp_OPA_FreezDataStrin = null;
	MCDResponseParameter rp_OPA_FreezDataByteField = null;
	
	/**
	 * Stores the logger and job API. It builds the list helper with the same logger so that all
	 * output goes to one place.
	 */
	public ReadAllDtcFreezeFrameSF_EopStruct_Classic(TwoLevelLogger log, MCDJobApi jobApi) {
		this.log = log;
		this.jobApi = jobApi;
		plh = new ParamListsHelper(log);
	}
	
	/**
	 * Reports whether addDtcStructToOpa has been called on this instance at least once.
	 */
	public Boolean isStructCreated() {
		return structCreated;
	}
	
	/**
	 * Appends one element to the given list, looks up its thirteen named children and writes a
	 * starting value into each: empty strings, zeros, "FALSE", "00", an empty byte field, and for
	 * a structured status a set of text flags. It returns the new element, or null when addElement
	 * threw. Callers pass the returned element to the setOpa methods.
	 */
	public MCDResponseParameter addDtcStructToOpa(MCDResponseParameters rps_OPA_EOPFDTCInforParam) {
		structCreated=true;
		log.debugJobExec("## create Struct ##");
		MCDResponseParameter rp_OPA_STRUC_DTCInfoRecorConteFreezFrame = null;
		MCDResponseParameters rps_OPA_STRUC_DTCInfoRecorConteFreezFrame = null;
		try {
			log.debugJobExec("create Struct Step 5b-1");
			try {
				// addElement appends a new child to the list, so the count logged below should be
				// one higher than before this call.
				rp_OPA_STRUC_DTCInfoRecorConteFreezFrame = rps_OPA_EOPFDTCInforParam.addElement();
				
				//		teste, ob der DT auch gesetzt wurde und ob SN vorhanden ist
				if (rp_OPA_STRUC_DTCInfoRecorConteFreezFrame!=null) {
					// The element's data type and short name are logged so the caller can confirm
					// what kind of element the list created.
					log.traceJobExec("rp_OPA_STRUC_DTCInfoRecorConteFreezFrame DT: "+ rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getDataType());
					log.traceJobExec("rp_OPA_STRUC_DTCInfoRecorConteFreezFrame SN: "+ rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getShortName());
				}
				log.debugJobExec("create Struct Step 5b-3");
				
			} catch (Exception e) {
				 e.printStackTrace();
			  	 log.debugJobExec("Error in rps_OPA_EOPFDTCInforParam.addElement or set Value");
			  	 
			}
			try {
				log.debugJobExec("create Struct Step 5b- plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getValue()");
		  		  
		  		 plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getValue());
		  		  
			} catch (Exception e) {
				 e.printStackTrace();
			     log.debugJobExec("Error in plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getValue())");
			}
			log.debugJobExec("plh.listResponseParameters(rps_OPA_EOPFDTCInforParam)");
			log.debugJobExec("create Struct Step 5");
			// The count is read after the append, so for a list that started empty it is 1.
			long childCount = rps_OPA_EOPFDTCInforParam.getCount();
			log.debugJobExec("New Number of Childs of EOP : " + childCount);
			log.debugJobExec("create Struct Step 6");
			

			try {
				// If addElement failed, the element is still null here and this call throws a
				// NullPointerException. The generic catch takes it, leaves the child list null,
				// and the method falls through to the "is NULL" branch below.
				rps_OPA_STRUC_DTCInfoRecorConteFreezFrame = rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getParameters();
			} catch (Exception e) {
				 e.printStackTrace();
				 log.debugJobExec("rp_OPA_STRUC_DTCInfoRecorConte2 has no Parameters");
			}
			// All default-writing below depends on the new element exposing a child list. Without
			// it, only the outer list is logged.
			if (rps_OPA_STRUC_DTCInfoRecorConteFreezFrame!=null){
				log.traceJobExec("create Struct: rps_OPA_STRUC_DTCInfoRecorConteFreezFrame not null");	
				log.traceJobExec("create Struct: rps_OPA_STRUC_DTCInfoRecorConteFreezFrame - Count: "+ rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getCount());
				// The named lookups only run when children exist. With a count of zero the stored
				// fields are not refreshed, yet the default-writing blocks below still run against
				// whatever those fields already hold.
				if (rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getCount()>0) {
					log.errorJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 : Count >0");
					try {
					// All thirteen lookups share a single try. An exception on one name stops the
					// remaining lookups, and the fields after it keep their earlier values.
					rp_OPA_DisplTroubCode = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("DisplTroubCode");
					rp_OPA_TroubCodeValue = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("TroubCodeValue"); 
					rp_OPA_DTCText = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("DTCText"); 
					rp_OPA_DTCTextTI = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("DTCTextTI");  
					rp_OPA_StatuOfDTC = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("StatuOfDTC");  
					rp_OPA_OperaCycleCount2Sup = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("OperaCycleCount2Sup");  
					rp_OPA_OperaCycleCount2 = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("OperaCycleCount2");   
					rp_OPA_UsedDTCSnapShot = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("UsedDTCSnapShot");
					rp_OPA_GlobaRealTime = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("GlobaRealTime"); 
					rp_OPA_KmMileaSup = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("KmMileaSup");  
					rp_OPA_KmMilea = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("KmMilea");   
					rp_OPA_FreezDataStrin = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("FreezDataStrin");
					rp_OPA_FreezDataByteField = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("FreezDataByteField"); 
					} catch (Exception e) {
						 e.printStackTrace();
					     log.errorJobExec("Job Subfunction: initResponseParameters: rps_OPA_STRUC_DTCInfoRecorConteFreezFrame - get Childs Error");
					}

				} 
				else {
					log.errorJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 : Count = 0");
					
				}
				log.debugJobExec("plh.listResponseParameters(rps_OPA_STRUC_DTCInfoRecorConte2)");
				log.debugJobExec("create MCDValues");
				
				MCDValue mcdV_OPA_DisplTroubCode = null;
				MCDValue mcdV_OPA_TroubCodeValue = null;
				MCDValue mcdV_OPA_DTCText = null;
				MCDValue mcdV_OPA_DTCTextTI = null;
				MCDValue mcdV_OPA_StatuOfDTC = null;
				MCDValue mcdV_OPA_OperaCycleCount2Sup = null;
				MCDValue mcdV_OPA_OperaCycleCount2 = null; 
				MCDValue mcdV_OPA_UsedDTCSnapShot = null;
				MCDValue mcdV_OPA_GlobaRealTime = null;
				MCDValue mcdV_OPA_KmMileaSup = null;
				MCDValue mcdV_OPA_KmMilea = null;
				MCDValue mcdV_OPA_FreezDataStrin = null;
				MCDValue mcdV_OPA_FreezDataByteField = null;
				
				try {
					// Type code 14 is the code setOpaDisplTroubCode, setOpaDTCText,
					// setOpaDTCTextTI and setOpaFreezDataStrin check for. A value created with any
					// other code would make those setters reject the field. Each field has its own
					// try, so a failure here, including a null parameter, does not stop the fields
					// after it.
					mcdV_OPA_DisplTroubCode = jobApi.createValue(14);
					log.debugJobExec("mcdV_OPA_DisplTroubCode created");									
					mcdV_OPA_DisplTroubCode.setUnicode2string("");
					log.debugJobExec("Value setted");
					rp_OPA_DisplTroubCode.setValue(mcdV_OPA_DisplTroubCode);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_DisplTroubCode createValue");
					}
				try {
					// Type code 11 is the code the numeric setters (setOpaTroubCodeValue,
					// setOpaOperaCycleCount2, setOpaGlobaRealTime, setOpaKmMilea and the int
					// setOpaStatuOfDTC) check for. The field starts at 0.
					mcdV_OPA_TroubCodeValue = jobApi.createValue(11);
					log.debugJobExec("mcdV_OPA_TroubCodeValue created");
					mcdV_OPA_TroubCodeValue.setUint32(0);
					log.debugJobExec("Value setted");
					rp_OPA_TroubCodeValue.setValue(mcdV_OPA_TroubCodeValue);					
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_TroubCodeValue createValue");
				}	
				try {
					mcdV_OPA_DTCText = jobApi.createValue(14);
					log.debugJobExec("mcdV_OPA_DTCText created");
					mcdV_OPA_DTCText.setUnicode2string("");
					log.debugJobExec("Value setted");
					rp_OPA_DTCText.setValue(mcdV_OPA_DTCText);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_DTCText createValue");
				}
				try {
					mcdV_OPA_DTCTextTI = jobApi.createValue(14);
					log.debugJobExec("mcdV_OPA_DTCTextTI created");
					mcdV_OPA_DTCTextTI.setUnicode2string("");
					log.debugJobExec("Value setted");
					rp_OPA_DTCTextTI.setValue(mcdV_OPA_DTCTextTI);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_DTCTextTI createValue");
				}
				try {
					// StatuOfDTC comes in two shapes, chosen by the parameter's own data type.
					// With code 11 it is a single number starting at 0, and the int overload of
					// setOpaStatuOfDTC can later overwrite it. With any other code it is treated
					// as a structure of eight named flag members. The structure overload of
					// setOpaStatuOfDTC copies into it only when the type is 17.
					if ((rp_OPA_StatuOfDTC.getDataType() == 11)) {
					log.debugJobExec("rp_OPA_StatuOfDTC - Zweig UInt32");	
					mcdV_OPA_StatuOfDTC = jobApi.createValue(11);
					log.debugJobExec("mcdV_OPA_StatuOfDTC created");
					mcdV_OPA_StatuOfDTC.setUint32(0);
					log.debugJobExec("Value setted");
					rp_OPA_StatuOfDTC.setValue(mcdV_OPA_StatuOfDTC);
					log.debugJobExec("Value added to rp");
					}
					else 
					{
						log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt ? :" + rp_OPA_StatuOfDTC.getDataType());
						// test DTC Status Mask
						MCDResponseParameters mcdRPs_StatusMask=null;
						MCDResponseParameter mcdRP_SM_WarniIndicReque=null;
						MCDResponseParameter mcdRP_SM_TestNotComplThisOperaCycle=null;
						MCDResponseParameter mcdRP_SM_TestFaileSinceLastClear=null;
						MCDResponseParameter mcdRP_SM_TestNotComplSinceLastClear=null;
						MCDResponseParameter mcdRP_SM_ConfiDTC=null;
						MCDResponseParameter mcdRP_SM_PendiDTC=null;
						MCDResponseParameter mcdRP_SM_TestFaileThisOperaCycle=null;
						MCDResponseParameter mcdRP_SM_TestFaile=null;
						MCDValue mcdV_WarniIndicReque=null;
						MCDValue mcdV_TestNotComplThisOperaCycle=null;
						MCDValue mcdV_TestFaileSinceLastClear=null;
						MCDValue mcdV_TestNotComplSinceLastClear=null;
						MCDValue mcdV_ConfiDTC=null;
						MCDValue mcdV_PendiDTC=null;
						MCDValue mcdV_TestFaileThisOperaCycle=null;
						MCDValue mcdV_TestFaile=null;

						// The flag members are looked up by name inside the status structure
						// itself, not in the outer record.
						mcdRPs_StatusMask = rp_OPA_StatuOfDTC.getParameters();

						log.traceJobExec("*DTCSM-fillReqP: getItems");
						mcdRP_SM_WarniIndicReque = mcdRPs_StatusMask.getItemByName("WarniIndicReque");
						mcdRP_SM_TestNotComplThisOperaCycle = mcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle");
						mcdRP_SM_TestFaileSinceLastClear = mcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear");
						mcdRP_SM_TestNotComplSinceLastClear = mcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear");
						mcdRP_SM_ConfiDTC = mcdRPs_StatusMask.getItemByName("ConfiDTC");
						mcdRP_SM_PendiDTC = mcdRPs_StatusMask.getItemByName("PendiDTC");
						mcdRP_SM_TestFaileThisOperaCycle = mcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle");
						mcdRP_SM_TestFaile = mcdRPs_StatusMask.getItemByName("TestFaile");
						log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a1");


						log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a2");
						log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a4");

						// Each flag value is created with type code 18, the same code the
						// text-table setters such as setOpaKmMileaSup check for.
						if (mcdV_WarniIndicReque==null) {mcdV_WarniIndicReque = jobApi.createValue(18);}
						if (mcdV_TestNotComplThisOperaCycle==null) {mcdV_TestNotComplThisOperaCycle = jobApi.createValue(18);}
						if (mcdV_TestFaileSinceLastClear==null){mcdV_TestFaileSinceLastClear = jobApi.createValue(18);}
						if (mcdV_TestNotComplSinceLastClear==null) {mcdV_TestNotComplSinceLastClear = jobApi.createValue(18);}
						if (mcdV_ConfiDTC==null) {mcdV_ConfiDTC = jobApi.createValue(18);}
						if (mcdV_PendiDTC==null) {mcdV_PendiDTC = jobApi.createValue(18);}
						if (mcdV_TestFaileThisOperaCycle==null) {mcdV_TestFaileThisOperaCycle = jobApi.createValue(18);}
						if (mcdV_TestFaile==null) {mcdV_TestFaile = jobApi.createValue(18);}
						log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a5");

						// These starting strings are written directly. Unlike
						// setOpaOperaCycleCount2Sup, setOpaUsedDTCSnapShot and setOpaKmMileaSup,
						// nothing here runs them through checkTextTable first.
						mcdV_WarniIndicReque.setUnicode2string("Warning Indicator Off");
						mcdV_TestNotComplThisOperaCycle.setUnicode2string("Test Completed This Monitoring Cycle");
						mcdV_TestFaileSinceLastClear.setUnicode2string("Test Not Failed Since Last Clear");
						mcdV_TestNotComplSinceLastClear.setUnicode2string("Test Completed Since Last Clear");
						mcdV_ConfiDTC.setUnicode2string("Not Confirmed DTC");
						mcdV_PendiDTC.setUnicode2string("Not Pending DTC");
						mcdV_TestFaileThisOperaCycle.setUnicode2string("Test Not Failed This Operation Cycle");
						mcdV_TestFaile.setUnicode2string("passive");
						log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a6");

						// The first three pairs of setValue calls each sit in their own try, so a
						// failing pair does not skip the next one. The last two calls are outside
						// those blocks, so an exception there is caught by the outer catch for the
						// whole status field.
						try {
							mcdRP_SM_WarniIndicReque.setValue(mcdV_WarniIndicReque);
							mcdRP_SM_TestNotComplThisOperaCycle.setValue(mcdV_TestNotComplThisOperaCycle);
						} catch (Exception e) {
							 e.printStackTrace();
						}
						try {
							mcdRP_SM_TestFaileSinceLastClear.setValue(mcdV_TestFaileSinceLastClear);
							mcdRP_SM_TestNotComplSinceLastClear.setValue(mcdV_TestNotComplSinceLastClear);
						} catch (Exception e) {
							 e.printStackTrace();
						}					
						try {
							mcdRP_SM_ConfiDTC.setValue(mcdV_ConfiDTC);
							mcdRP_SM_PendiDTC.setValue(mcdV_PendiDTC);
						} catch (Exception e) {
							 e.printStackTrace();
						}
						mcdRP_SM_TestFaileThisOperaCycle.setValue(mcdV_TestFaileThisOperaCycle);
						mcdRP_SM_TestFaile.setValue(mcdV_TestFaile);
						log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a7");
					}
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_StatuOfDTC createValue");
				}
				
				//hier jetzt noch die Value anhängen
				try {
					// This text-table field starts as "FALSE". setOpaOperaCycleCount2Sup can
					// replace it later, but only with a string that checkTextTable accepts.
					mcdV_OPA_OperaCycleCount2Sup = jobApi.createValue(18);
					log.debugJobExec("mcdV_OPA_OperaCycleCount2Sup created");
					mcdV_OPA_OperaCycleCount2Sup.setUnicode2string("FALSE");
					log.debugJobExec("Value setted");
					rp_OPA_OperaCycleCount2Sup.setValue(mcdV_OPA_OperaCycleCount2Sup);					
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_OperaCycleCount2Sup createValue");
				}
				try {
					// The counter starts at 0. setOpaOperaCycleCount2 later accepts a long and
					// reports whether the read-back matches.
					mcdV_OPA_OperaCycleCount2 = jobApi.createValue(11);
					log.debugJobExec("mcdV_OPA_OperaCycleCount2 created");
					mcdV_OPA_OperaCycleCount2.setUint32(0);
					log.debugJobExec("Value setted");
					rp_OPA_OperaCycleCount2.setValue(mcdV_OPA_OperaCycleCount2);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_OperaCycleCount2 createValue");
				}
				try {
					mcdV_OPA_UsedDTCSnapShot = jobApi.createValue(18);
					log.debugJobExec("mcdV_OPA_UsedDTCSnapShot created");
					// UsedDTCSnapShot starts as the text "00", created with type code 18 so that
					// setOpaUsedDTCSnapShot accepts the field later.
					mcdV_OPA_UsedDTCSnapShot.setUnicode2string("00"); 
					log.debugJobExec("Value setted");
					rp_OPA_UsedDTCSnapShot.setValue(mcdV_OPA_UsedDTCSnapShot);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_UsedDTCSnapShot createValue");
				}
				try {
					// GlobaRealTime and KmMilea both start at 0 with code 11, matching the checks
					// in setOpaGlobaRealTime and setOpaKmMilea.
					mcdV_OPA_GlobaRealTime = jobApi.createValue(11);
					log.debugJobExec("mcdV_OPA_GlobaRealTime created");
					mcdV_OPA_GlobaRealTime.setUint32(0); 
					log.debugJobExec("Value setted");
					rp_OPA_GlobaRealTime.setValue(mcdV_OPA_GlobaRealTime);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_GlobaRealTime createValue");
				}
				try {
					// KmMileaSup starts as "FALSE" with code 18. Like the other text-table fields,
					// later changes go through checkTextTable.
					mcdV_OPA_KmMileaSup = jobApi.createValue(18);
					log.debugJobExec("mcdV_OPA_KmMileaSup created");
					mcdV_OPA_KmMileaSup.setUnicode2string("FALSE");
					log.debugJobExec("Value setted");
					rp_OPA_KmMileaSup.setValue(mcdV_OPA_KmMileaSup);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_KmMileaSup createValue");
				}
				try {
					mcdV_OPA_KmMilea = jobApi.createValue(11);
					log.debugJobExec("mcdV_OPA_KmMilea created");
					mcdV_OPA_KmMilea.setUint32(0);
					log.debugJobExec("Value setted");
					rp_OPA_KmMilea.setValue(mcdV_OPA_KmMilea);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in KmMilea createValue");
				}
				try {
					// FreezDataStrin uses code 14, so setOpaFreezDataStrin later writes any string
					// without a text-table check.
					mcdV_OPA_FreezDataStrin = jobApi.createValue(14);
					log.debugJobExec("mcdV_OPA_DTCTextTI created");
					mcdV_OPA_FreezDataStrin.setUnicode2string("");
					log.debugJobExec("Value setted");
					rp_OPA_FreezDataStrin.setValue(mcdV_OPA_FreezDataStrin);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_FreezDataStrin createValue");
				}
				try {
					// Code 3 is what setOpaFreezDataByteField and addOpaFreezDataByteField check.
					// The field starts empty, so addOpaFreezDataByteField appending {9,8} gives
					// just those two bytes. setOpaFreezDataByteField replaces the whole field.
					mcdV_OPA_FreezDataByteField = jobApi.createValue(3);
					log.debugJobExec("mcdV_OPA_FreezDataByteField created");
					byte[] emptyByteField = {};
					mcdV_OPA_FreezDataByteField.setBytefield(emptyByteField);
					log.debugJobExec("Value setted");
					rp_OPA_FreezDataByteField.setValue(mcdV_OPA_FreezDataByteField);
					log.debugJobExec("Value added to rp");
				} catch (Exception e) {
					 e.printStackTrace();
				  	 log.debugJobExec("Error in mcdV_OPA_FreezDataByteField createValue");
				}
				
				}
			else {
				log.infoJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 is NULL");
			}
			log.debugJobExec("plh.listResponseParameters(rps_OPA_EOPFDTCInforParam)");
			// The outer list is dumped to the log whether or not the new element could be filled,
			// which shows where the element landed in the list.
			plh.listResponseParameters(rps_OPA_EOPFDTCInforParam);
			
		} catch (MCDException e) {
			e.printStackTrace();
			log.errorJobExec("Error in CreateStruct");
		}	

		// A non-null result does not mean every field was filled, because each field's failure is
		// only logged.
		return rp_OPA_STRUC_DTCInfoRecorConteFreezFrame;
	}
	

	/**
	 * Writes the display trouble code text into the element returned by addDtcStructToOpa. It
	 * edits the value object obtained from the field, reads the field back, and only calls
	 * setValue when the read-back string differs from the input. It then logs the final text.
	 */
	public void setOpaDisplTroubCode(MCDResponseParameter opaRp, String displTroubCodeString) {
		log.debugJobExec("setOpaDisplTroubCode");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("DisplTroubCode").getValue();
		// The field is only written when its value still carries type code 14, as created in
		// addDtcStructToOpa. Otherwise it logs the actual code and leaves the field unchanged.
		if ((mcdV_tmp.getDataType()==14)){
			mcdV_tmp.setUnicode2string(displTroubCodeString);
			if (!(opaRp.getParameters().getItemByName("DisplTroubCode").getValue().getUnicode2string().equals(displTroubCodeString))) {
				//kann eigentlich nicht sein, da ich hier den Value aktualisiere
				//Lösung: Setze new Value
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("DisplTroubCode").setValue(mcdV_tmp);
			}			
			log.debugJobExec("OpaDisplTroubCode"+opaRp.getParameters().getItemByName("DisplTroubCode").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		 }
	}
	
	/**
	 * Same read, edit and check pattern as setOpaDisplTroubCode, but for a number with type code
	 * 11. The int argument is passed to setUint32 and compared with the read-back using ==.
	 */
	public void setOpaTroubCodeValue(MCDResponseParameter opaRp, int troubCodeValueInt) {
		log.debugJobExec("setOpaTroubCodeValue");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("TroubCodeValue").getValue();
		if ((mcdV_tmp.getDataType()==11)){
			mcdV_tmp.setUint32(troubCodeValueInt);
			if (!(opaRp.getParameters().getItemByName("TroubCodeValue").getValue().getUint32() == troubCodeValueInt)) {
				//kann eigentlich nicht sein, da ich hier den Value aktualisiere
				//Lösung: Setze new Value
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("TroubCodeValue").setValue(mcdV_tmp);
			}			
			log.debugJobExec("OpaTroubCodeValue"+opaRp.getParameters().getItemByName("TroubCodeValue").getValue().getUint32());
		}
		else {
			log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		 }
		}
	
	/**
	 * Writes the DTC text with the same edit-in-place and read-back steps as setOpaDisplTroubCode.
	 * It requires type code 14.
	 */
	public void setOpaDTCText(MCDResponseParameter opaRp, String dtcTextString) {
		log.debugJobExec("setOpaDTCText");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("DTCText").getValue();
		if ((mcdV_tmp.getDataType()==14)){
			mcdV_tmp.setUnicode2string(dtcTextString);
			if (!(opaRp.getParameters().getItemByName("DTCText").getValue().getUnicode2string().equals(dtcTextString))) {
				//kann eigentlich nicht sein, da ich hier den Value aktualisiere
				//Lösung: Setze new Value
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("DTCText").setValue(mcdV_tmp);
			}			
			log.debugJobExec("OpaDTCText"+opaRp.getParameters().getItemByName("DTCText").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		 }
	}
	
	/**
	 * Writes the DTCTextTI string with the same pattern as setOpaDTCText. It requires type code
	 * 14.
	 */
	public void setOpaDTCTextTI(MCDResponseParameter opaRp, String dtcTextTiString) {
		log.debugJobExec("setOpaDTCTextTI");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("DTCTextTI").getValue();
		if ((mcdV_tmp.getDataType()==14)){
			mcdV_tmp.setUnicode2string(dtcTextTiString);
			if (!(opaRp.getParameters().getItemByName("DTCTextTI").getValue().getUnicode2string().equals(dtcTextTiString))) {
				//kann eigentlich nicht sein, da ich hier den Value aktualisiere
				//Lösung: Setze new Value
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("DTCTextTI").setValue(mcdV_tmp);
			}			
			log.debugJobExec("OpaDTCTextTI"+opaRp.getParameters().getItemByName("DTCTextTI").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		 }
	}
	
	/**
	 * Numeric form of the status writer. It only acts when StatuOfDTC was built as a code-11
	 * number. A structured status fails the type check and is logged, and the overload that takes
	 * a response parameter must be used for it instead.
	 */
	public void setOpaStatuOfDTC(MCDResponseParameter opaRp, int statusOfDtcInt) {
		log.debugJobExec("setOpaStatuOfDTC");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("StatuOfDTC").getValue();
		if ((mcdV_tmp.getDataType()==11)){
			mcdV_tmp.setUint32(statusOfDtcInt);
			if (!(opaRp.getParameters().getItemByName("StatuOfDTC").getValue().getUint32() == statusOfDtcInt)) {
				//kann eigentlich nicht sein, da ich hier den Value aktualisiere
				//Lösung: Setze new Value
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("StatuOfDTC").setValue(mcdV_tmp);
			}			
			log.debugJobExec("OpaStatuOfDTC"+opaRp.getParameters().getItemByName("StatuOfDTC").getValue().getUint32());
		}
		else {
			log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		 }
	}
	/**
	 * Sets a text-table field. The value is written only when checkTextTable finds the string in
	 * the field's own text table, and true is returned only if the read-back then matches. Wrong type, no
	 * match or MCDException all give false. The debug log after the block runs in every case with
	 * type 18.
	 */
	public Boolean setOpaOperaCycleCount2Sup(MCDResponseParameter opaRp, String inString) {
		Boolean internalReturnValue = false;
		log.debugJobExec("setOpaOperaCycleCount2Sup");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("OperaCycleCount2Sup").getValue();
		if ((mcdV_tmp.getDataType()==18)){
			// The string must equal one of the text-table long names exactly (String.equals, so
			// case matters). For example, "FALSE" is only accepted if the table holds an element
			// with exactly that long name.
			if (checkTextTable(opaRp.getParameters().getItemByName("OperaCycleCount2Sup"),inString)) {
				mcdV_tmp.setUnicode2string(inString);						
				if (!(opaRp.getParameters().getItemByName("OperaCycleCount2Sup").getValue().getUnicode2string().equals(inString))) {
					//kann eigentlich nicht sein, da ich hier den Value aktualisiere
					//Lösung: Setze new Value
					log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
					opaRp.getParameters().getItemByName("OperaCycleCount2Sup").setValue(mcdV_tmp);
				}
				// The return value is decided by a second read-back taken after any explicit
				// setValue, so true means the field now holds inString.
				if ((opaRp.getParameters().getItemByName("OperaCycleCount2Sup").getValue().getUnicode2string().equals(inString))) {
					internalReturnValue=true;
				}
			}
			log.debugJobExec("setOpaOperaCycleCount2Sup"+opaRp.getParameters().getItemByName("OperaCycleCount2Sup").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaOperaCycleCount2Sup - wrong DataType "+mcdV_tmp.getDataType());
			}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaOperaCycleCount2Sup - MCD Exception");
		 }
		return internalReturnValue;
	}
		
	/**
	 * Writes a code-11 counter and returns true only if the read-back equals inValue after the
	 * optional explicit setValue. A wrong type or an MCDException returns false.
	 */
	public Boolean setOpaOperaCycleCount2(MCDResponseParameter opaRp, long inValue) {
		Boolean internalReturnValue = false;
		log.debugJobExec("setOpaOperaCycleCount2");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("OperaCycleCount2").getValue();
		if ((mcdV_tmp.getDataType()==11)){
			mcdV_tmp.setUint32(inValue);						
			// When the edited value is not visible through a fresh lookup, it is written with
			// setValue and then checked again below.
			if (!(opaRp.getParameters().getItemByName("OperaCycleCount2").getValue().getUint32() == inValue)) {
				//kann eigentlich nicht sein, da ich hier den Value aktualisiere
				//Lösung: Setze new Value
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("OperaCycleCount2").setValue(mcdV_tmp);
			}
			if ((opaRp.getParameters().getItemByName("OperaCycleCount2").getValue().getUint32() == inValue)) {
				internalReturnValue=true;
			}
		log.debugJobExec("setOpaOperaCycleCount2"+opaRp.getParameters().getItemByName("OperaCycleCount2").getValue().getUint32());
		}
		else {
			log.errorJobExec("Error in setOpaOperaCycleCount2 - wrong DataType "+mcdV_tmp.getDataType());
			}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaOperaCycleCount2 - MCD Exception");
		 }
		return internalReturnValue;
	}
	
	/**
	 * Text-table writer for UsedDTCSnapShot. It follows the same steps as
	 * setOpaOperaCycleCount2Sup: type code 18, then a checkTextTable match, then the read-back
	 * decides the result. A string missing from the table returns false and leaves the field
	 * unchanged.
	 */
	public Boolean setOpaUsedDTCSnapShot(MCDResponseParameter opaRp, String inString) {
		Boolean internalReturnValue = false;
		log.debugJobExec("setOpaUsedDTCSnapShot");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("UsedDTCSnapShot").getValue();
		if ((mcdV_tmp.getDataType()==18)){
			if (checkTextTable(opaRp.getParameters().getItemByName("UsedDTCSnapShot"),inString)) {
				mcdV_tmp.setUnicode2string(inString);						
				if (!(opaRp.getParameters().getItemByName("UsedDTCSnapShot").getValue().getUnicode2string().equals(inString))) {
					//kann eigentlich nicht sein, da ich hier den Value aktualisiere
					//Lösung: Setze new Value
					log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
					opaRp.getParameters().getItemByName("UsedDTCSnapShot").setValue(mcdV_tmp);
				}
				if ((opaRp.getParameters().getItemByName("UsedDTCSnapShot").getValue().getUnicode2string().equals(inString))) {
					internalReturnValue=true;
				}
			}
		log.debugJobExec("setOpaUsedDTCSnapShot"+opaRp.getParameters().getItemByName("UsedDTCSnapShot").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaUsedDTCSnapShot - wrong DataType "+mcdV_tmp.getDataType());
			}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaUsedDTCSnapShot - MCD Exception");
		 }
		return internalReturnValue;
	}
	
	/**
	 * Writes the code-11 GlobaRealTime number. It returns true only when the read-back equals
	 * inValue. A type other than 11, or an MCDException, returns false.
	 */
	public Boolean setOpaGlobaRealTime(MCDResponseParameter opaRp, long inValue) {
		Boolean internalReturnValue = false;
		log.debugJobExec("setOpaGlobaRealTime");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("GlobaRealTime").getValue();
		if ((mcdV_tmp.getDataType()==11)){

			mcdV_tmp.setUint32(inValue);
			if (!(opaRp.getParameters().getItemByName("GlobaRealTime").getValue().getUint32() == inValue)) {
				//kann eigentlich nicht sein, da ich hier den Value aktualisiere
				//Lösung: Setze new Value
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("GlobaRealTime").setValue(mcdV_tmp);
			}
			if ((opaRp.getParameters().getItemByName("GlobaRealTime").getValue().getUint32() == inValue)) {
				internalReturnValue=true;
			}
		log.debugJobExec("setOpaGlobaRealTime"+opaRp.getParameters().getItemByName("GlobaRealTime").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaGlobaRealTime - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaGlobaRealTime - MCD Exception");
		 }
		
		return internalReturnValue;
	}
	
	/**
	 * Text-table writer for KmMileaSup with the same rules as setOpaOperaCycleCount2Sup. Only a
	 * long name present in the field's text table is written, and the result reflects the
	 * read-back.
	 */
	public Boolean setOpaKmMileaSup(MCDResponseParameter opaRp, String inString) {
		Boolean internalReturnValue = false;
		log.debugJobExec("setOpaKmMileaSup");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("KmMileaSup").getValue();
		if ((mcdV_tmp.getDataType()==18)){
			if (checkTextTable(opaRp.getParameters().getItemByName("KmMileaSup"),inString)) {
				mcdV_tmp.setUnicode2string(inString);						
				if (!(opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string().equals(inString))) {
					//kann eigentlich nicht sein, da ich hier den Value aktualisiere
					//Lösung: Setze new Value
					log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
					opaRp.getParameters().getItemByName("KmMileaSup").setValue(mcdV_tmp);
				}
				if ((opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string().equals(inString))) {
					internalReturnValue=true;
				}
			}
		log.debugJobExec("setOpaKmMileaSup"+opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaKmMileaSup - wrong DataType "+mcdV_tmp.getDataType());
			}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaKmMileaSup - MCD Exception");
		 }
		return internalReturnValue;
	}
	
	/**
	 * Writes the code-11 KmMilea number and returns true when the read-back equals inValue.
	 * Otherwise the result is false.
	 */
	public Boolean setOpaKmMilea(MCDResponseParameter opaRp, long inValue) {
		Boolean internalReturnValue = false;
		log.debugJobExec("setOpaKmMilea");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("KmMilea").getValue();
		if ((mcdV_tmp.getDataType()==11)){
			mcdV_tmp.setUint32(inValue);
			if (!(opaRp.getParameters().getItemByName("KmMilea").getValue().getUint32() == inValue)) {
				//kann eigentlich nicht sein, da ich hier den Value aktualisiere
				//Lösung: Setze new Value
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("KmMilea").setValue(mcdV_tmp);
			}
			if ((opaRp.getParameters().getItemByName("KmMilea").getValue().getUint32() == inValue)) {
				internalReturnValue=true;
			}
		log.debugJobExec("setOpaKmMilea"+opaRp.getParameters().getItemByName("KmMilea").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaKmMilea - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaKmMilea - MCD Exception");
		 }
		return internalReturnValue;
	}
	
	/**
	 * Writes any string into the code-14 FreezDataStrin field. Unlike the code-18 writers, it does
	 * no text-table check. It returns true when the read-back equals inString.
	 */
	public Boolean setOpaFreezDataStrin(MCDResponseParameter opaRp, String inString) {
		Boolean internalReturnValue = false;
		log.debugJobExec("setOpaFreezDataStrin");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("FreezDataStrin").getValue();
		if ((mcdV_tmp.getDataType()==14)){
				mcdV_tmp.setUnicode2string(inString);						
				if (!(opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string().equals(inString))) {
					//kann eigentlich nicht sein, da ich hier den Value aktualisiere
					//Lösung: Setze new Value
					log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
					opaRp.getParameters().getItemByName("FreezDataStrin").setValue(mcdV_tmp);
				}
				if ((opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string().equals(inString))) {
					internalReturnValue=true;
				}
		log.debugJobExec("setOpaFreezDataStrin"+opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in setOpaFreezDataStrinp - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in setOpaFreezDataStrin - MCD Exception");
		 }
		return internalReturnValue;
	}
	
	/**
	 * Replaces the whole freeze-data byte field with inByteField. It edits the value, sets it on
	 * the parameter, and returns true whenever the type is 3 and no MCDException occurs. The two
	 * array comparisons do not affect the result.
	 */
	public Boolean setOpaFreezDataByteField(MCDResponseParameter opaRp, byte[] inByteField ) {
		Boolean internalReturnValue = false;
		log.debugJobExec("etOpaFreezDataByteField");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("FreezDataByteField").getValue();
		if ((mcdV_tmp.getDataType()==3)){
				mcdV_tmp.setBytefield(inByteField);						
				if (!(opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getBytefield().equals(inByteField))) {
				}
				// the value is always written back to the response parameter
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("FreezDataByteField").setValue(mcdV_tmp);
				if ((opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getBytefield().equals(inByteField))) {
				}
				internalReturnValue=true;
		log.debugJobExec("etOpaFreezDataByteField"+opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getUnicode2string());
		}
		else {
			log.errorJobExec("Error in etOpaFreezDataByteField - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in etOpaFreezDataByteField - MCD Exception");
		 }
		return internalReturnValue;
	}
	
	
	/**
	 * Appends inByteField to the bytes already in the field, then writes the combined array back.
	 * For example, an existing {1,2} plus {9} becomes {1,2,9}. It returns true whenever the type
	 * is 3 and no MCDException occurs. Calling it repeatedly keeps growing the field, while
	 * setOpaFreezDataByteField starts it over.
	 */
	public Boolean addOpaFreezDataByteField(MCDResponseParameter opaRp, byte[] inByteField ) {
		Boolean internalReturnValue = false;
		log.debugJobExec("etOpaFreezDataByteField");
		MCDValue mcdV_tmp;
		try {
		mcdV_tmp = opaRp.getParameters().getItemByName("FreezDataByteField").getValue();
		if ((mcdV_tmp.getDataType()==3)){
				// The old bytes come from the value that was read, so anything appended earlier
				// through this method is kept.
				byte[] oldByteField = mcdV_tmp.getBytefield();
				// append the new bytes to the existing byte field
				byte[] newByteField = new byte[oldByteField.length+inByteField.length];
				// The old bytes fill indices 0 up to oldByteField.length-1. The new bytes start at
				// offset oldByteField.length. With an old length of 2 and an input of {9},
				// newByteField[2] becomes 9.
				for (int i=0;i<oldByteField.length;i++) {
					newByteField[i]=oldByteField[i];
				}
				for (int i=0;i<inByteField.length;i++) {
					newByteField[oldByteField.length+i]=inByteField[i];
				}
				mcdV_tmp.setBytefield(newByteField);						
				if (!(opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getBytefield().equals(newByteField))) {
				}
				// the value is always written back to the response parameter
				log.debugJobExec("zur  ue cklesen des Value von RP fehlgeschlagen - setze Value");
				opaRp.getParameters().getItemByName("FreezDataByteField").setValue(mcdV_tmp);
				if ((opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getBytefield().equals(newByteField))) {
				}
				internalReturnValue=true;
		}
		else {
			log.errorJobExec("Error in etOpaFreezDataByteField - wrong DataType "+mcdV_tmp.getDataType());
		}
		} catch (MCDException e) {
			 e.printStackTrace();
		   	 log.errorJobExec("Error in etOpaFreezDataByteField - MCD Exception");
		 }
		return internalReturnValue;
	}
	
	
	/**
	 * Scans the text-table elements of the parameter's database object in index order and stops at
	 * the first element whose long name equals inString. An empty table, a null inString
	 * (equals(null) is false) or an MCDException all give false.
	 */
	Boolean checkTextTable(MCDResponseParameter opaRp, String inString) {
		Boolean matchFound=false;
		MCDDbParameter mcdDbP_tmp;
		MCDTextTableElement mcdTTE_tmp;
		try {
			mcdDbP_tmp=opaRp.getDbObject();
			// The element collection is fetched again from the database parameter for the loop
			// test and for each item.
			for (int i = 0 ; i < mcdDbP_tmp.getTextTableElements().getCount() ; i++) {
				
				mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(i);

				 if (mcdTTE_tmp.getLongName().equals(inString)) {
					 matchFound=true;
					 break;
				 }
			}
		} catch (MCDException e) {
			e.printStackTrace();
			log.errorJobExec("Error in checkTextTable");
		}
		return matchFound;
		
	}
	
	
	/**
	 * Structure form of the status writer. It only acts when StatuOfDTC has type code 17, and then
	 * copies the given status mask parameter rpSM into it through DTC_Status_Mask. For any other
	 * type it logs and leaves the field unchanged, and the int overload is the one to use.
	 */
	public void setOpaStatuOfDTC(MCDResponseParameter opaRp, MCDResponseParameter rpSM) {
		log.debugJobExec("setOpaStatuOfDTC");
		try {
			if ((opaRp.getParameters().getItemByName("StatuOfDTC").getDataType()==17)){
			log.errorJobExec("Error in setOpaDisplTroubCode - can not set a Int for a Structure");
			// A fresh DTC_Status_Mask is built for each call, using this class's logger, and is
			// used only for this one copy.
			DTC_Status_Mask dtcSM = new DTC_Status_Mask(log);
			dtcSM.copyMCDResP2MCDResP(rpSM, opaRp.getParameters().getItemByName("StatuOfDTC"));
			}
			else {
				log.errorJobExec("Error in setOpaDisplTroubCode - can not set a Struct for a int");
				
			}
			} catch (MCDException e) {
				 e.printStackTrace();
			   	 log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
			 }
	}
	
}

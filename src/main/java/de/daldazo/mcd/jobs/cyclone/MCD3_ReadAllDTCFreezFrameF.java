/*
 * Reads the ECU's trouble codes through the diagnostic service DS_ReadDTCInforReporDTCByStatuMask
 * and publishes each one as an entry in the job's output parameter tree. execute stores its four
 * arguments in inherited fields, prepares the job, runs executeGuarded and then sends mcdJobResult
 * as the final result. initResponseParameters resolves the output elements into fields: the count,
 * the status availability mask and the DTC entry list. It must run before
 * fillResponseParametersInitial and executeGuarded, because both read those fields.
 * fillResponseParametersInitial writes a zero count and the mask. executeGuarded passes the
 * caller's status mask to the service and, for each returned record, appends an entry holding
 * code, text, status and raw bytes, plus extended and snapshot data read through DtcHelper on
 * every link except LL_BodyContrModulCycUDS.
 */
package de.daldazo.mcd.jobs.cyclone;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.cyclone.readalldtc.DTC_Status_Mask;
import de.daldazo.mcd.jobs.cyclone.readalldtc.DtcExtendedResult;
import de.daldazo.mcd.jobs.cyclone.readalldtc.DtcHelper;
import de.daldazo.mcd.jobs.cyclone.readalldtc.DtcSnapshotResult;
import de.daldazo.mcd.jobs.cyclone.readalldtc.ReadAllDtcFreezeFrameSF_EopStruct;
import de.daldazo.mcd.jobs.logger.LogLevel;

/**
 * Job for getting all DTC incl. all Freeze Frames from SF service. Basis is
 * always service $19 subfunction $02 (ReadDTCInformationReportCodeByStatemask)
 * 
 * 
 * @MCD3Function ReadAllDTCFreezeFrameF
 */



public class MCD3_ReadAllDTCFreezFrameF extends SingleEcuJobCyclone
{

/**
 * Written to the log at the start of execute, so each log shows which job text ran.
 */
String								jobVersionNumber				= "ReadAllDTCFreezeFrameF_2024_07_23_V1";

	// Response Parameter Master
	// JOB
	MCDResponseParameter 				rp_OPA_JobResul					= null;
	/**
	 * Children of OPA_JobResul, filled by initResponseParameters; the count, mask and list fields
	 * are looked up in this collection, and it is listed again at the end of executeGuarded.
	 */
	MCDResponseParameters				rps_OPA_JobResul				= null;

	// ReadAllDTCFreezeFrameF
	MCDResponseParameter 				rp_OPA_NumbeOfDTCs				= null;

	// DTCStatuAvailMask
	MCDResponseParameter 				rp_OPA_DTCStatuAvailMask		= null;

	// EOPFDTCInforParamList
	MCDResponseParameter 				rp_OPA_EOPFDTCInforParam		= null;
	/**
	 * The output list that executeGuarded passes to addDtcStructToOpa, once per matched DTC
	 * record; it stays null if getParameters fails in initResponseParameters.
	 */
	MCDResponseParameters				rps_OPA_EOPFDTCInforParam		= null;

	// first struct element of EOPFDTCInforParam
	MCDResponseParameter 				rp_OPA_STRUC_DTCInfoRecorConteFreezFrame_tmp = null;

      /**
       * executeGuarded declares a local variable of the same name, so the entries it builds are
       * held in that local and not in this field.
       */
      MCDResponseParameter opaRpDtc = null;

	/**
	 * Set to true by initResponseParameters when the count parameter's data type reads 11; it
	 * decides the value width used for NumbeOfDTCs in both fillResponseParametersInitial and
	 * executeGuarded, and it stays false if the lookup fails.
	 */
	Boolean nrOfDtcIsUInt32=false;

	
	/**
	 * initResponseParameters
	 * Set the Parameters from OPA
	 */
	@Override
	protected void initResponseParameters() {
		// Output elements are resolved level by level: the top element by name, then its children,
		// then the first element of the DTC list. Each level has its own try block, so a failure
		// leaves that level's fields and the fields below it null and is only logged.
		log.infoJobExec("*** Job Subfunction: initResponseParameters started ***");

		// Hier die Rueckgabe-Parameter ("OPA") suchen/referenzieren
		try {
			// ACHTUNG !!!
			// Nachfolgend immer nur das oberste Element "mappen"!
			// Also hier nur MCDRP Elemente, no structs, no tables !
			
			// for jobresult (if Element is static!)
			rp_OPA_JobResul					= mcdJobResponseParameters.getItemByName("OPA_JobResul");
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 1");

			// Only the top element is mapped from mcdJobResponseParameters; everything below is
			// reached through this element's own parameter collection.
			rps_OPA_JobResul				= rp_OPA_JobResul.getParameters();
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 2");
			
			// These three children are the only outputs that the rest of the job writes.
			rp_OPA_NumbeOfDTCs				= rps_OPA_JobResul.getItemByName("NumbeOfDTCs");
			rp_OPA_DTCStatuAvailMask		= rps_OPA_JobResul.getItemByName("DTCStatuAvailMask");
			rp_OPA_EOPFDTCInforParam		= rps_OPA_JobResul.getItemByName("EOPFDTCInforParam");			
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 3");

		} catch (MCDException e1) {
			e1.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - get OPA rp");
		}

		if (rp_OPA_EOPFDTCInforParam != null) {
			log.traceJobExec("Job Subfunction: initResponseParameters: rp_OPA_EOPFDTCInforParam not null");
			
			try {
				rps_OPA_EOPFDTCInforParam = rp_OPA_EOPFDTCInforParam.getParameters();
			} catch (Exception e) {
				e.printStackTrace();
				log.traceJobExec("Error in rps_OPA_EOPFDTCInforParam = rp_OPA_EOPFDTCInforParam.getParameters()");
			}			
			if (rps_OPA_EOPFDTCInforParam != null){
				try {
					log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam not null");
					log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam Count : " + rps_OPA_EOPFDTCInforParam.getCount());
					// The list element is kept only when the list holds exactly one element; with
					// zero or several elements the field stays null.
					if (rps_OPA_EOPFDTCInforParam.getCount() == 1) {
						try {
							rp_OPA_STRUC_DTCInfoRecorConteFreezFrame_tmp = rps_OPA_EOPFDTCInforParam.getItemByIndex(0);
						} catch (Exception e) {
							e.printStackTrace();
							log.errorJobExec("Error in rp_OPA_STRUC_DTCInfoRecorConte = rps_OPA_EOPFDTCInforParam.getItemByIndex(0)");
						}
					}
				} catch (MCDException e) {
					e.printStackTrace();
					log.errorJobExec("Error in initResponseParameter - 2da");
				}	
			} else {
				log.infoJobExec("rps_OPA_EOPFDTCInforParam is NULL");
			}
		} else {
			log.infoJobExec("rp_OPA_EOPFDTCInforParam is NULL");
		}

		log.traceJobExec("Job Subfunction: initResponseParameters: Step B");
		try {
			log.traceJobExec("rp_OPA_NumbeOfDTCs - Element: " + rp_OPA_NumbeOfDTCs);
			log.traceJobExec("rp_OPA_NumbeOfDTCs ShortName: " + rp_OPA_NumbeOfDTCs.getShortName());
			log.traceJobExec("rp_OPA_NumbeOfDTCs DataType: " + rp_OPA_NumbeOfDTCs.getDataType());
			// Type 11 is the code that fillResponseParametersInitial creates for uint32, so the
			// count is then written as uint32. Any other type keeps the uint16 path. If
			// rp_OPA_NumbeOfDTCs is null, getShortName throws, the catch below logs it, and the
			// flag stays false.
			if (rp_OPA_NumbeOfDTCs.getDataType() == 11) {
				nrOfDtcIsUInt32 = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - 2db");
		}

		log.infoJobExec("*** Job Subfunction: initResponseParameters finished ***");
	}
	
	
	/**
	 * fillResponseParametersInitial
	 */
	@Override
	protected void fillResponseParametersInitial() {
		// Writes defaults so the output is filled even when no DTC is mapped later: a zero count
		// of the width chosen by nrOfDtcIsUInt32, and the mask from a new DTC_Status_Mask. The
		// request part only logs the data type of IPA_DTCStatuMask and changes no output.
		log.infoJobExec("*** Job Subfunction: fillResponseParameters started ***");
		try {
			log.infoJobExec("Job API: " + jobApi.toString() + " # " + jobApi.getObjectType());
		} catch (Exception e1) {
			e1.printStackTrace();
			log.errorJobExec("Error in fillResponseParameterInitial - 001");
		}
		
		log.infoJobExec("fillResponseParameters - Step a0");

		try {
   		// The same flag picks both the created value type and the setter below, so the two must
   		// change together.
   		MCDValue mcdValueNrOfDtc;
   		// Nr of DTC
   		if (nrOfDtcIsUInt32 == false){
   			// uint16
   			mcdValueNrOfDtc = jobApi.createValue(10);  //uint16
   		} else {
   			// uint 32
   			mcdValueNrOfDtc = jobApi.createValue(11);  // uint32
   		}
			log.infoJobExec("fillResponseParameters - Step a1");

			// set a Default Value for the Nr of DTCs
			if (nrOfDtcIsUInt32 == false) {
				//uin16
				mcdValueNrOfDtc.setUint16(0);
			} else{
				//uint 32
				mcdValueNrOfDtc.setUint32(0);
			}
			log.infoJobExec("fillResponseParameters - Step a2");

			// Set the NumberOfDTCs to the OPA parameter
			rp_OPA_NumbeOfDTCs.setValue(mcdValueNrOfDtc);
			log.infoJobExec("fillResponseParameters - Step a3");
			// Reads the value back through plh to confirm in the log that the zero default was
			// stored.
			log.infoJobExec("Nr of DTC Read: " + plh.getMcdValueAsString(rp_OPA_NumbeOfDTCs.getValue()));
		} catch (MCDException e2) {
			e2.printStackTrace();
			log.errorJobExec("Error in fillResponseParameterInitial - 002");
		}
		log.infoJobExec("fillResponseParameters - Step a4");

		// Set the DTCStatusMask to the OPA_Parameter
		DTC_Status_Mask dtcSM_Out = new DTC_Status_Mask(log);
		log.infoJobExec("fillResponseParameters - Step a5");
		try {
			dtcSM_Out.fillMCDResponseParameter(rp_OPA_DTCStatuAvailMask,jobApi);
		} catch (Exception e1) {
			e1.printStackTrace();
			log.infoJobExec("Error in dtcSM_Out.fillMCDResponseParameter");
		}

		log.infoJobExec("fillResponseParameters - Step a");
		try {
			MCDRequest mcdRequest = jobObject.getRequest();

			log.infoJobExec("fillResponseParameters - Step b");

			jobApi.createValue(17);
			
			log.infoJobExec("fillResponseParameters - Step c");
			if (mcdRequest != null) {

				MCDRequestParameters mcdRequestParameters = mcdRequest.getRequestParameters();
				log.infoDiagnExec("Job Request Parameters: " + mcdRequestParameters.getCount());
				
					
				try {
						// A failed lookup of IPA_DTCStatuMask is only printed; executeGuarded
						// reads the same parameter again from jobIpa.
						MCDRequestParameter mcdRequestParameter = mcdRequestParameters.getItemByName("IPA_DTCStatuMask");
						log.infoDiagnExec(" Job Request Parameter IPA_DTCStatuMask DataType: " + mcdRequestParameter.getDataType());
				}catch(Exception e){
					e.printStackTrace();
				}
			} else {
				log.fatalJobExec("Job Requst  is null");
			}

		} catch (MCDException e) {
			e.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - adsa2");
		}
		
		
		

		log.infoJobExec("*** Job Subfunction: fillResponseParameters finished ***");
	}
	

	/**
	 * The arguments are stored in fields first, because every later method in this class reads
	 * jobIpa, jobApi, jobLL and jobObject rather than the arguments.
	 */
	public void execute(MCDRequestParameters ipa, MCDJobApi api, MCDLogicalLink link, MCDSingleEcuJob job)
		throws MCDException
	{
		log.log(LogLevel.OFF,LogLevel.OFF,"Job executed");	
		log.log(LogLevel.OFF,LogLevel.OFF,"Job Version Number : " + jobVersionNumber);	

		jobIpa		= ipa;
		jobApi		= api;
		jobLL		= link;
		jobObject	= job;
		startLog();

		prepareJob();

		// Any exception from executeGuarded is caught here, so sendFinalResult is still reached
		// and the caller gets a result with whatever outputs were written before the failure.
		try {
			executeGuarded();
		} catch (Exception e) {
			e.printStackTrace();
			log.fatalJobExec("Error in Function ExecuteGuarded");
		}

		try {
			log.infoJobExec("Send Final Result");
			// The final result is sent before exit(); a failure while sending is only logged, and
			// exit() still runs.
			jobApi.sendFinalResult(mcdJobResult);
		} catch (MCDException e) {
			e.printStackTrace();
			log.fatalJobExec("ERROR in Final Result Creation");
		}
		exit();
		log.infoJobExec("Job Subfunction: execute finished");
	}
		
	
	/**
	 * Runs the service once and maps its single response into the output tree; it returns 0
	 * whenever it completes, whether or not any DTC was mapped.
	 */
	public int executeGuarded()
		throws MCDException
	{
		log.infoJobExec("*** Execute Guarded ***");

		MCDDiagComPrimitive 	mcdDiagCommTmp 	          = null;
		MCDRequestParameters 	mcdRequestParametersTmp   = null;
		MCDRequestParameter     mcdRP_StatusMask  = null;
		
		MCDResult 				mcdResultDiagCommTmp 	  = null;
		MCDResponses			mcdResponses              = null;
		MCDResponse				mcdResponse               = null;
		
		// Stays 0 unless execution yields a result, so the mapping block below is skipped when
		// creating or executing the primitive fails.
		long 					responsesCount			  = 0;		
		
		DTC_Status_Mask		dtcSM2 						= new DTC_Status_Mask(log);
	

		doVis();

		try {
			log.debugJobExec("createDiagCommTmp");
			// The primitive is created by short name on this job's link and removed again at the
			// end of the method.
			mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName("DS_ReadDTCInforReporDTCByStatuMask");
			
			log.debugJobExec("DiagCommTmp - set Parameter");
			mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();
			
			log.debugJobExec("DiagCommTmp - set Parameter - get Param DTCStatuMask");
			mcdRP_StatusMask = mcdRequestParametersTmp.getItemByName("DTCStatuMask");
			
			// Copies the caller's IPA_DTCStatuMask into the service's DTCStatuMask, so the request
			// carries the status mask the caller passed in. If creation failed, mcdDiagCommTmp
			// stays null and the executeSync call below throws into its catch.
			dtcSM2.copyMCDReqP2MCDReqP(jobIpa.getItemByName("IPA_DTCStatuMask"), mcdRP_StatusMask);

		} catch (Exception e1) {
			e1.printStackTrace();
			log.debugJobExec("DiagCommTmp -ERROR XY");
		}

		
		log.debugJobExec("DiagCommTmp - executeSync");
		try {
			// Blocks until the service finishes. The error code is only logged; the responses are
			// read whatever the code is.
			mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();

			
			if (mcdResultDiagCommTmp != null){
				log.debugJobExec("DiagCommTmp - ErrorCode (int): " + mcdResultDiagCommTmp.getError().getCode());
				log.debugJobExec("DiagCommTmp - ErrorCode (String): " + mcdResultDiagCommTmp.getError().getCodeDescription());
				
				log.infoDiagnExec("DiagComm: DS_ReadDTCInforReporDTCByStatuMask /  executed with ErrorCode: " + mcdResultDiagCommTmp.getError().getCodeDescription());

				mcdResponses = mcdResultDiagCommTmp.getResponses();
				
				log.debugJobExec("DiagCommTmp - Responses Count:" +mcdResponses.getCount() );
				responsesCount = mcdResponses.getCount();					
			} else {
				log.errorJobExec("mcdResultDiagCommTmp is null"); 
			}

		} catch(Exception ex){
			ex.printStackTrace();
			log.fatalDiagnExec("Execution of Diag Comm Failed");
		}
		

		// Only a single response is mapped. With zero or several responses, the count and the list
		// keep the values written by fillResponseParametersInitial.
		if (responsesCount == 1) {

			try {
				mcdResponse = mcdResponses.getItemByIndex(0);
				log.debugJobExec("DiagCommTmp - Response Message: " + plh.getMcdValueAsString(mcdResponse.getResponseMessage()));
				log.debugJobExec("DiagCommTmp - Response ShortName: " + mcdResponse.getShortName());
				log.debugJobExec("DiagCommTmp - Response ObjectType: " + mcdResponse.getDbObject().getObjectType());
				log.debugJobExec("DiagCommTmp - Response ResponseType: " + mcdResponse.getDbObject().getResponseType() );

				// Only a response with this short name is mapped; any other single response leaves
				// the outputs unchanged.
				if (mcdResponse.getShortName().equals("RP_ReadDTCInforReporDTCByStatuMask")) {
					// in dieser Response sind die Startparameter drinn
					MCDResponseParameter mcdResponseParameter;
					ReadAllDtcFreezeFrameSF_EopStruct readAllDtcSf_EopStruct = null;
					long nrOfDtc =0;
					
					log.debugJobExec("Response entspricht erwartetem Namen");
					log.debugJobExec("Response - Anzahl: " + mcdResponse.getResponseParameters().getCount() );

					log.traceJobExec("* Response an PLH *");
					plh.listResponseParameters(mcdResponse.getResponseParameters());
					
					try {
						mcdResponseParameter = mcdResponse.getResponseParameters().getItemByName("DTCAndStatuRecor");
						log.debugDiagnExec("Contend of DTCAndStatuRecor"+ plh.getMcdValueAsString(mcdResponseParameter.getValue()));

						// the number of DTC is calculated like a
						// byte-length-field!!!
						nrOfDtc = mcdResponseParameter.getValue().getUint32();
						
						// nrOfDtc only gates whether records exist. The count that is published
						// and iterated is the number of child parameters of DTCAndStatuRecor. For
						// example, a field value of 8 with two child records yields a count of 2.
						if (nrOfDtc > 0) {
							log.debugJobExec("Nr Of Parameters : "+ mcdResponseParameter.getParameters().getCount());
							long dtcCount = -1;
							// dtcCount counts the remaining children down while dtcCountInc
							// indexes them from 0 upward; with 3 children the loop reads indexes
							// 0, 1 and 2.
							int dtcCountInc =0;
							dtcCount = mcdResponseParameter.getParameters().getCount();

							try {
								// Overwrites the value already held by NumbeOfDTCs. On the uint16
								// path the long is cast to int. The count is set before any entry
								// is built, so it reports all children even if the loop ends
								// early.
								MCDValue mcdValueTmp = rp_OPA_NumbeOfDTCs.getValue();
								log.traceJobExec("mcdValueTmp: " + mcdValueTmp + " DT: " + mcdValueTmp.getDataType());
									if (nrOfDtcIsUInt32 == false) {
										mcdValueTmp.setUint16((int) dtcCount);
									} else {
										mcdValueTmp.setUint32(dtcCount);
									}
									rp_OPA_NumbeOfDTCs.setValue(mcdValueTmp);
							} catch (Exception e) {
								e.printStackTrace();
								log.errorJobExec("Setzen der NumbeOfDTCs in OPA fehlgeschlagen");
							}

							// One structure helper serves every DTC in this response; each call to
							// it writes into the entry passed as opaRpDtc.
							readAllDtcSf_EopStruct = new ReadAllDtcFreezeFrameSF_EopStruct(log, jobApi);

							// Work on all DTCs
							while (dtcCount > 0) {
								// Prepare work on the DTC parameters
								MCDResponseParameter mcdResponseParameterStructDtcAndSR = null;
								MCDResponseParameters mcdResponseParametersStructDtcAndSR = null;
								MCDResponseParameter mcdResponseParameterDtc = null;
								MCDResponseParameter mcdResponseParameterSr = null;
								
								try {
									// Children are read by index; an index past the end throws
									// into the per-DTC catch, which ends the loop.
									mcdResponseParameterStructDtcAndSR = mcdResponseParameter.getParameters().getItemByIndex(dtcCountInc);
									log.debugJobExec("DTC Nr " + dtcCountInc + " - Name: " + mcdResponseParameterStructDtcAndSR.getShortName());
									log.debugJobExec("DTC Nr " + dtcCountInc + " - Type: " + mcdResponseParameterStructDtcAndSR.getType());
									log.debugJobExec("DTC Nr " + dtcCountInc + " - DataType: " + mcdResponseParameterStructDtcAndSR.getDataType());

									// Extract the DTC from the Response - Parameter
									if (mcdResponseParameterStructDtcAndSR != null	&& mcdResponseParameterStructDtcAndSR.getShortName().equals("STRUC_DTCAndStatuRecor")) {
										// Only children named STRUC_DTCAndStatuRecor produce an
										// output entry; other children are skipped but still
										// advance both counters.
										mcdResponseParametersStructDtcAndSR = mcdResponseParameterStructDtcAndSR.getParameters();
										// add a new element to the OPA
										log.debugJobExec(" DTC Parse A");
										// The entry is appended to the output list before its
										// values are known; every setter below writes into this
										// entry.
										MCDResponseParameter opaRpDtc = readAllDtcSf_EopStruct.addDtcStructToOpa(rps_OPA_EOPFDTCInforParam);
										log.debugJobExec(" DTC Parse B");
										String TmpDisplTroubCode = null;
										int TmpTroubleCodeValue = -1;
										String TmpDtcText = null;
										String TmpDtcTextTi = null;
										short TmpStatuOfDtc = 0;
										MCDResponseParameter tmpStatusofDtcRP = null;

										DtcHelper dtcH = new DtcHelper(log);
										
										mcdResponseParameterDtc = mcdResponseParametersStructDtcAndSR.getItemByName("DTC");
										
										// If the record has no DTC child, the code value stays -1
										// and the texts stay null, and these values are still
										// written to the entry below.
										if (mcdResponseParameterDtc != null) {
											log.debugJobExec(" DTC Parse C");
											// Fails, if DTC is not in the EV data
											MCDDbDiagTroubleCode tmpDbDtc = null;
											try {
												// A code that is not in the diagnostic database
												// makes this call throw or return null; in both
												// cases the fallback branch below is used.
												tmpDbDtc = mcdResponseParameterDtc.getDbDTC();
											} catch (Exception e) {
												e.printStackTrace();
												log.errorDiagnExec("DTC not in EV");
											}
											if (tmpDbDtc != null) {
												// DTC found in EV !!
												log.debugJobExec(" DTC Parse C1");
												TmpDisplTroubCode = tmpDbDtc.getDisplayTroubleCode();
												// The database code is narrowed to int, because the
												// setters and the DtcHelper calls below take an int.
												TmpTroubleCodeValue = (int) tmpDbDtc.getTroubleCode();
												TmpDtcText = tmpDbDtc.getDTCText();
												TmpDtcTextTi = tmpDbDtc.getDiagTroubleCodeTextID();

												log.debugJobExec(" DTC Parse C1-1 "+ TmpDisplTroubCode);
												log.debugJobExec(" DTC Parse C1-2 "+ TmpTroubleCodeValue);
												log.debugJobExec(" DTC Parse C1-3 "+ TmpDtcText);
												log.debugJobExec(" DTC Parse C1-4 "+ TmpDtcTextTi);
												
												log.debugJobExec("##** DB DTC SDG Count: "+ tmpDbDtc.getDbSDGs().getCount());
											} else {
												// DTC not in EV data
												TmpTroubleCodeValue = (int) mcdResponseParameterDtc.getValue().getUint32();
												TmpDisplTroubCode = dtcH.calcDisplayTroubleCode(TmpTroubleCodeValue);
												TmpDtcText = "unknown DTC";
												TmpDtcTextTi = "CYM100000";
											}
										}

										mcdResponseParameterSr = mcdResponseParametersStructDtcAndSR.getItemByName("Statu");
										
										// The Statu parameter itself is passed on, not its value;
										// when it is missing, null is passed to setOpaStatuOfDTC.
										if (mcdResponseParameterSr != null){
											tmpStatusofDtcRP = mcdResponseParameterSr;
											log.debugJobExec(" DTC Parse C1-5 "	+ TmpStatuOfDtc);
										}
										log.debugJobExec(" DTC Parse C2");

										readAllDtcSf_EopStruct.setOpaDisplTroubCode(opaRpDtc,TmpDisplTroubCode);
										readAllDtcSf_EopStruct.setOpaTroubCodeValue(opaRpDtc,TmpTroubleCodeValue);
										readAllDtcSf_EopStruct.setOpaDTCText(opaRpDtc,TmpDtcText);
										readAllDtcSf_EopStruct.setOpaDTCTextTI(opaRpDtc,TmpDtcTextTi);
										
										log.debugJobExec(" DTC Parse C2a");
										readAllDtcSf_EopStruct.setOpaStatuOfDTC(opaRpDtc,tmpStatusofDtcRP);

										log.debugJobExec(" DTC Parse C2b");
										log.debugJobExec(" DTC Parse C2c");
										// Every entry receives the raw bytes of the whole response
										// message, not only its own record.
										readAllDtcSf_EopStruct.setOpaFreezDataByteField(opaRpDtc,mcdResponse.getResponseMessage().getBytefield());

										log.debugJobExec(" DTC Parse C2d");
										// check if GlobaRealTime is UINT32 or
										// FLOAT
										int dataType = opaRpDtc.getParameters().getItemByName("GlobaRealTime").getDataType();
										// GlobaRealTime gets a zero default in the form that
										// matches its type: "0.0" when the data type reads 4,
										// otherwise "0". Valid snapshot data below overwrites it.
										String time = dataType == 4 ? "0.0" : "0";
										readAllDtcSf_EopStruct.setOpaGlobaRealTime(opaRpDtc, time);
										
										
										// On link LL_BodyContrModulCycUDS no extended or snapshot
										// reads are made, and the entry keeps only the fields set
										// above.
										if (!jobLL.getDbObject().getShortName().equals("LL_BodyContrModulCycUDS")) {
											log.debugJobExec(" lesen Umgebungsdaten " + jobLL.getDbObject().getShortName());

											// additional extended data
											try{
												// Each DTC triggers further service calls on the
												// same link, keyed by its code value. A failure here
												// is logged as a warning and does not stop the
												// snapshot read or the loop.
												DtcExtendedResult tmpDtcExtendedResult = dtcH.getExtendedDtcInformationRaw(jobLL, TmpTroubleCodeValue);
												log.debugJobExec(" DTC dtcH.getExtendedDtcInformationRaw finished");
												
												if (tmpDtcExtendedResult.getResponseMessage() != null) {
													// Extended response bytes are added to the entry's
													// freeze data only when a response message came
													// back.
													readAllDtcSf_EopStruct.addOpaFreezDataByteField(opaRpDtc, tmpDtcExtendedResult.getResponseMessage());
													log.debugJobExec(" DTC Extended ByteField: " + String.valueOf(tmpDtcExtendedResult.getResponseMessage()));
												} else {
													log.debugJobExec(" DTC Extended ByteField is null");
												}
												
												// Each supported operation cycle counter is added as
												// a labelled string. Counter 2 is also stored in its
												// own field with a support flag, and that flag is
												// set to false when counter 2 is unsupported.
												if (tmpDtcExtendedResult.isOperaCycleCount1Sup()) {
													readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 01", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount1()));
													log.debugJobExec(" DTC String added Operation Counter 01" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount1()));
												}
												if (tmpDtcExtendedResult.isOperaCycleCount2Sup()) {
													readAllDtcSf_EopStruct.setOpaOperaCycleCount2(opaRpDtc,tmpDtcExtendedResult.getOperaCycleCount2());
													readAllDtcSf_EopStruct.setOpaOperaCycleCount2Sup(opaRpDtc,true);
													readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 02", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount2()));
													log.debugJobExec(" DTC String added Operation Counter 02" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount2()));
												} else {
													readAllDtcSf_EopStruct.setOpaOperaCycleCount2Sup(opaRpDtc, false);
													log.debugJobExec(" DTC String added Operation Counter 2 Supported");
												}
												if (tmpDtcExtendedResult.isOperaCycleCount3Sup()) {
													readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 03", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount3()));
													log.debugJobExec(" DTC String added Operation Counter 03" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount3()));
												}
												if (tmpDtcExtendedResult.isOperaCycleCount4Sup()) {
													readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 04", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount4()));
													log.debugJobExec(" DTC String added Operation Counter 04" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount4()));
												}
												if (tmpDtcExtendedResult.isOperaCycleCount5Sup()) {
													readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 05", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount5()));
													log.debugJobExec(" DTC String added Operation Counter 05" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount5()));
												}
												if (tmpDtcExtendedResult.isOperaCycleCount10Sup()) {
													readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 10", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount10()));
													log.debugJobExec(" DTC String added Operation Counter 10" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount10()));
												}
											} catch (Exception ex){
												log.warnJobExec("Could not read the extended data of the DTC", ex);
											}

											// additional snapshot data
											try {
												DtcSnapshotResult tmpDtcresult = dtcH.getDtcSnapshotInformationRaw(jobLL,TmpTroubleCodeValue);

												// Real time and distance are each written only when
												// valid. The used snapshot is recorded when at least
												// one of them is valid, and the mileage support flag
												// is set only together with a valid distance.
												if (tmpDtcresult.isGlobalRealTimeValid()) {
													readAllDtcSf_EopStruct.setOpaGlobaRealTime(opaRpDtc,tmpDtcresult.getGlobalRealTime());
												}
												if (tmpDtcresult.isTotalDistanceValid()) {
													readAllDtcSf_EopStruct.setOpaKmMilea(opaRpDtc,tmpDtcresult.getTotalDistance());
													readAllDtcSf_EopStruct.setOpaKmMileaSup(opaRpDtc,true);
												}

												if (tmpDtcresult.isGlobalRealTimeValid()|| tmpDtcresult.isTotalDistanceValid()) {
													readAllDtcSf_EopStruct.setOpaUsedDTCSnapShot(opaRpDtc,tmpDtcresult.getUsedSnapshot());
												}
											} catch (Exception ex) {
												log.warnJobExec("Could not read the snapshot data of the DTC", ex);
											}

											log.debugJobExec(" DTC Parse C-3");
										} else {
											log.log(LogLevel.OFF,LogLevel.OFF,	"!!! WORKARROUND !!! - lesen Umgebungsdaten f\u00ef\u00bf\u00bdr BCM abgeschaltet");
										}
									}
								
								// The counters advance only when the whole iteration succeeds; the
								// catch below ends the loop instead.
								dtcCount--;
								dtcCountInc++;
								
								} catch (Exception e) {
									e.printStackTrace();
									log.errorJobExec("Error in DTC Calculation from MCD");
									// Setting -1 ends the loop after a failed DTC; entries already
									// appended stay in the output list.
									dtcCount = -1;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						log.errorDiagnExec("DTCAndStatuRecor in Response nicht vorhanden");
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				log.fatalDiagnExec("Execution of Diag Comm Failed - ResponseCount1");
			}
		}

		try {
			// Removal runs whether or not execution succeeded; any exception it raises is only
			// printed.
			jobLL.removeDiagComPrimitive(mcdDiagCommTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		log.traceJobExec("OPA Parameter PLH");
		// Lists the filled output tree through plh just before returning.
		plh.listResponseParameters(rps_OPA_JobResul);
		return 0;
	}
	


	
}

/*
 * Reads the trouble codes an ECU reports for a caller-supplied status mask and turns each one into
 * a result structure with its display code, text, status, freeze-frame strings and bytes,
 * operation counters, time and mileage. execute stores the handles it is given, calls prepareJob
 * and executeGuarded, then sends mcdJobResult whatever happened. initResponseParameters resolves
 * handles into the job's output tree and detects the width of the DTC count.
 * fillResponseParametersInitial and executeGuarded write through those handles, so
 * initResponseParameters has to run before either of them. Inside executeGuarded, one status-mask
 * read is followed by extended-data and snapshot reads for each DTC.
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

public class MCD3_ReadAllDTCFreezFrame extends SingleEcuJobCyclone {

	/**
	 * Written to the log at the start of execute so the log shows which build of the job produced
	 * a result.
	 */
	String jobVersionNumber = "ReadAllDTCFreezeFrame_2024_06_06_V1";

	// Globale Loop-Hilfsvaribalen

	MCDResponseParameter rp_OPA_JobResul = null;
	/**
	 * Handles into the job's output parameter tree. initResponseParameters fills them, and the
	 * other methods write through them; any of them is left null if its lookup throws.
	 */
	MCDResponseParameters rps_OPA_JobResul = null;
	MCDResponseParameter rp_OPA_NumbeOfDTCs = null;
	MCDResponseParameter rp_OPA_DTCStatuAvailMask = null;
	MCDResponseParameter rp_OPA_EOPFDTCInforParam = null;
	MCDResponseParameters rps_OPA_EOPFDTCInforParam = null;
	/**
	 * Set only when EOPFDTCInforParam has exactly one child; with zero or several children it
	 * stays null.
	 */
	MCDResponseParameter rp_OPA_STRUC_DTCInfoRecorConteFreezFrame_tmp = null;	
	MCDResponseParameter opaRpDtc = null;
	/**
	 * True when the NumbeOfDTCs output has data type 11, which the code treats as UINT32 (see the
	 * comments at 149 and 151). When false, the count is created and written as UINT16 in both
	 * fillResponseParametersInitial and executeGuarded.
	 */
	Boolean nrOfDtcIsUInt32 = false;
	
	
	/**
	 * initResponseParameters
	 * 
	 * Subfunktion zum Initialisieren der Handles in ResponseParameter
	 * 
	 */
	@Override
	protected void initResponseParameters() {
		
		log.infoJobExec("*** Job Subfunction: initResponseParameters started ***");
		
		try {
			// Each lookup depends on the one before it, so a failure at any step skips the rest of
			// the block and leaves those handles null; the catch only logs it.
			rp_OPA_JobResul = mcdJobResponseParameters.getItemByName("OPA_JobResul");
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 1");
			rps_OPA_JobResul = rp_OPA_JobResul.getParameters();
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 2");		
			
			rp_OPA_NumbeOfDTCs = rps_OPA_JobResul.getItemByName("NumbeOfDTCs");
			rp_OPA_DTCStatuAvailMask = rps_OPA_JobResul.getItemByName("DTCStatuAvailMask");
			rp_OPA_EOPFDTCInforParam = rps_OPA_JobResul.getItemByName("EOPFDTCInforParam");
		
			
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 3");
		} catch (MCDException e1) {
			e1.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - get OPA rp");
		}

		// Checked because the catch above may have left this handle null.
		if(rp_OPA_EOPFDTCInforParam != null) {
			log.traceJobExec("Job Subfunction: initResponseParameters: rp_OPA_EOPFDTCInforParam not null");
			
		
			try {			
				rps_OPA_EOPFDTCInforParam=rp_OPA_EOPFDTCInforParam.getParameters();
			} catch (Exception e) {
				e.printStackTrace();
				log.traceJobExec("Error in rps_OPA_EOPFDTCInforParam = rp_OPA_EOPFDTCInforParam.getParameters()");
			}
			if(rps_OPA_EOPFDTCInforParam != null) {
				try {
					log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam not null");
					log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam Count : " + rps_OPA_EOPFDTCInforParam.getCount());
					// Only a list with a single element is taken as the template element; any
					// other count leaves the tmp handle null without an error.
					if(rps_OPA_EOPFDTCInforParam.getCount()==1) {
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
			}
			else {
					log.infoJobExec("rps_OPA_EOPFDTCInforParam is NULL");
			}
		}
		else {
			log.infoJobExec("rp_OPA_EOPFDTCInforParam is NULL");	
		}
		log.traceJobExec("Job Subfunction: initResponseParameters: Step B");
		try {
			log.traceJobExec("rp_OPA_NumbeOfDTCs - Element: " + rp_OPA_NumbeOfDTCs);
			// If NumbeOfDTCs was not found, this call throws a NullPointerException, the generic
			// catch logs it, and the count stays in UINT16 mode.
			log.traceJobExec("rp_OPA_NumbeOfDTCs ShortName: " + rp_OPA_NumbeOfDTCs.getShortName());
			log.traceJobExec("rp_OPA_NumbeOfDTCs DataType: " + rp_OPA_NumbeOfDTCs.getDataType());
			// For example, a data type of 11 selects UINT32, while 10 or any other value keeps
			// UINT16.
			if(rp_OPA_NumbeOfDTCs.getDataType() == 11) {
				nrOfDtcIsUInt32 = true; 
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - 2db");
		}
		
		log.infoJobExec("*** Job Subfunction: initResponseParameters finished ***");
	}
	
	
	/**
	 * fillResponseParameters
	 * 
	 * Subfunktion zum Initialisieren der Werte in ResponseParameter
	 * 
	 *   Setzen der Anzahl DTCs auf 0 und der DTCStatuAvailMask
	 *
	 */
	@Override
	protected void fillResponseParametersInitial() {

		log.infoJobExec("*** Job Subfunction: fillResponseParameters started ***");
		
		try {
			log.infoJobExec("Job API: " + jobApi.toString() + " # " + jobApi.getObjectType());
		} catch (Exception e1) {
			e1.printStackTrace();
			log.errorJobExec("Error in fillResponseParameterInitial - 001");
		}
		
		
		log.infoJobExec("fillResponseParameters - Step a0");
		try {
			MCDValue mcdValueNrOfDtc;
			// The value has to be created and set in the same width as the output parameter;
			// mixing the two widths can fail when the value is set.
			if(!nrOfDtcIsUInt32) {
				mcdValueNrOfDtc = jobApi.createValue(10);   // UINT16
			}else {
				mcdValueNrOfDtc = jobApi.createValue(11);   // UINT32
			}

			log.infoJobExec("fillResponseParameters - Step a1");			
			if(!nrOfDtcIsUInt32) {
				mcdValueNrOfDtc.setUint16(0);
			}else {
				mcdValueNrOfDtc.setUint32(0);
			}

			log.infoJobExec("fillResponseParameters - Step a2");
			// Starting at zero means the result still reports no DTCs if executeGuarded never
			// reaches the point where it writes a count, for example when there is no response or
			// no DTC record.
			rp_OPA_NumbeOfDTCs.setValue(mcdValueNrOfDtc);
			log.infoJobExec("fillResponseParameters - Step a3");
			log.infoJobExec("Nr of DTC Read: "+plh.getMcdValueAsString(rp_OPA_NumbeOfDTCs.getValue()));


		} catch (MCDException e2) {
			e2.printStackTrace();
			log.errorJobExec("Error in fillResponseParameterInitial - 002");
		}
		
		log.infoJobExec("fillResponseParameters - Step a4");		
		DTC_Status_Mask dtcSM_Out = new DTC_Status_Mask(log);
		log.infoJobExec("fillResponseParameters - Step a5");
		try {
			// DTC_Status_Mask writes the status availability mask into the output; a failure is
			// only logged and the DTC count is kept.
			dtcSM_Out.fillMCDResponseParameter(rp_OPA_DTCStatuAvailMask, jobApi);
		} catch (Exception e1) {
			e1.printStackTrace();
			log.infoJobExec("Error in dtcSM_Out.fillMCDResponseParameter");
		}

		

		
		log.infoJobExec("fillResponseParameters - Step a");
		try {
			// This request block only logs the request parameter count and the data type of
			// IPA_DTCStatuMask; it writes nothing to the output.
			MCDRequest mcdRequest =jobObject.getRequest();
			log.infoJobExec("fillResponseParameters - Step b");
			
			jobApi.createValue(17);			
			log.infoJobExec("fillResponseParameters - Step c");

			if(mcdRequest !=null) {

				
				MCDRequestParameters mcdRequestParameters = mcdRequest.getRequestParameters();

				log.infoDiagnExec("Job Request Parameters: " + mcdRequestParameters.getCount());

				try {
					// A missing IPA_DTCStatuMask is caught here, and only the stack trace is
					// printed.
					MCDRequestParameter mcdRequestParameter = mcdRequestParameters.getItemByName("IPA_DTCStatuMask");
					
					log.infoDiagnExec(" Job Request Parameter IPA_DTCStatuMask DataType: " + mcdRequestParameter.getDataType());
				
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			else {
				log.fatalJobExec("Job Requst  is null");
			}

		} catch (MCDException e) {
			e.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - adsa2");
		}
		log.infoJobExec("*** Job Subfunction: fillResponseParameters finished ***");
	}

	
	// override the function
	@Override
	public void execute(MCDRequestParameters ipa, MCDJobApi api, MCDLogicalLink link, MCDSingleEcuJob job)
			throws MCDException {
		log.log(LogLevel.OFF, LogLevel.OFF, "Job executed");
		log.log(LogLevel.OFF, LogLevel.OFF, "Job Version Number : " + jobVersionNumber);
		
		// Keeps the four call arguments in fields so that the other methods can reach the input
		// parameters, the API, the link and the job.
		jobIpa = ipa;
		jobApi = api;
		jobLL = link;
		jobObject = job;
		startLog();
		prepareJob();
		try {
			// Any exception from executeGuarded is caught, so the final result below is still
			// sent.
			executeGuarded();
		} catch (Exception e) {
			e.printStackTrace();		
			log.fatalJobExec("Error in Function ExecuteGuarded");
		}

		try {
			log.infoJobExec("Send Final Result");

			// Sends the result with whatever values have been written so far, including when the
			// diagnostic read failed.
			jobApi.sendFinalResult(mcdJobResult);
		} catch (MCDException e) {
			e.printStackTrace();
			log.fatalJobExec("ERROR in Final Result Creation");
		}
		// Called only after the final result has been sent; the log line below follows it.
		exit();
		log.infoJobExec("Job Subfunction: execute finished");

	}
	
	/**
	 * executeGuarded
	 * 
	 * Ausführung des Jobs
	 * 
	 * Klarer Ablauf
	 * 1. Anlegen und Befüllen der Request Parameter 
	 * 1.1 Ausführen der Diagnose 
	 * 2. Extrahieren der Werte, Umformung und ablegen der Daten 
	 * 
	 * @throws MCDException
	 */
	public int executeGuarded() throws MCDException {
		
		log.infoJobExec("*** Execute Guarded ***");
		
	   	MCDDiagComPrimitive mcdDiagCommTmp = null;
	   	MCDRequestParameters mcdRequestParametersTmp = null;
	   	MCDRequestParameter mcdRP_StatusMask = null;

	   	
	   	MCDResponses mcdResponses = null;
	   	MCDResponse mcdResponse = null; 

	   	MCDResult mcdResultDiagCommTmp;
	   	long responsesCount = 0;
	   	
		// Used only to copy the caller's status mask into the service request.
		DTC_Status_Mask dtcSM2 = new DTC_Status_Mask(log);

		// Vor Job Ausführung muss die Visibility gemacht werden
		
		doVis();

		// createDiagCommTmp
		try {
			log.debugJobExec("createDiagCommTmp");

			// Creates the status-mask read primitive on the link; it is removed again at the end
			// of this method.
			mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName("DS_ReadDTCInforReporDTCByStatuMask");

			log.debugJobExec("DiagCommTmp - set Parameter");
			mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();
			log.debugJobExec("DiagCommTmp - set Parameter - get Param DTCStatuMask");
			mcdRP_StatusMask = mcdRequestParametersTmp
					.getItemByName("DTCStatuMask");

			// Copies the job input IPA_DTCStatuMask into the service parameter DTCStatuMask, so
			// the ECU filters its DTCs by the caller's mask.
			dtcSM2.copyMCDReqP2MCDReqP(jobIpa.getItemByName("IPA_DTCStatuMask"),mcdRP_StatusMask);

		} catch (Exception e1) {
			// If creation failed here, mcdDiagCommTmp may still be null; executeSync then throws,
			// the catch below handles it, and responsesCount stays 0.
			e1.printStackTrace();
			log.debugJobExec("DiagCommTmp -ERROR XY");
		}

		mcdResultDiagCommTmp = null;

		// execute
		log.debugJobExec("DiagCommTmp - executeSync");
		try {

			// Blocks until the ECU has answered or the primitive reports an error.
			mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();
			// try to process it
			if (mcdResultDiagCommTmp != null) {

				log.debugJobExec("DiagCommTmp - ErrorCode (int): "
						+ mcdResultDiagCommTmp.getError().getCode());
				log.debugJobExec("DiagCommTmp - ErrorCode (String): "
						+ mcdResultDiagCommTmp.getError().getCodeDescription());

				log.infoDiagnExec("DiagComm: DS_ReadDTCInforReporDTCByStatuMask /  executed with ErrorCode: "
						+ mcdResultDiagCommTmp.getError().getCodeDescription());
				mcdResponses = mcdResultDiagCommTmp.getResponses();
				log.debugJobExec("DiagCommTmp - Responses Count:"
						+ mcdResponses.getCount());
				// This count decides whether any DTC parsing happens.
				responsesCount = mcdResponses.getCount();
			} else {
				log.errorJobExec("mcdResultDiagCommTmp is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.fatalDiagnExec("Execution of Diag Comm Failed");
		}

		// Only exactly one response is parsed; with zero or several responses the output keeps its
		// initial values.
		if(responsesCount==1) {
		// genau eine Antwort
		try {
			mcdResponse = mcdResponses.getItemByIndex(0);
			log.debugJobExec("DiagCommTmp - Response Message: "
					+ plh.getMcdValueAsString(mcdResponse
							.getResponseMessage()));
			log.debugJobExec("DiagCommTmp - Response ShortName: "
					+ mcdResponse.getShortName());
			log.debugJobExec("DiagCommTmp - Response ObjectType: "
					+ mcdResponse.getDbObject().getObjectType());
			log.debugJobExec("DiagCommTmp - Response ResponseType: "
					+ mcdResponse.getDbObject().getResponseType());
			// A response with any other short name skips all parsing, so the DTC count stays as it
			// was initially written.
			if (mcdResponse
					.getShortName()
					.equals("RP_ReadDTCInforReporDTCByStatuMask")) {

				ReadAllDtcFreezeFrameSF_EopStruct readAllDtcSf_EopStruct = null; 
				long nrOfDtc = 0;
				log.debugJobExec("Response entspricht erwartetem Namen");
				log.debugJobExec("Response - Anzahl: "+ mcdResponse.getResponseParameters().getCount());
				log.traceJobExec("* Response an PLH *");
				plh.listResponseParameters(mcdResponse.getResponseParameters());				
				try{
					MCDResponseParameter mcdResponseParameter = mcdResponse
							.getResponseParameters().getItemByName(
									"DTCAndStatuRecor");
					log.debugDiagnExec("Contend of DTCAndStatuRecor"+ plh.getMcdValueAsString(mcdResponseParameter.getValue()));
					// This value only decides whether parsing starts; the number of DTCs actually
					// handled comes from the child count below.
					nrOfDtc = mcdResponseParameter.getValue().getUint32();
					
					if (nrOfDtc > 0) {
						
						log.debugJobExec("Nr Of Parameters : " + mcdResponseParameter.getParameters().getCount() );
						long dtcCount = -1 ;  
						int dtcCountInc = 0; 
						// For example, 3 child records give dtcCount 3; the loop then visits
						// indexes 0, 1 and 2 and writes 3 as NumbeOfDTCs.
						dtcCount = mcdResponseParameter.getParameters().getCount(); 
						
						try {
							MCDValue mcdValueTmp = rp_OPA_NumbeOfDTCs.getValue();
							log.traceJobExec("mcdValueTmp: " + mcdValueTmp + " DT: " + mcdValueTmp.getDataType());
							// setUint16 kann bei 32 Bit zu einem Fehler führen
							if (!nrOfDtcIsUInt32) {
								// The cast to int is lossless for UINT16 counts; the width was
								// chosen in initResponseParameters.
								mcdValueTmp.setUint16((int) dtcCount);
							} else {
								mcdValueTmp.setUint32(dtcCount);									
							}
							rp_OPA_NumbeOfDTCs.setValue(mcdValueTmp);
						} catch (Exception e) {
							e.printStackTrace();
							log.errorJobExec("Setzen der NumbeOfDTCs in OPA fehlgeschlagen");
						}
						
						// One helper serves every DTC of this response; each call to
						// addDtcStructToOpa on it creates the structure for one DTC.
						readAllDtcSf_EopStruct = new ReadAllDtcFreezeFrameSF_EopStruct(log, jobApi);
						
						// dtcCount counts down the remaining records while dtcCountInc counts up
						// as the index. An exception sets dtcCount to -1, which ends the loop, and
						// the DTCs already written stay in the output.
						while(dtcCount > 0){

							MCDResponseParameter mcdResponseParameterStructDtcAndSR = null;
							MCDResponseParameters mcdResponseParametersStructDtcAndSR = null;
							MCDResponseParameter mcdResponseParameterDtc = null;
							MCDResponseParameter mcdResponseParameterSr = null;
							
							
						
							try{							
								mcdResponseParameterStructDtcAndSR = mcdResponseParameter.getParameters().getItemByIndex(dtcCountInc);									
								
								log.debugJobExec("DTC Nr " + dtcCountInc + " - Name: " + mcdResponseParameterStructDtcAndSR.getShortName());
								log.debugJobExec("DTC Nr " + dtcCountInc +  " - Type: " + mcdResponseParameterStructDtcAndSR.getType() );
								log.debugJobExec("DTC Nr " + dtcCountInc + " - DataType: " + mcdResponseParameterStructDtcAndSR.getDataType());
					
								// A child with any other short name gets no output structure, but
								// it still uses up one count and one index below.
								if(mcdResponseParameterStructDtcAndSR != null && mcdResponseParameterStructDtcAndSR.getShortName().equals("STRUC_DTCAndStatuRecor")){
									
									mcdResponseParametersStructDtcAndSR = mcdResponseParameterStructDtcAndSR.getParameters();
																		
									log.debugJobExec(" DTC Parse A");
									
									// Adds a new element to the EOPFDTCInforParam list and returns
									// it; every setter below writes into this element.
									MCDResponseParameter opaRpDtc = readAllDtcSf_EopStruct.addDtcStructToOpa(rps_OPA_EOPFDTCInforParam);

									log.debugJobExec(" DTC Parse B");
									
								 	String TmpDisplTroubCode = null;
								 	int TmpTroubleCodeValue = -1;
								 	String TmpDtcText = null;
								 	String TmpDtcTextTi = null;
								 	// + Status of DTC
								 	short TmpStatuOfDtc = 0x00;
									
									
									MCDResponseParameter tmpStatusofDtcRP = null;
									

									// Erstellung der erforderlichen DTC Helpers
									DtcHelper dtcH = new DtcHelper(log);


									mcdResponseParameterDtc = mcdResponseParametersStructDtcAndSR.getItemByName("DTC");
									if(mcdResponseParameterDtc != null) {
										log.debugJobExec(" DTC Parse C");
										MCDDbDiagTroubleCode tmpDbDtc = null ;
										try {
											// If the database lookup throws, tmpDbDtc stays null
											// and the code values are taken from the raw response
											// instead.
											tmpDbDtc = mcdResponseParameterDtc.getDbDTC();	
										} catch (Exception e) {
											e.printStackTrace();
											log.errorDiagnExec("DTC not in EV");
										}
										
										if(tmpDbDtc != null) {
											log.debugJobExec(" DTC Parse C1");									
											TmpDisplTroubCode = tmpDbDtc.getDisplayTroubleCode();
											// The cast to int keeps the same variable type on both
											// the database path and the raw-value path.
											TmpTroubleCodeValue = (int) tmpDbDtc.getTroubleCode();
											TmpDtcText = tmpDbDtc.getDTCText();
											TmpDtcTextTi = tmpDbDtc.getDiagTroubleCodeTextID();
											
											log.debugJobExec(" DTC Parse C1-1 " + TmpDisplTroubCode);
											log.debugJobExec(" DTC Parse C1-2 " + TmpTroubleCodeValue);
											log.debugJobExec(" DTC Parse C1-3 " + TmpDtcText);
											log.debugJobExec(" DTC Parse C1-4 " + TmpDtcTextTi);
											
											
											log.debugJobExec("##** DB DTC SDG Count: "+tmpDbDtc.getDbSDGs().getCount());
							
										}else {
											// DTC nicht in EV vorhanden
											
											//getUint32 durch int kursen wg Kompatibilität 
											TmpTroubleCodeValue = (int) mcdResponseParameterDtc
													.getValue().getUint32();
											
											// The display form is calculated from the raw numeric
											// code, because there is no database entry to supply
											// it.
											TmpDisplTroubCode = dtcH.calcDisplayTroubleCode(TmpTroubleCodeValue);
										
											// Nicht bekannter DTC
											TmpDtcText = "unknown DTC";
											// A fixed text ID is used for every DTC that is not in
											// the database.
											TmpDtcTextTi = "CYM100000";	
										}
										
										
									}
									
									// The whole Statu parameter is passed to setOpaStatuOfDTC. If
									// it is missing, null is passed; if the DTC parameter is
									// missing, the code value stays -1 and the texts stay null.
									mcdResponseParameterSr =  mcdResponseParametersStructDtcAndSR.getItemByName("Statu");
									if(mcdResponseParameterSr != null) {
										tmpStatusofDtcRP = mcdResponseParameterSr;
										log.debugJobExec(" DTC Parse C1-5 "+ TmpStatuOfDtc);
								
									}

									log.debugJobExec(" DTC Parse C2");
										
									// Befüllt den Opa-Struct im übergebenen OPA

									readAllDtcSf_EopStruct.setOpaDisplTroubCode(opaRpDtc, TmpDisplTroubCode);
									readAllDtcSf_EopStruct.setOpaTroubCodeValue(opaRpDtc, TmpTroubleCodeValue);
									readAllDtcSf_EopStruct.setOpaDTCText(opaRpDtc, TmpDtcText);
									readAllDtcSf_EopStruct.setOpaDTCTextTI(opaRpDtc, TmpDtcTextTi);
									
									log.debugJobExec(" DTC Parse C2a");
									
									readAllDtcSf_EopStruct.setOpaStatuOfDTC(opaRpDtc, tmpStatusofDtcRP);
	
									log.debugJobExec(" DTC Parse C2b");
									
									// String wird übernommen
									readAllDtcSf_EopStruct.setOpaFreezDataStrin(opaRpDtc, "SpecialCounter1;516\r\nSpecialCounter2;42");
									
									log.debugJobExec(" DTC Parse C2c");

									//ByteField wird übernommen
									readAllDtcSf_EopStruct.setOpaFreezDataByteField(opaRpDtc, mcdResponse.getResponseMessage().getBytefield());

									
									log.debugJobExec(" DTC Parse C2d");

									
									// Vorbelegung der Zeit abhängig vom Datentyp von GlobaRealTime
									int dataType = opaRpDtc.getParameters().getItemByName("GlobaRealTime").getDataType();
									String time = dataType == 4 ? "0.0" : "0";


									readAllDtcSf_EopStruct.setOpaGlobaRealTime(opaRpDtc, time);
									
									// Für LL_BodyContrModulCycUDS werden keine Umgebungsdaten gelesen
			 						if(jobLL.getDbObject().getShortName().equals("LL_BodyContrModulCycUDS")==false) {
										log.debugJobExec(" lesen Umgebungsdaten " + jobLL.getDbObject().getShortName());
									
										// Eigener try and catch Block
										try {
											// The extended read and the snapshot read sit in
											// separate try blocks whose catches only log. A failure
											// in one still lets the other run and does not stop the
											// DTC loop.
											DtcExtendedResult tmpDtcExtendedResult = dtcH.getExtendedDtcInformationRaw(jobLL, TmpTroubleCodeValue);
											log.debugJobExec(" DTC dtcH.getExtendedDtcInformationRaw finished");
											if(tmpDtcExtendedResult.getResponseMessage() != null) {
												readAllDtcSf_EopStruct.addOpaFreezDataByteField(opaRpDtc, tmpDtcExtendedResult.getResponseMessage());
												log.debugJobExec(" DTC Extended ByteField: " + String.valueOf(tmpDtcExtendedResult.getResponseMessage()));
											}
											else {
												log.debugJobExec(" DTC Extended ByteField is null");
											}
											
											// Counter
											if(tmpDtcExtendedResult.isOperaCycleCount1Sup()) {
												
												readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 01", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount1()));
												
												log.debugJobExec(" DTC String added Operation Counter 01" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount1()));
											}
	
											if(tmpDtcExtendedResult.isOperaCycleCount2Sup()) {
												// Counter 2 also has its own value field and a
												// supported flag. The flag is written in both
												// branches, so it is always set on this path.
												readAllDtcSf_EopStruct.setOpaOperaCycleCount2(opaRpDtc, tmpDtcExtendedResult.getOperaCycleCount2());
												readAllDtcSf_EopStruct.setOpaOperaCycleCount2Sup(opaRpDtc, true);

												readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 02", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount2()));
												
												log.debugJobExec(" DTC String added Operation Counter 02" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount2()));
												
											}
											else {
												readAllDtcSf_EopStruct.setOpaOperaCycleCount2Sup(opaRpDtc, false);

												log.debugJobExec(" DTC String added Operation Counter 2 Supported");
												
											}							
											
											// Falls 03 04 05 oder 10 nicht unterstützt sind, soll das Feld gar nicht ausgegeben werden.
											if(tmpDtcExtendedResult.isOperaCycleCount3Sup()) {
												
												readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 03", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount3()));												
												log.debugJobExec(" DTC String added Operation Counter 03" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount3()));
											}
	
											if(tmpDtcExtendedResult.isOperaCycleCount4Sup()) {
												readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 04", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount4()));												
												log.debugJobExec(" DTC String added Operation Counter 04" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount4()));
											}
	
											if(tmpDtcExtendedResult.isOperaCycleCount5Sup()) {
												readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 05", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount5()));												
												log.debugJobExec(" DTC String added Operation Counter 05" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount5()));
											}
	
											if(tmpDtcExtendedResult.isOperaCycleCount10Sup()) {
												
												readAllDtcSf_EopStruct.addOpaFreezDataStrin(opaRpDtc, "Operation Counter 10", String.valueOf(tmpDtcExtendedResult.getOperaCycleCount10()));												
												log.debugJobExec(" DTC String added Operation Counter 10" + String.valueOf(tmpDtcExtendedResult.getOperaCycleCount10()));
											}
										}catch (Exception e) {
											log.warnJobExec("Could not read the extended data of the DTC", e);
										}
										// eigener Try / Catch Block Ende											
										
										try {
											// The snapshot read is independent of the extended
											// read above and uses the same trouble code value.
											DtcSnapshotResult tmpDtcresult = dtcH.getDtcSnapshotInformationRaw(jobLL, TmpTroubleCodeValue);
											 
											 if(tmpDtcresult.getResponseMessage() != null) {
												readAllDtcSf_EopStruct.addOpaFreezDataByteField(opaRpDtc, tmpDtcresult.getResponseMessage());											
												log.debugJobExec(" DTC Snapshot ByteField: " + String.valueOf(tmpDtcresult.getResponseMessage()));
											 }
											 else {
												log.debugJobExec(" DTC Snapshot ByteField is null");
											 }
					
											if(tmpDtcresult.isGlobalRealTimeValid()) {
												// Replaces the placeholder time set earlier.
												readAllDtcSf_EopStruct.setOpaGlobaRealTime(opaRpDtc, tmpDtcresult.getGlobalRealTime());
												
											}
											
											if(tmpDtcresult.isTotalDistanceValid()) {
												// The mileage value and its supported flag are
												// written together, only when the distance is valid.
												readAllDtcSf_EopStruct.setOpaKmMilea(opaRpDtc, tmpDtcresult.getTotalDistance());
												readAllDtcSf_EopStruct.setOpaKmMileaSup(opaRpDtc, true);
											}
											
											// The snapshot that was used is recorded only if it
											// supplied a valid time or a valid distance.
											if(tmpDtcresult.isGlobalRealTimeValid() || tmpDtcresult.isTotalDistanceValid()) {
												readAllDtcSf_EopStruct.setOpaUsedDTCSnapShot(opaRpDtc, tmpDtcresult.getUsedSnapshot());
											}
										}catch (Exception e) {
											log.warnJobExec("Could not read the snapshot data of the DTC", e);
										}								
			
										log.debugJobExec(" DTC Parse C-3");
									}
									else {
										log.log(LogLevel.OFF, LogLevel.OFF, "!!! WORKARROUND !!! - lesen Umgebungsdaten f\u00ef\u00bf\u00bdr BCM abgeschaltet");
									}

								}
								
								
										
								// Counted here, after the name check, so a record that was skipped
								// still moves the index forward.
								dtcCount--; 
								dtcCountInc++; 
							}catch (Exception e) {
								e.printStackTrace();
								log.errorJobExec("Error in DTC Calculation from MCD");
								// Ends the while loop at once; the records not yet visited are
								// dropped.
								dtcCount = -1;
							} 
						} 
					}
				}catch (Exception e) {
					e.printStackTrace();
					// A missing DTCAndStatuRecor, or a failure while reading it, ends up here, and
					// NumbeOfDTCs keeps the value it had before.
					log.errorDiagnExec("DTCAndStatuRecor in Response nicht vorhanden");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.fatalDiagnExec("Execution of Diag Comm Failed - ResponseCount1");
		}
		} // responseCount
		
		try {
			// Runs whether the read succeeded or not; if creation had failed, the exception raised
			// here is only printed.
			jobLL.removeDiagComPrimitive(mcdDiagCommTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	    // zum Testen, Ausgeben aller Parameter
		log.traceJobExec("OPA Parameter PLH");
		// Lists the whole output tree so the trace log shows exactly what is sent as the final
		// result.
		plh.listResponseParameters(rps_OPA_JobResul);

		// Every path that reaches this line returns 0; errors are reported only through the log.
		return 0;

	}
	
}

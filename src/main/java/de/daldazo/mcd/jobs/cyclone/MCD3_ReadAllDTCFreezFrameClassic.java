/*
 * Reads the ECU's trouble codes through the DS_ReadDTCInforReporDTCByStatuMask service and copies
 * them into the job's OPA_JobResul output structure. execute stores the request, API, link and job
 * object in inherited fields, then runs executeGuarded and sends mcdJobResult as the final result.
 * initResponseParameters resolves the output handles and the nrOfDtcIsUInt32 flag, which
 * fillResponseParametersInitial and executeGuarded both read, so it has to run before them. Most
 * failures are caught and logged in place, so a partly filled result is still sent.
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
import de.daldazo.mcd.jobs.cyclone.readalldtc.DtcHelper;
import de.daldazo.mcd.jobs.cyclone.readalldtc.ReadAllDtcFreezeFrameSF_EopStruct_Classic;
import de.daldazo.mcd.jobs.logger.LogLevel;

/**
 * Single-ECU job. Every output is written through the response-parameter fields below, so they
 * form the shared state between the three phases.
 */
public class MCD3_ReadAllDTCFreezFrameClassic extends SingleEcuJobCyclone  {
	//Definition of internal Variables	
	String jobVersionNumber = "ReadAllDTCFreezeFrame_V_0_57"; 	
	
	// ************ Variables cyclon adaption
	MCDResponseParameter rp_OPA_JobResul = null;
	/**
	 * Children of OPA_JobResul. The three handles below are looked up in it by name.
	 */
	MCDResponseParameters rps_OPA_JobResul = null;
	
	/**
	 * Output count of DTCs. It is zeroed in fillResponseParametersInitial and overwritten with the
	 * child count of DTCAndStatuRecor when at least one DTC is reported.
	 */
	MCDResponseParameter rp_OPA_NumbeOfDTCs = null;
	MCDResponseParameter rp_OPA_DTCStatuAvailMask = null;
	/**
	 * Output list of DTC structures. Its child collection, rps_OPA_EOPFDTCInforParam, receives one
	 * new struct per parsed DTC through addDtcStructToOpa.
	 */
	MCDResponseParameter rp_OPA_EOPFDTCInforParam = null;
	MCDResponseParameters rps_OPA_EOPFDTCInforParam = null;
	/**
	 * Assigned only when the output list holds exactly one item at init time; otherwise it stays
	 * null.
	 */
	MCDResponseParameter rp_OPA_STRUC_DTCInfoRecorConteFreezFrame_tmp = null;
	MCDResponseParameter opaRpDtc = null;
	
	/**
	 * True when NumbeOfDTCs has data type code 11. It selects createValue(11) with setUint32 over
	 * createValue(10) with setUint16, both when zeroing and when writing the final count.
	 */
	Boolean nrOfDtcIsUInt32 = false;
	
	
	@Override
	protected void initResponseParameters() {
		log.infoJobExec("*** Job Subfunction: initResponseParameters started ***");
		
		// All three lookups share one try block. If an earlier lookup throws, the later fields
		// stay null, and the null checks below log and skip.
		try {
			rp_OPA_JobResul = mcdJobResponseParameters.getItemByName("OPA_JobResul");
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 1");
			
			rps_OPA_JobResul = rp_OPA_JobResul.getParameters();
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 2");
			
			rp_OPA_NumbeOfDTCs = rps_OPA_JobResul.getItemByName("NumbeOfDTCs");
			rp_OPA_DTCStatuAvailMask = rps_OPA_JobResul.getItemByName("DTCStatuAvailMask");

			rp_OPA_EOPFDTCInforParam = rps_OPA_JobResul.getItemByName("EOPFDTCInforParam");
			log.traceJobExec("Job Subfunction: initResponseParameters: Step 3");

		}
		catch (MCDException e1) {
			e1.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - get OPA rp");
		}

		// ****************
		// process step 2: evaluate DTC array
		//

		if ( rp_OPA_EOPFDTCInforParam != null ) {
			log.traceJobExec("Job Subfunction: initResponseParameters: rp_OPA_EOPFDTCInforParam not null");
			try {
				rps_OPA_EOPFDTCInforParam = rp_OPA_EOPFDTCInforParam.getParameters();
			} catch (Exception e) {
				e.printStackTrace();
				log.traceJobExec("Error in rps_OPA_EOPFDTCInforParam = rp_OPA_EOPFDTCInforParam.getParameters()" );
			}

			if ( rps_OPA_EOPFDTCInforParam != null ) {
				try {

					log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam not null"  );
					log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam Count : " +
							rps_OPA_EOPFDTCInforParam.getCount());

					// if array length 1, than get item
					if ( (rps_OPA_EOPFDTCInforParam.getCount()) == 1) {
						try {
							rp_OPA_STRUC_DTCInfoRecorConteFreezFrame_tmp = rps_OPA_EOPFDTCInforParam.getItemByIndex(0);
						}
						catch(Exception e) {
							e.printStackTrace();
							log.errorJobExec("Error in rp_OPA_STRUC_DTCInfoRecorConte = rps_OPA_EOPFDTCInforParam.getItemByIndex(0)");
						}
					}
				}
				catch (MCDException e) {
					e.printStackTrace();
					log.errorJobExec("Error in initResponseParameter - 2da");
				}
			}
			else {
				log.infoJobExec("rps_OPA_EOPFDTCInforParam is NULL");
			}
		}
		else {
			log.infoJobExec("rp_OPA_EOPFDTCInforParam is NULL" );

		}
		
		// *************
		// processing step 3:
		//   find out the data type of NumbeOfDTCs (data type 11 = 32 bit)

		log.traceJobExec("Job Subfunction: initResponseParameters: Step B");
		// If NumbeOfDTCs was not resolved, getShortName throws a NullPointerException. The generic
		// catch handles it, and the flag keeps its default of false.
		try {
			log.traceJobExec("rp_OPA_NumbeOfDTCs - Element: " + rp_OPA_NumbeOfDTCs );
			log.traceJobExec("rp_OPA_NumbeOfDTCs ShortName: " + rp_OPA_NumbeOfDTCs.getShortName());
			log.traceJobExec("rp_OPA_NumbeOfDTCs DataType: " + rp_OPA_NumbeOfDTCs.getDataType());
			// Any other type code, including 10, keeps the 16-bit path.
			if (rp_OPA_NumbeOfDTCs.getDataType() ==  11) {
				nrOfDtcIsUInt32 = true;
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - 2db");
		}
				
		
		log.infoJobExec("*** Job Subfunction: initResponseParameters finished ***");

	}

	/**
	 * Gives the outputs their starting values: a zero DTC count whose value type matches
	 * NumbeOfDTCs, and the status-availability mask from DTC_Status_Mask. It also logs the data
	 * type of the job's IPA_DTCStatuMask input.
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
			MCDValue mcdValueNrOfDtc =null;
			
			// data type 10 = 16 bit, 11 = 32 bit
			if ( !nrOfDtcIsUInt32) {
				// The type code passed to createValue must agree with the setter used below. Both
				// choices branch on the same flag, so a 16-bit value always gets setUint16.
				mcdValueNrOfDtc = jobApi.createValue(10);
			}
			else {
				mcdValueNrOfDtc = jobApi.createValue(11);				
			}

			log.infoJobExec("fillResponseParameters - Step a1");
			
			if ( !nrOfDtcIsUInt32) {
				mcdValueNrOfDtc.setUint16(0);
			}
			else {
				mcdValueNrOfDtc.setUint32(0);				
			}
			log.infoJobExec("fillResponseParameters - Step a2");
			
			rp_OPA_NumbeOfDTCs.setValue(mcdValueNrOfDtc);
			
			log.infoJobExec("fillResponseParameters - Step a3");

			// Reads the value back from the parameter, so the log shows what was actually stored.
			log.infoJobExec("Nr of DTC Read: " + plh.getMcdValueAsString(rp_OPA_NumbeOfDTCs.getValue()) );
			
			
		} catch (MCDException e2) {
			e2.printStackTrace();
			log.errorJobExec("Error in fillResponseParameterInitial - 002");
		}

		log.infoJobExec("fillResponseParameters - Step a4");
		
		DTC_Status_Mask dtcSM_Out = new DTC_Status_Mask(log);
		log.infoJobExec("fillResponseParameters - Step a5");
		
		try {
			// The helper writes the mask into the OPA parameter, using jobApi to create the value.
			dtcSM_Out.fillMCDResponseParameter(rp_OPA_DTCStatuAvailMask, jobApi);
		} catch (Exception e1) {
			e1.printStackTrace();
			log.infoJobExec("Error in dtcSM_Out.fillMCDResponseParameter");
		}

		log.infoJobExec("fillResponseParameters - Step a");
				
			// Create another OPA Value
			try {
				MCDRequest mcdRequest = null;
				mcdRequest =  jobObject.getRequest();

				log.infoJobExec("fillResponseParameters - Step b");
				jobApi.createValue(17);
				log.infoJobExec("fillResponseParameters - Step c");

				
				if (mcdRequest != null ) {

					MCDRequestParameters mcdRequestParameters = mcdRequest.getRequestParameters();

					log.infoDiagnExec("Job Request Parameters: " + mcdRequestParameters.getCount());

					
					try {
						// This input is only inspected here for logging. A lookup failure is
						// printed and otherwise ignored.
						MCDRequestParameter mcdRequestParameter = mcdRequestParameters.getItemByName("IPA_DTCStatuMask");
						log.infoDiagnExec(" Job Request Parameter IPA_DTCStatuMask DataType: " + mcdRequestParameter.getDataType());

					} catch (Exception e) {
						e.printStackTrace();
					}

					
				}
				else {
					log.fatalJobExec("Job Requst  is null");
				}

			}
			catch (MCDException e2) {
				e2.printStackTrace();
				log.errorJobExec("Error in initResponseParameter - adsa2"); 
			}
		
		log.infoJobExec("*** Job Subfunction: fillResponseParameters finished ***");
	}

	
	/**
	 * Entry point called with the job's input parameters, API, logical link and job object.
	 * executeGuarded reads jobIpa, jobApi, jobLL and jobObject from the fields assigned here, so
	 * they must be set before it runs.
	 */
	public void execute(MCDRequestParameters ipaParams, MCDJobApi api, MCDLogicalLink link, MCDSingleEcuJob job) throws MCDException {				
		log.log(LogLevel.OFF, LogLevel.OFF, "Job executed");
		log.log(LogLevel.OFF, LogLevel.OFF, "Job Version Number : " + jobVersionNumber);

        this.jobIpa = ipaParams;
		this.jobApi = api;
		this.jobLL = link;
		this.jobObject = job;
		
		startLog();
		prepareJob();
		
		try {
			// Any exception from the DTC read is caught here, so the final result is still sent
			// and exit still runs.
			executeGuarded();
		} catch (Exception e) {
			e.printStackTrace();
			log.fatalJobExec("Error in Function ExecuteGuarded");
		}
		
		try {
			log.infoJobExec("Send Final Result");
			// Sends whatever the OPA parameters hold at this point, including a partly filled DTC
			// list.
			this.jobApi.sendFinalResult(mcdJobResult);
		} catch (MCDException e) {
			e.printStackTrace();
			log.fatalJobExec("ERROR in Final Result Creation");
		}

		// Runs even when sending the final result failed.
		exit();
		
		log.infoJobExec("Job Subfunction: execute finished");
	}

	
	/**
	 * Builds a temporary diagnostic primitive and copies the job's status mask into it. It
	 * executes the primitive synchronously and, if exactly one matching response comes back,
	 * appends one OPA structure per reported DTC. Afterwards it removes the primitive, logs the
	 * OPA tree and returns 0.
	 */
	public int executeGuarded() throws MCDException {		
		log.infoJobExec("*** Execute Guarded ***");
		
		MCDDiagComPrimitive mcdDiagCommTmp = null;
		MCDRequestParameters mcdRequestParametersTmp = null;
		MCDRequestParameter mcdRP_StatusMask = null;
		MCDResponses mcdResponses = null;
		MCDResponse mcdResponse = null;
		
		long responsesCount = 0;
		
		DTC_Status_Mask dtcSM2 = new DTC_Status_Mask(log);
		
		doVis();
		
		try {
			
			log.debugJobExec("createDiagCommTmp");
            // Created on the job's logical link and removed again near the end of this method.
            mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName("DS_ReadDTCInforReporDTCByStatuMask");
            
            log.debugJobExec("DiagCommTmp - set Parameter");
            mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();

            log.debugJobExec("DiagCommTmp - set Parameter - get Param DTCStatuMask");
            mcdRP_StatusMask = mcdRequestParametersTmp.getItemByName("DTCStatuMask");

            // Moves the caller's IPA_DTCStatuMask into the service's DTCStatuMask, so the ECU
            // filters DTCs with the mask the job was given.
            dtcSM2.copyMCDReqP2MCDReqP(this.jobIpa.getItemByName("IPA_DTCStatuMask"), mcdRP_StatusMask);
            
		} catch (Exception e1) {
			// If creation fails, mcdDiagCommTmp is null. executeSync below then throws into its
			// catch, responsesCount stays 0, and no DTC is parsed.
			e1.printStackTrace();
			log.debugJobExec("DiagCommTmp -ERROR XY");
		}		

		MCDResult mcdResultDiagCommTmp = null;
		
		log.debugJobExec("DiagCommTmp - executeSync");
		try {
			mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();
			
			if (mcdResultDiagCommTmp != null) {
				log.debugJobExec("DiagCommTmp - ErrorCode (int): " + mcdResultDiagCommTmp.getError().getCode());
				log.debugJobExec("DiagCommTmp - ErrorCode (String): " + mcdResultDiagCommTmp.getError().getCodeDescription() );
				log.infoDiagnExec("DiagComm: DS_ReadDTCInforReporDTCByStatuMask /  executed with ErrorCode: " + mcdResultDiagCommTmp.getError().getCodeDescription());
				
				// get respond
				mcdResponses = mcdResultDiagCommTmp.getResponses(); 
				log.debugJobExec("DiagCommTmp - Responses Count:" + mcdResponses.getCount());
				// Stays 0 when the result is null or execution failed, which skips all parsing
				// below.
				responsesCount =  mcdResponses.getCount();
			}
			else {
				log.errorJobExec("mcdResultDiagCommTmp is null");
			}
			
			
		}
		catch ( Exception e) {
			e.printStackTrace();
			log.fatalDiagnExec("Execution of Diag Comm Failed");
		}


		
		// Only a single response is parsed. With zero or several responses, NumbeOfDTCs keeps its
		// initial 0.
		if (responsesCount == 1 ) {
			try{
				mcdResponse = mcdResponses.getItemByIndex(0);

				log.debugJobExec("DiagCommTmp - Response Message: " + plh.getMcdValueAsString(mcdResponse.getResponseMessage()) );
				log.debugJobExec("DiagCommTmp - Response ShortName: " + mcdResponse.getShortName());
				log.debugJobExec("DiagCommTmp - Response ObjectType: " + mcdResponse.getDbObject().getObjectType());
				log.debugJobExec("DiagCommTmp - Response ResponseType: " + mcdResponse.getDbObject().getResponseType());
				
				// A response with any other short name writes nothing to the OPA.
				if ( mcdResponse.getShortName().equals("RP_ReadDTCInforReporDTCByStatuMask")) {
					
					ReadAllDtcFreezeFrameSF_EopStruct_Classic   readAllDtcSF_EOPh = null;
					
					long nrOfDtc = 0;
					
					log.debugJobExec("Response entspricht erwartetem Namen");
					
					log.debugJobExec("Response - Anzahl: " + mcdResponse.getResponseParameters().getCount() );
					log.traceJobExec("* Response an PLH *");
					plh.listResponseParameters(mcdResponse.getResponseParameters());
					
					// loop through DTC, Read Freeze Frame Data

					try {
						MCDResponseParameter mcdResponseParameter = mcdResponse.getResponseParameters().getItemByName("DTCAndStatuRecor");
						log.debugDiagnExec("Contend of DTCAndStatuRecor" + plh.getMcdValueAsString(mcdResponseParameter.getValue()));
						// This value is only used as a gate for parsing. The count written to the
						// OPA comes from the number of child parameters.
						nrOfDtc = mcdResponseParameter.getValue().getUint32();
												
						if (nrOfDtc > 0) {
							
							log.debugJobExec("Nr Of Parameters : " + mcdResponseParameter.getParameters().getCount());
						
							MCDResponseParameter mcdResponseParameterStructDtcAndSR = null;
							MCDResponseParameters mcdResponseParametersStructDtcAndSR = null;
							long DtcCount = -1; 
							
							int dtcCountInc = 0;
							// low layer counts start with 0
							DtcCount = mcdResponseParameter.getParameters().getCount()  ;
							
							try {
								// set number of DTCs in OPA
								MCDValue mcdValueTmp = rp_OPA_NumbeOfDTCs.getValue();
								log.traceJobExec("mcdValueTmp: " + mcdValueTmp + " DT: " +  mcdValueTmp.getDataType());
								if (!nrOfDtcIsUInt32) {
									// The 16-bit setter takes an int, so the long count is cast
									// down.
									mcdValueTmp.setUint16((int)DtcCount);
								}
								else {
									mcdValueTmp.setUint32( DtcCount);
								}
									
								rp_OPA_NumbeOfDTCs.setValue(mcdValueTmp);

							}
							catch (Exception e) {
								e.printStackTrace();
								log.errorJobExec("Setzen der NumbeOfDTCs in OPA fehlgeschlagen");
							}

							// create object for EOP
							readAllDtcSF_EOPh = new ReadAllDtcFreezeFrameSF_EopStruct_Classic(log, jobApi);
							
							
							
							// DtcCount counts down while dtcCountInc walks up the child index. On
							// an exception DtcCount becomes -1, which ends the loop; structs
							// already added stay in the OPA.
							while (DtcCount > 0) {

								MCDResponseParameter mcdResponseParameterDtc = null;
								MCDResponseParameter mcdResponseParameterSR = null;

								try {
									
									// read DTC Struct

									mcdResponseParameterStructDtcAndSR = mcdResponseParameter.getParameters().getItemByIndex(dtcCountInc);
									
									log.debugJobExec("DTC Nr " + dtcCountInc + " - Name: " + mcdResponseParameterStructDtcAndSR.getShortName());
									log.debugJobExec("DTC Nr " + dtcCountInc + " - Type: " + mcdResponseParameterStructDtcAndSR.getType());
									log.debugJobExec("DTC Nr " + dtcCountInc + " - DataType: " + mcdResponseParameterStructDtcAndSR.getDataType());

									if (mcdResponseParameterStructDtcAndSR != null ) {
										// A child with any other short name adds nothing to the
										// OPA but is still counted, so the loop advances past it.
										if ( mcdResponseParameterStructDtcAndSR.getShortName().equals("STRUC_DTCAndStatuRecor")) {

											/**
											 * get parameters from struct
											 * and just put it in EOP
											 */
											mcdResponseParametersStructDtcAndSR = mcdResponseParameterStructDtcAndSR.getParameters();

											// add DTC Structure
											log.debugJobExec(" DTC Parse A");
											// Appends a fresh structure to the output list. The
											// returned handle is the target of every setter for
											// this DTC.
											MCDResponseParameter opaRpDtc = readAllDtcSF_EOPh.addDtcStructToOpa(rps_OPA_EOPFDTCInforParam);
											
											
											// transfer DTC Information
											log.debugJobExec(" DTC Parse B");
											
											// DTC Elements for use 
											String TmpDisplTroubCode = null;
											// Keeps -1 when the struct has no DTC parameter, and
											// that -1 is then written and used for the lookups
											// below.
											int    TmpTroubleCodeValue = -1;
											String TmpDtcText = null;
											String TmpDtcTextTi = null;
											short  TmpStatuOfDtc = 0;
											@SuppressWarnings("unused")
											String TmpDtcCounter = null;
											@SuppressWarnings("unused")
											String TmpDtcKm = null;
											MCDResponseParameter tmpStatusofDtcRP = null;

								
											// A new helper per DTC, used for the display-code
											// calculation and the environment-data reads.
											DtcHelper dtcH = new DtcHelper(log);
											
											mcdResponseParameterDtc = mcdResponseParametersStructDtcAndSR.getItemByName("DTC");

											if ( mcdResponseParameterDtc != null ) {
												
												log.debugJobExec(" DTC Parse C");

												// try to acess DTC DB Object, we are not sure it is mapped
												// so we test the call for errors
												
												MCDDbDiagTroubleCode tmpDbDtc = null;
												// getDbDTC has its own try, so an unmapped DTC falls
												// through to the raw-value path instead of aborting
												// the loop.
												try {
													 tmpDbDtc =  mcdResponseParameterDtc.getDbDTC();
												}
												catch (Exception e) {
													e.printStackTrace();
													log.errorDiagnExec("DTC not in EV");
												}

												if ( tmpDbDtc != null) {
													log.debugJobExec(" DTC Parse C1");
													
													TmpDisplTroubCode = tmpDbDtc.getDisplayTroubleCode();
													TmpTroubleCodeValue = (int) tmpDbDtc.getTroubleCode();
													TmpDtcText = tmpDbDtc.getDTCText();
													TmpDtcTextTi = tmpDbDtc.getDiagTroubleCodeTextID();
													
													log.debugJobExec(" DTC Parse C1-1 " + TmpDisplTroubCode);
													log.debugJobExec(" DTC Parse C1-2 " + TmpTroubleCodeValue);
													log.debugJobExec(" DTC Parse C1-3 " + TmpDtcText);
													log.debugJobExec(" DTC Parse C1-4 " + TmpDtcTextTi);
													
													log.debugJobExec("##** DB DTC SDG Count: " + tmpDbDtc.getDbSDGs().getCount());
													
												}
												else {
												
													// DTC not in database: calculate display code from raw value
													TmpTroubleCodeValue = (int) mcdResponseParameterDtc.getValue().getUint32();
													TmpDisplTroubCode = dtcH.calcDisplayTroubleCode(TmpTroubleCodeValue);
													

													// Fixed text and text ID used for every DTC without
													// a database entry.
													TmpDtcText = "unknown DTC";
													TmpDtcTextTi = "CYM100000";
												}
												
												
											}
											
											
											// The status parameter itself, not a copied value, is
											// passed to setOpaStatuOfDTC. It stays null when the
											// struct has no Statu item.
											mcdResponseParameterSR = mcdResponseParametersStructDtcAndSR.getItemByName("Statu");

											if ( mcdResponseParameterSR != null ) {
												tmpStatusofDtcRP = mcdResponseParameterSR;

												log.debugJobExec(" DTC Parse C1-5 " + TmpStatuOfDtc);
											}
											
											log.debugJobExec(" DTC Parse C2");
											
											// If the DTC parameter was missing, the display code
											// and texts are still null here and are passed on as
											// null.
											readAllDtcSF_EOPh.setOpaDisplTroubCode(opaRpDtc, TmpDisplTroubCode);
											readAllDtcSF_EOPh.setOpaTroubCodeValue(opaRpDtc, TmpTroubleCodeValue);
											
											// Text Type: Standard (String) and TextTable (TABLEROW_REF (string))
								        	readAllDtcSF_EOPh.setOpaDTCText(opaRpDtc, TmpDtcText);
								        	readAllDtcSF_EOPh.setOpaDTCTextTI(opaRpDtc, TmpDtcTextTi);
								        	
											readAllDtcSF_EOPh.setOpaStatuOfDTC(opaRpDtc, tmpStatusofDtcRP);

											
											
											// Freeze frame data: fixed example string
								        	readAllDtcSF_EOPh.setOpaFreezDataStrin(opaRpDtc, ("SpecialCounter1;516\r\n" + 
								        				                                               "SpecialCounter2;42"));
								        
											// Takes the byte field of the whole response message,
											// so every DTC of this response receives the same
											// bytes.
											readAllDtcSF_EOPh.addOpaFreezDataByteField(opaRpDtc, mcdResponse.getResponseMessage().getBytefield());
											
											
											/**
											 * read environment data, except for the BCM logical link
											 */
											
											if ( !jobLL.getDbObject().getShortName().equals("LL_BodyContrModulCycUDS")) {
												
												// Environment data is read only when the link's
												// database short name differs from
												// LL_BodyContrModulCycUDS.
												log.debugJobExec(" lesen Umgebungsdaten " + jobLL.getDbObject().getShortName());
												
												// get the Loop Counters or other none documented response codes
												try {
													// The returned string is parsed with Long.valueOf.
													// Non-numeric text throws, the silent catch below
													// handles it, and the support flag is then not
													// written.
													TmpDtcCounter = dtcH.getExtendedDtcInformation(jobLL, TmpTroubleCodeValue);
													
													if (TmpDtcCounter != null ) {
														// A count is marked supported with "TRUE". A null
														// result writes "FALSE" and no count.
														readAllDtcSF_EOPh.setOpaOperaCycleCount2(opaRpDtc, Long.valueOf(TmpDtcCounter));
														readAllDtcSF_EOPh.setOpaOperaCycleCount2Sup(opaRpDtc, "TRUE");
													}
													else {
														readAllDtcSF_EOPh.setOpaOperaCycleCount2Sup(opaRpDtc, "FALSE");
													}
												}
												catch (Exception e3 ) {
													// environment data is optional
												}
												
												// add Km
												try {
													TmpDtcKm = dtcH.getDtcSnapshotInformation(jobLL, TmpTroubleCodeValue, "abc");
												}
												catch (Exception e2) {
													// environment data is optional
												}
												
												log.debugJobExec(" DTC Parse C-3");
												
											}
											else {
												// Logged at level OFF. No environment data is
												// requested on this link.
												log.log(LogLevel.OFF, LogLevel.OFF, "!!! WORKARROUND !!! - lesen Umgebungsdaten f\u00ef\u00bf\u00bdr BCM abgeschaltet");
											}

										}
									}
									
									// Both counters advance only when the whole body succeeds. The
									// catch instead ends the loop.
									DtcCount = DtcCount - 1;
									dtcCountInc++;
								}
								catch (Exception e) {
									e.printStackTrace();
									log.errorJobExec("Error in DTC Calculation from MCD");
                                    DtcCount = -1;
								}

							}

					      }
					} catch (Exception e) {
							e.printStackTrace();
							// Also catches a missing DTCAndStatuRecor and any failure before the
							// loop starts.
							log.errorDiagnExec("DTCAndStatuRecor in Response nicht vorhanden");
					}

				}

			}
			catch( Exception e) {
				e.printStackTrace();
				log.fatalDiagnExec("Execution of Diag Comm Failed - ResponseCount1");
			}
							
		}
		
		try {
			// Runs whether or not parsing succeeded. When creation failed, mcdDiagCommTmp is null
			// and the exception is only printed.
			jobLL.removeDiagComPrimitive(mcdDiagCommTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		log.traceJobExec("OPA Parameter PLH");
		// Logs the final OPA tree, including every DTC struct added above.
		plh.listResponseParameters(rps_OPA_JobResul);
		
		// Returns 0 whenever execution reaches the end, whether or not any DTC was read.
		return 0;
	}	
	
}

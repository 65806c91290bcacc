/*
 * Reads the diagnostic trouble codes stored in the ECU on the job's logical link and copies them
 * into the job's OPA_JobResul output structure. execute stores its four arguments in inherited
 * fields, runs prepareJob and then executeGuarded, and sends mcdJobResult as the final result even
 * when executeGuarded throws. initResponseParameters resolves the output parameter handles and
 * decides whether the DTC count is written as a 16-bit or a 32-bit value.
 * fillResponseParametersInitial and executeGuarded both rely on that decision. executeGuarded runs
 * the DS_ReadDTCInforReporDTCByStatuMask service with the caller's status mask and turns each
 * STRUC_DTCAndStatuRecor entry of the single expected response into a new DTC structure under
 * EOPFDTCInforParam. Errors are caught and logged at each step, so the job keeps going and still
 * sends a result.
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
import de.daldazo.mcd.jobs.cyclone.readalldtc.ReadAllDtcSF_EopStruct;
import de.daldazo.mcd.jobs.logger.LogLevel;

public class MCD3_ReadAllDTC extends SingleEcuJobCyclone {

	/**
	 * Logged at the start of every execute call, so the running job build can be identified in the
	 * logs.
	 */
	String jobVersionNumber = "ReadAllDTC_V_2024_07_23_V1";

	// *** Output Parameters ***
	MCDResponseParameter rp_OPA_JobResul = null;
	MCDResponseParameters rps_OPA_JobResul = null;
	
	/**
	 * Children of OPA_JobResul, looked up by short name in initResponseParameters. Each one stays
	 * null if its lookup fails.
	 */
	MCDResponseParameter rp_OPA_NumbeOfDTCs=null;
	MCDResponseParameter rp_OPA_DTCStatuAvailMask=null;
	MCDResponseParameter rp_OPA_EOPFDTCInforParam=null;
	/**
	 * Child collection of EOPFDTCInforParam. executeGuarded appends one DTC structure to it for
	 * each decoded record, through ReadAllDtcSF_EopStruct.addDtcStructToOpa.
	 */
	MCDResponseParameters rps_OPA_EOPFDTCInforParam=null;
	
	/**
	 * Assigned only when EOPFDTCInforParam has exactly one child at init time, and then holds that
	 * child.
	 */
	MCDResponseParameter rp_OPA_STRUC_DTCInfoRecorConte=null;
	MCDResponseParameters rps_OPA_STRUC_DTCInfoRecorConte=null;
	
	/**
	 * Set by initResponseParameters when the NumbeOfDTCs output reports data type code 11. It
	 * selects whether the DTC count is created and stored with the 32-bit setter or the 16-bit
	 * setter.
	 */
	Boolean nrOfDtcIsUInt32 = Boolean.valueOf(false);

	Boolean structCreated = Boolean.valueOf(false);

	@Override
	protected void initResponseParameters() {

		// Resolves the output handles in three independent stages, each with its own catch. A
		// failure in one stage leaves later handles null, but the count type check at the end
		// still runs.
		log.infoJobExec("*** Job Subfunction: initResponseParameters started ***");

		try {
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
		// The nested lookups run only when the EOPFDTCInforParam handle was found. Otherwise the
		// method logs and moves on to the count type check.
		if (rp_OPA_EOPFDTCInforParam != null) {

			log.traceJobExec("Job Subfunction: initResponseParameters: rp_OPA_EOPFDTCInforParam not null");
			try {
				rps_OPA_EOPFDTCInforParam=rp_OPA_EOPFDTCInforParam.getParameters();
			}
			catch(Exception e) {
				e.printStackTrace();
				 log.traceJobExec("Error in rps_OPA_EOPFDTCInforParam = rp_OPA_EOPFDTCInforParam.getParameters()");
			}
			if (rps_OPA_EOPFDTCInforParam != null) {
				try {
					log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam not null");
					log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam Count : "+rps_OPA_EOPFDTCInforParam.getCount());
					// The single child is kept only when the count is exactly one. With zero or
					// several children, rp_OPA_STRUC_DTCInfoRecorConte stays null.
					if (rps_OPA_EOPFDTCInforParam.getCount() ==1 ) {
						log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam (the only one) - Short Name: "+rps_OPA_EOPFDTCInforParam.getItemByIndex(0).getShortName());
						log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam (the only one) - DataType: "+rps_OPA_EOPFDTCInforParam.getItemByIndex(0).getDataType());
						log.traceJobExec("Job Subfunction: initResponseParameters: rps_OPA_EOPFDTCInforParam (the only one) - McdParameterType: "+rps_OPA_EOPFDTCInforParam.getItemByIndex(0).getMCDParameterType());
						
						try {
							rp_OPA_STRUC_DTCInfoRecorConte = rps_OPA_EOPFDTCInforParam.getItemByIndex(0);
						}
						catch (Exception e) {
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
			else log.infoJobExec("rps_OPA_EOPFDTCInforParam is NULL");
		}
		
		else log.infoJobExec("rp_OPA_EOPFDTCInforParam is NULL");
		
		log.traceJobExec("Job Subfunction: initResponseParameters: Step B");
		// Any exception here, including one from a null rp_OPA_NumbeOfDTCs, is swallowed.
		// nrOfDtcIsUInt32 then stays false and the 16-bit path is used.
		try {
			log.traceJobExec("rp_OPA_NumbeOfDTCs - Element: "+rp_OPA_NumbeOfDTCs);
			
			log.traceJobExec("rp_OPA_NumbeOfDTCs ShortName: "+rp_OPA_NumbeOfDTCs.getShortName());
			
			
			log.traceJobExec("rp_OPA_NumbeOfDTCs DataType: "+rp_OPA_NumbeOfDTCs.getDataType());
			// Only data type code 11 switches to the 32-bit path; every other code keeps the
			// 16-bit setters.
			if (rp_OPA_NumbeOfDTCs.getDataType() == 11)
				nrOfDtcIsUInt32 = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		log.infoJobExec("*** Job Subfunction: initResponseParameters finished ***");
	}

	// hier werden Werte für z.B. einen String abgelegt...
	@Override
	protected void fillResponseParametersInitial() {
		// Writes starting values into the outputs before the diagnostic service runs: a DTC count
		// of zero, and a status availability mask from a freshly built DTC_Status_Mask. It reads
		// nrOfDtcIsUInt32, so initResponseParameters must run first for a 32-bit count to be
		// chosen.
		log.infoJobExec("*** Job Subfunction: fillResponseParameters started ***");
		
		try {
			log.infoJobExec("Job API: "+jobApi.toString()+" # "+ jobApi.getObjectType());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		log.infoJobExec("fillResponseParameters - Step a0");
		try {

			MCDValue mcdValueNrOfDtc;
			
			// The data type code passed to createValue and the setter used below must agree. Code
			// 10 pairs with setUint16 and code 11 with setUint32, and the same flag selects both.
			if (nrOfDtcIsUInt32==false) {
				mcdValueNrOfDtc = jobApi.createValue(10);

			} else {
				mcdValueNrOfDtc = jobApi.createValue(11);

			}

			log.infoJobExec("fillResponseParameters - Step a1");
			if (nrOfDtcIsUInt32==false) {
				mcdValueNrOfDtc.setUint16(0);

			} else {
				mcdValueNrOfDtc.setUint32(0);

			}

			log.infoJobExec("fillResponseParameters - Step a2");
			// This zero remains the published count when executeGuarded finds no DTC records,
			// because the count is only overwritten inside its nrOfDtc > 0 branch.
			rp_OPA_NumbeOfDTCs.setValue(mcdValueNrOfDtc);

			log.infoJobExec("fillResponseParameters - Step a3");
			log.infoJobExec("Nr of DTC Read: " + plh.getMcdValueAsString(rp_OPA_NumbeOfDTCs.getValue()));
		} catch (MCDException e2) {
			e2.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - asd2");
		}

		log.infoJobExec("fillResponseParameters - Step a4");
		DTC_Status_Mask dtcSM_Out = new DTC_Status_Mask(log);
		log.infoJobExec("fillResponseParameters - Step a5");
		try {
			// A new DTC_Status_Mask, built only from the logger, supplies the value written into
			// DTCStatuAvailMask.
			dtcSM_Out.fillMCDResponseParameter(rp_OPA_DTCStatuAvailMask, jobApi);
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

			// A missing job request is only logged. The IPA_DTCStatuMask lookup below serves
			// logging only and changes no output.
			if (mcdRequest != null) {
				MCDRequestParameters mcdRequestParameters = mcdRequest.getRequestParameters();
				log.infoDiagnExec("Job Request Parameters: " + mcdRequestParameters.getCount());

				try {
					MCDRequestParameter mcdRequestParameter = mcdRequestParameters.getItemByName("IPA_DTCStatuMask");

					log.infoDiagnExec(" Job Request Parameter IPA_DTCStatuMask DataType: "
							+ mcdRequestParameter.getDataType());

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				log.fatalJobExec("Job Requst  is null");
		} catch (MCDException e5) {
			e5.printStackTrace();
			log.errorJobExec("Error in initResponseParameter - adsa2");
		}
		log.infoJobExec("*** Job Subfunction: fillResponseParameters finished ***");
	}

	public void execute(MCDRequestParameters mcdJobRequestParameters_, MCDJobApi mcdJobApi_, MCDLogicalLink mcdSingleECUJobLL_,
			MCDSingleEcuJob mcdSingleEcuJob_) throws MCDException {
		log.log(LogLevel.OFF,LogLevel.OFF, "Job executed");
		log.log(LogLevel.OFF, LogLevel.OFF, "Job Version Number : "+jobVersionNumber);

		// The arguments are kept in inherited fields because executeGuarded reads jobIpa, jobApi
		// and jobLL from there rather than from parameters.
		jobIpa = mcdJobRequestParameters_;

		jobApi = mcdJobApi_;

		jobLL = mcdSingleECUJobLL_;

		jobObject = mcdSingleEcuJob_;
		prepareJob();
		try {
			executeGuarded();
		}

		catch (Exception e) {
			e.printStackTrace();
			log.fatalJobExec("Error in Function ExecuteGuarded");
		}

		// Sending sits in its own try, outside the one around executeGuarded, so a result is still
		// sent when executeGuarded fails.
		try {
			log.infoJobExec("Send Final Result");
			jobApi.sendFinalResult(mcdJobResult);
		} catch (MCDException e) {
			e.printStackTrace();
			log.fatalJobExec("ERROR in Final Result Creation");
		}
		exit();
		log.infoJobExec("Job Subfunction: execute finished");
	}

	public int executeGuarded() {

		// Always returns 0. Success or failure shows only in the logs and in whichever outputs
		// were filled.
		log.infoJobExec("*** Execute Guarded ***");

		ReadAllDtcSF_EopStruct readAllDtcSf_EopStruct = null;

		MCDResponses mcdResponses = null;
		MCDDiagComPrimitive mcdDiagCommTmp = null;
		MCDRequestParameters mcdRequestParametersTmp = null;
		MCDRequestParameter mcdRP_StatusMask = null;
		MCDResponse mcdResponse = null;

		
		// responsesCount stays 0 when creating or running the service fails. Execution then takes
		// the 'Response Count != 1' branch and never touches the null mcdResponses.
		long responsesCount = 0;
		
		long nrOfDtc = 0;
		DTC_Status_Mask dtcSM = new DTC_Status_Mask(log);

		doVis();

		// =========== DIAGCOMM ==
		// DS_ReadDTCInforReporDTCByStatuMask

		try {
			// DiagComm create Element
			log.debugJobExec("createDiagCommTmp");
			// The primitive is created on the job's logical link and removed again near the end of
			// this method, whether or not parsing succeeded.
			mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName("DS_ReadDTCInforReporDTCByStatuMask");

			// Fill ReqParam
			log.debugJobExec("DiagCommTmp - set Parameter");
			mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();

			log.debugJobExec("DiagCommTmp - set Parameter - get Param DTCStatuMask");
			mcdRP_StatusMask = mcdRequestParametersTmp.getItemByName("DTCStatuMask");

			log.debugJobExec("DiagCommTmp - set Parameter - fill Param DTCStatuMask");

			log.debugJobExec("DiagCommTmp - DTCStatuMask  - PendiDTC: "
					+ mcdRP_StatusMask.getParameters().getItemByName("PendiDTC").getShortName());
			log.debugJobExec("DiagCommTmp - DTCStatuMask  - PendiDTC - DT: "
					+ mcdRP_StatusMask.getParameters().getItemByName("PendiDTC").getDataType());
			
			try {
				log.debugJobExec("DiagCommTmp - DTCStatuMask  - PendiDTC - Value - DT: "
					+ mcdRP_StatusMask.getParameters().getItemByName("PendiDTC").getValue().getDataType());	
			}
			catch(Exception e) {
				e.printStackTrace();
				log.debugJobExec("DiagCommTmp - DTCStatuMask  - PendiDTC - Value - DT: ERROR");
			}
			log.traceJobExec("mcdRP_StatusMask-Java Element before Fill:"+mcdRP_StatusMask);
			
			try {
				// Copies the caller's IPA_DTCStatuMask request parameter into the service's
				// DTCStatuMask. If the copy fails, the service still runs with the mask as it was
				// created.
				dtcSM.copyMCDReqP2MCDReqP(jobIpa.getItemByName("IPA_DTCStatuMask"), mcdRP_StatusMask);

				log.traceJobExec("Fill of dtcSM.fillMCDRequestParameter successfull");
			} catch (Exception e) {
				e.printStackTrace();
				log.errorJobExec("Error in dtcSM.fillMCDRequestParameter");
			}

			log.traceJobExec("mcdRP_StatusMask-Java Element after Fill:"+mcdRP_StatusMask);

			log.debugJobExec("DiagCommTmp - DTCStatuMask  - PendiDTC: "
					+ mcdRP_StatusMask.getParameters().getItemByName("PendiDTC").getShortName());
			log.debugJobExec("DiagCommTmp - DTCStatuMask  - PendiDTC - DT: "
					+ mcdRP_StatusMask.getParameters().getItemByName("PendiDTC").getDataType());
			
			
			try {
				log.debugJobExec("DiagCommTmp - DTCStatuMask  - PendiDTC - DT: "
					+ mcdRP_StatusMask.getParameters().getItemByName("PendiDTC").getValue().getUnicode2string());
			
			}
			
			catch(Exception e) {
				e.printStackTrace();
			}
			
			MCDResult mcdResultDiagCommTmp = null;

			// Execute Diagcomm
			log.debugJobExec("DiagCommTmp - executeSync");
			try {
				// A failed synchronous execution leaves mcdResultDiagCommTmp null, and then no
				// responses are read.
				mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();
			} catch (Exception e) {
				e.printStackTrace();
				log.fatalDiagnExec("Execution of Diag Comm Failed");
			}
			
			if (mcdResultDiagCommTmp != null) {
				log.debugJobExec("DiagCommTmp - ErrorCode (int): " + mcdResultDiagCommTmp.getError().getCode());
				log.debugJobExec("DiagCommTmp - ErrorCode (String): "
						+ mcdResultDiagCommTmp.getError().getCodeDescription());
				log.infoDiagnExec("DiagComm: DS_ReadDTCInforReporDTCByStatuMask /  executed with ErrorCode: "
						+ mcdResultDiagCommTmp.getError().getCodeDescription());

				mcdResponses = mcdResultDiagCommTmp.getResponses();
				log.debugJobExec("DiagCommTmp - Responses Count:" + mcdResponses.getCount());
				responsesCount = mcdResponses.getCount();
			} else
				log.errorJobExec("mcdResultDiagCommTmp is null");

		} catch (MCDException e1) {
			e1.printStackTrace();
			log.debugJobExec("create and execute DiagComm Failed");
		}

		// Exactly one response is required. With zero or several responses, the outputs keep the
		// values set by fillResponseParametersInitial.
		if (responsesCount == 1) {

			try {
				mcdResponse = mcdResponses.getItemByIndex(0);

				log.debugJobExec("DiagCommTmp - Response ShortName: " + mcdResponse.getShortName());
				log.debugJobExec("DiagCommTmp - Response ObjectType: " + mcdResponse.getDbObject().getObjectType());
				log.debugJobExec("DiagCommTmp - Response ResponseType: " + mcdResponse.getDbObject().getResponseType());

				// Records are parsed only from a response with this short name. Any other single
				// response is skipped without a log entry.
				if (mcdResponse.getShortName().equals("RP_ReadDTCInforReporDTCByStatuMask")) {
					log.debugJobExec("Response entspricht erwartetem Namen");

					log.debugJobExec("Response - Anzahl: " + mcdResponse.getResponseParameters().getCount());
					
					
					log.traceJobExec("* Response an PLH *");
					plh.listResponseParameters(mcdResponse.getResponseParameters());
					
					try {
						
					MCDResponseParameter mcdResponseParameter = mcdResponse.getResponseParameters()
							.getItemByName("DTCAndStatuRecor");

					

					log.debugDiagnExec(
							"Contend of DTCAndStatuRecor" + plh.getMcdValueAsString(mcdResponseParameter.getValue()));

					// This value, read as an unsigned 32-bit number, only gates the parsing. The
					// count that is written out and iterated is the number of child parameters.
					nrOfDtc = mcdResponseParameter.getValue().getUint32();

					if (nrOfDtc > 0) {
						log.debugJobExec("Nr Of Parameters : " + mcdResponseParameter.getParameters().getCount());

						// Flexibler DTC Count
						long dtcCount = -1;
						int dtcCountInc = 0;

						// For a record field with three children, dtcCount starts at 3. The loop
						// then reads indices 0, 1 and 2 through dtcCountInc before dtcCount
						// reaches 0.
						dtcCount = mcdResponseParameter.getParameters().getCount();

						// DTC Count is known, write it to OPA NumbeOfDTCs
						try {
							MCDValue mcdValueTmp = rp_OPA_NumbeOfDTCs.getValue();
							log.traceJobExec("mcdValueTmp: " + mcdValueTmp + " DT: " + mcdValueTmp.getDataType());

							// The setter must match the value type chosen during init. On the
							// 16-bit path, dtcCount is first cast to int.
							if (nrOfDtcIsUInt32==false) {

								mcdValueTmp.setUint16((int) dtcCount);
							}

							else {
								mcdValueTmp.setUint32(dtcCount);
							}
							rp_OPA_NumbeOfDTCs.setValue(mcdValueTmp);

						}

						catch (Exception e) {
							e.printStackTrace();
							log.errorJobExec("Setzen der NumbeOfDTCs in OPA fehlgeschlagen");
						}

						// One helper instance serves the whole loop and appends a new output
						// structure for each matching record.
						readAllDtcSf_EopStruct = new ReadAllDtcSF_EopStruct(log, jobApi);

						// Each pass consumes one child. An exception sets dtcCount to -1, which
						// ends the loop and leaves the DTC structures already added in place.
						while (dtcCount > 0) {
							MCDResponseParameter mcdResponseParameterStructDtcAndSR = null;
							MCDResponseParameters mcdResponseParametersStructDtcAndSR = null;

							MCDResponseParameter mcdResponseParameterDtc = null;
							MCDResponseParameter mcdResponseParameterSr = null;

							try {

								mcdResponseParameterStructDtcAndSR = mcdResponseParameter.getParameters()
										.getItemByIndex(dtcCountInc);

								log.debugJobExec(
										"DTC Nr " + dtcCountInc + " - Name: " + mcdResponseParameterStructDtcAndSR
												.getShortName());

								log.debugJobExec(
										"DTC Nr " + dtcCountInc + " - Type: " + mcdResponseParameterStructDtcAndSR.getType());
								log.debugJobExec(
										"DTC Nr " + dtcCountInc + " - DataType: " + mcdResponseParameterStructDtcAndSR.getDataType());
								
								// Children with any other short name still advance both counters
								// but add no output structure.
								if (mcdResponseParameterStructDtcAndSR != null && mcdResponseParameterStructDtcAndSR
										.getShortName().equals("STRUC_DTCAndStatuRecor")) {

									// OPA_STRUC_DTCInfoRecorConte DTC
									mcdResponseParametersStructDtcAndSR = mcdResponseParameterStructDtcAndSR
											.getParameters();

									log.debugJobExec(" DTC Parse A");
									// The output structure is appended before the record's fields
									// are read, so it exists even when the DTC child is missing.
									// Its fields are filled from the temporaries below.
									MCDResponseParameter opaRpDtc = readAllDtcSf_EopStruct
											.addDtcStructToOpa(rps_OPA_EOPFDTCInforParam);

									log.debugJobExec(" DTC Parse B");

									// Defaults that apply when no DTC child is present: null
									// strings and a trouble code value of -1.
									String TmpDisplTroubCode = null;
									int TmpTroubleCodeValue = -1;
									
									String TmpDtcText = null, TmpDtcTextTi = null;

									short TmpStatuOfDtc = 0;
									MCDResponseParameter tmpStatusofDtcRP = null;

									// DTC

									// DTCandSR.DTC
									mcdResponseParameterDtc = mcdResponseParametersStructDtcAndSR.getItemByName("DTC");

									// Write Dtc value
									if (mcdResponseParameterDtc != null) {

										log.debugJobExec(" DTC Parse C");

										MCDDbDiagTroubleCode tmpDbDtc = null;

										// A failing getDbDTC is treated like a DTC with no
										// database entry, so the raw value is used instead.
										try {
											tmpDbDtc = mcdResponseParameterDtc.getDbDTC();
										}

										catch (Exception e) {
											e.printStackTrace();
											log.errorDiagnExec("DTC not in EV");
										}

										// Dtc in EV
										if (tmpDbDtc != null) {
											log.debugJobExec(" DTC Parse C1"); // DTC steht in EV

											TmpDisplTroubCode = tmpDbDtc.getDisplayTroubleCode();
											// The database trouble code is cast to int to fit the
											// OPA setter.
											TmpTroubleCodeValue = (int) tmpDbDtc.getTroubleCode();
											
											TmpDtcText = tmpDbDtc.getDTCText();
											TmpDtcTextTi = tmpDbDtc.getDiagTroubleCodeTextID();

											log.debugJobExec(" DTC Parse C1-1 " + TmpDisplTroubCode);
											log.debugJobExec(" DTC Parse C1-2 " + TmpTroubleCodeValue);
											log.debugJobExec(" DTC Parse C1-3 " + TmpDtcText);
											log.debugJobExec(" DTC Parse C1-4 " + TmpDtcTextTi);
										}

										else {
											// DTC not in EV: take the raw value
											TmpTroubleCodeValue = (int) mcdResponseParameterDtc.getValue()
													.getUint32();
										}

									}

									// Statusbyte
									mcdResponseParameterSr = mcdResponseParametersStructDtcAndSR.getItemByName("Statu");
									// The status child is handed over as a whole parameter object
									// rather than as a number. When it is absent, null is passed
									// to setOpaStatuOfDTC.
									if (mcdResponseParameterSr != null) {

										tmpStatusofDtcRP = mcdResponseParameterSr;
										log.debugJobExec(" DTC Parse C1-5 " + TmpStatuOfDtc);
									}
									
									log.debugJobExec(" DTC Parse C2");

									// All five fields are written to the structure added for this
									// record, whether they came from the database entry, the raw
									// value or the defaults.
									readAllDtcSf_EopStruct.setOpaDisplTroubCode(opaRpDtc, TmpDisplTroubCode);
									readAllDtcSf_EopStruct.setOpaTroubCodeValue(opaRpDtc, TmpTroubleCodeValue);
									
									readAllDtcSf_EopStruct.setOpaDTCText(opaRpDtc, TmpDtcText);
									readAllDtcSf_EopStruct.setOpaDTCTextTI(opaRpDtc, TmpDtcTextTi);

									readAllDtcSf_EopStruct.setOpaStatuOfDTC(opaRpDtc, tmpStatusofDtcRP);

									log.debugJobExec(" DTC Parse C-3");
								}

								// Both counters advance together, so dtcCountInc always indexes
								// the next unread child.
								dtcCount--;
								dtcCountInc++;

							}

							catch (Exception e) {
								e.printStackTrace();
								log.errorJobExec("Error in DTC Calculation from MCD");
								dtcCount = -1;
							}

						}
					}
					
					}
					
					
					catch(Exception e) {
						e.printStackTrace();
						log.errorDiagnExec("DTCAndStatuRecor in Response nicht vorhanden");
						
					}
					
				}

			} catch (MCDException e) {
				e.printStackTrace();
				log.errorJobExec("Error in Parse Response");
			}

		}

		else {
			log.debugJobExec("Response Count != 1");
		}

		log.debugJobExec("End Calculation of DTC");

		try {
			// Runs after parsing, whether or not it succeeded, to release the primitive created
			// above. A failure here, including one from a null primitive, is only printed.
			jobLL.removeDiagComPrimitive(mcdDiagCommTmp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Lists the final output tree for tracing before execute sends the result.
			plh.listResponseParameters(rps_OPA_JobResul);
		} catch (MCDException e1) {
			e1.printStackTrace();
		}

		

		log.debugJobExec("End excuteGuarded");
		return 0;
	}

}

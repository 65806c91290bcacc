/*
 * Reads ECU identification values over an ASAM MCD logical link. Each read runs the service
 * "DS_ReadDataByIdentDID" with an identifier text and takes a value out of the response's
 * "DataRecor" structure. Most public methods delegate to handleDID, passing the identifier long
 * name and a name suffix to find inside the data record; several try a second identifier when the
 * first yields null. On the normal path, each read creates a temporary diag com primitive on the
 * shared link, executes it synchronously, and removes it before the responses are examined.
 * MCDException from these calls is caught and printed, and the method then returns null.
 */
package de.daldazo.mcd.jobs.cyclone.standecuident;

import asam.d.MCDDbParameter;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import de.daldazo.mcd.jobs.util.ParamListsHelper;

/**
 * Holds only a logger, a logical link and a helper, all set by the constructor and never
 * reassigned here, so the read methods keep no state between calls and can be called in any order
 * after construction.
 */
public class StandEcuIdentSF {
	
	protected TwoLevelLogger 		log = null;
	/**
	 * Link on which every temporary primitive is created, executed and removed; the constructor
	 * already reads its database short name, so it must be usable at construction.
	 */
	protected MCDLogicalLink 		jobLL = null;
	/**
	 * Built with the same logger; used only to render values as text and to list response
	 * parameters into the trace log.
	 */
	protected ParamListsHelper		plh = null;
			
	
	/**
	 * Stores the logger and link, then logs the link's short name; an MCDException from that
	 * lookup is only printed, so construction still completes.
	 */
	public StandEcuIdentSF(TwoLevelLogger pLog, MCDLogicalLink pJobLL) {
		log = pLog;
		jobLL = pJobLL;
		plh = new ParamListsHelper(pLog);
		log.debugJobExec("StandEcuIdentSF - Constructor");
		try {
			log.debugJobExec("StandEcuIdentSF - LL Name "+ jobLL.getDbObject().getShortName());
		} catch (MCDException e) {
				e.printStackTrace();
		}	
	}	
	
	
	/**
	 * Sets the identifier text without first checking it against the parameter's text table, which
	 * handleDID does. It picks the child by the exact name "VehicIdentNumbe" rather than by
	 * suffix. It returns null unless there is exactly one response and its short name is
	 * "RP_ReadDataByIdentDID".
	 */
	public MCDResponseParameter handleVehicIdentNumbe() {
		log.debugJobExec("StandEcuIdentSF - handleVehicIdentNumbe");
		MCDResponseParameter returnMcdRP = null;
		// Create DiagCommTmp
		log.debugJobExec("createDiagCommTmp");
        MCDDiagComPrimitive mcdDiagCommTmp;          
        MCDResult mcdResultDiagCommTmp = null;
        MCDResponses mcdResponses = null;
		try {
	        // If the link's database has no service by this name, the MCDException goes to the
	        // outer catch and the method returns null.
	        mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName("DS_ReadDataByIdentDID");
	        log.debugJobExec("DiagCommTmp - set Parameter");
	        // Set its Parameters 
	        MCDRequestParameters mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();
	        MCDRequestParameter mcdRequestParameterTmp = mcdRequestParametersTmp.getItemByName("DataIdent");
	 		MCDValue mcdValueTmpString = mcdRequestParameterTmp.createValue();
	 		// The identifier is given as its text-table long name, the same kind of name handleDID
	 		// looks for among the parameter's text table elements.
	 		mcdValueTmpString.setUnicode2string("Vehicle Identification Number");
	 		mcdRequestParameterTmp.setValue(mcdValueTmpString);
	 		

	 		log.debugJobExec("DiagCommTmp - ShortName: "+mcdDiagCommTmp.getDbObject().getShortName());
	 		log.debugJobExec("DiagCommTmp - Request ShortName: "+mcdDiagCommTmp.getRequest().getDbObject().getShortName());
	 		log.debugJobExec("DiagCommTmp - Request Value: "+ plh.getMcdValueAsString(mcdDiagCommTmp.getRequest().getRequestParameters().getItemByName("DataIdent").getValue()));
	 		
	 		// Execute Construct
	 		log.debugJobExec("DiagCommTmp - executeSync");
	 		mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();
	 		log.debugJobExec("DiagCommTmp - ErrorCode: "+mcdResultDiagCommTmp.getError().getCodeDescription());
	 		log.infoDiagnExec("DiagComm: DS_ReadDataByIdentDID / Vehicle Identification Number executed with ErrorCode: "+mcdResultDiagCommTmp.getError().getCodeDescription());
	 		mcdResponses = mcdResultDiagCommTmp.getResponses();
	 		// The primitive is removed from the link as soon as its responses are fetched; after
	 		// that, only the responses already held in mcdResponses are read.
	 		jobLL.removeDiagComPrimitive(mcdDiagCommTmp);
	 		log.debugJobExec("DiagCommTmp - Responses Count:"+mcdResponses.getCount());
	 		
	 		
	 		// Zero or several responses are treated the same as a failed read: nothing is
	 		// returned.
	 		if (mcdResponses != null && mcdResponses.getCount() == 1) {
		 		MCDResponse mcdResponse = mcdResponses.getItemByIndex(0);
		 		log.debugJobExec("DiagCommTmp - Response ShortName: "+ mcdResponse.getShortName());
		 		
		 		// Continue only if "positive" response  
				if (mcdResponse.getShortName().equals("RP_ReadDataByIdentDID")) {
					
					log.debugJobExec("Response entspricht erwartetem Namen");
					// Create McdResponse + Trace it
					log.debugJobExec("Response - Anzahl: "+mcdResponse.getResponseParameters().getCount());
					log.traceJobExec("* Response an PLH *");
			 		plh.listResponseParameters(mcdResponse.getResponseParameters());
			 		
			 		
			 		// Get "positive" response
					try {
						MCDResponseParameter mcdResponseParameter = null;
						MCDResponseParameter mcdResponseParameterDR = mcdResponse.getResponseParameters().getItemByName("DataRecor");
						
						try {
							// Kept in its own try so a missing DataRecor only prints a trace here;
							// the null check below then decides the path.
							log.debugDiagnExec("Child of Data Recor: "+ mcdResponseParameterDR.getParameters().getCount());
								
						}
						catch (Exception e)	{
							e.printStackTrace();
						}
						
						if (mcdResponseParameterDR != null && mcdResponseParameterDR.getParameters().getCount() > 0) {
							try {
								// This is an exact name lookup; a throw here is reported as "No
								// Matching Pattern".
								mcdResponseParameter = mcdResponseParameterDR.getParameters().getItemByName("VehicIdentNumbe");
							}
							catch (Exception e)	{
								e.printStackTrace();
								log.errorJobExec("No Matching Pattern in Data Record");								
							}
						}
						else {
							log.errorJobExec("No Structure in Data Record");
						}

						log.debugDiagnExec("Contend of Data Recor" + plh.getMcdValueAsString(mcdResponseParameter.getValue()));
						returnMcdRP = mcdResponseParameter;
					}
					catch (Exception e)	{
						e.printStackTrace();
						log.errorDiagnExec("Data Record in Response nicht vorhanden");	
					}
				}
			}
		}
		catch (MCDException e1)	{
			e1.printStackTrace();
		}
		
		return returnMcdRP;
	}
	

	// switched to handleDID
	public MCDResponseParameter handleECUSeriaNumbe_OLD() {
		// Unlike the other readers, this returns the whole DataRecor parameter instead of one
		// child inside it, so callers receive the structure itself.
		MCDResponseParameter returnMcdRP = null;
		
		// Create DiagCommTmp
		log.debugJobExec("createDiagCommTmp");
        MCDDiagComPrimitive mcdDiagCommTmp;          
        MCDResult mcdResultDiagCommTmp = null;
        MCDResponses mcdResponses = null;
		try {
	        mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName("DS_ReadDataByIdentDID");
	        log.debugJobExec("DiagCommTmp - set Parameter");
	        // Set its Parameters 
	        MCDRequestParameters mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();
	        MCDRequestParameter mcdRequestParameterTmp = mcdRequestParametersTmp.getItemByName("DataIdent");
	 		MCDValue mcdValueTmpString = mcdRequestParameterTmp.createValue();
	 		// The identifier is given as the text "ECUSeriaNumbe", while handleECUSeriaNumbe
	 		// passes the long name "ECU Serial Number".
	 		mcdValueTmpString.setUnicode2string("ECUSeriaNumbe");
	 		mcdRequestParameterTmp.setValue(mcdValueTmpString);
	 		
	 		// Execute Construct
	 		log.debugJobExec("DiagCommTmp - executeSync");
	 		mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();
	 		log.debugJobExec("DiagCommTmp - ErrorCode: "+mcdResultDiagCommTmp.getError().getCodeDescription());
	 		log.infoDiagnExec("DiagComm: DS_ReadDataByIdentDID / ECUSeriaNumbe executed with ErrorCode: "+mcdResultDiagCommTmp.getError().getCodeDescription());
	 		mcdResponses = mcdResultDiagCommTmp.getResponses();
	 		jobLL.removeDiagComPrimitive(mcdDiagCommTmp);
	 		log.debugJobExec("DiagCommTmp - Responses Count:"+mcdResponses.getCount());
	 		
	 		if (mcdResponses != null && mcdResponses.getCount() == 1) {
		 		MCDResponse mcdResponse = mcdResponses.getItemByIndex(0);
		 		log.debugJobExec("DiagCommTmp - Response ShortName: "+ mcdResponse.getShortName());
		 		
		 		// Continue only if "positive" response  
				if (mcdResponse.getShortName().equals("RP_ReadDataByIdentDID")) {
					
					log.debugJobExec("Response entspricht erwartetem Namen");
					// Create McdResponse + Trace it
					log.debugJobExec("Response - Anzahl: "+mcdResponse.getResponseParameters().getCount());
					log.traceJobExec("* Response an PLH *");
			 		plh.listResponseParameters(mcdResponse.getResponseParameters());
			 		
			 		// Get "positive" response
					try {
						// DataRecor is taken directly from the top-level response parameters; no
						// child lookup or error-flag check happens before it is returned.
						MCDResponseParameter mcdResponseParameter = mcdResponse.getResponseParameters().getItemByName("DataRecor");
						log.debugDiagnExec("Contend of Data Recor" + plh.getMcdValueAsString(mcdResponseParameter.getValue()));
						try {
							returnMcdRP = mcdResponseParameter;
						}
						catch (Exception e)	{
							e.printStackTrace();
							log.errorJobExec("Setzen des McdParameter aus Data Recor nicht m  ue glich");
							}
					}
					catch (Exception e)	{
						e.printStackTrace();
						log.errorDiagnExec("Data Record in Response nicht vorhanden");	
					}
				}
			}
		}
		catch (MCDException e1)	{
			e1.printStackTrace();
		}
		
		return returnMcdRP;
	}


	/**
	 * Delegates to handleDID with the identifier long name and the suffix to match inside the data
	 * record; the same pattern holds for the single-call wrappers below.
	 */
	public MCDResponseParameter handleECUSeriaNumbe() {
		return handleDID("ECU Serial Number", "ECUSeriaNumbe");
	}
	
	
	public MCDResponseParameter handleVehicManufECUSoftwNumbe() {
		return handleDID("Vehicle Manufacturer ECU Software Number", "VehicManufECUSoftwNumbe");
	}


	public MCDResponseParameter handleECUCoreAssemNumbe() {
		return handleDID("ECU Core Assembly Number", "ECUCoreAssemNumbe");
	}
	
	
	public MCDResponseParameter handleECUDelivAssemNumbe() {
		return handleDID("ECU Delivery Assembly Number", "ECUDelivAssemNumbe");
	}
	
	
	/**
	 * Tries the primary identifier first and reads the second one only when the first gives null.
	 * A null result therefore means both reads failed, were rejected, or had no matching
	 * error-free child.
	 */
	public MCDResponseParameter handleSubsySpeciDiagnSpeciPartNumbe() {
		MCDResponseParameter returnMcdRP = null;
		
		returnMcdRP = handleDID("Subsystem Specific Diagnostic Specification Part Number", "SubsySpeciDiagnSpeciPartNumbe");
		if (returnMcdRP == null) {
			returnMcdRP = handleDID("On-line Diagnostic Database Reference Number", "OnLineDiagnDatabReferNumbe");
		}
		return returnMcdRP;
	}
	
	
	public MCDResponseParameter handleDiagnSpeciVersi() {
		return handleDID("Diagnostic Specification Version", "DiagnSpeciVersi");
	}
	
		
	public MCDResponseParameter handleECUHardwNumbe() {
		MCDResponseParameter returnMcdRP = null;
		
		// Same primary-then-fallback order: the manufacturer hardware number is read only when the
		// plain hardware number gives null.
		returnMcdRP = handleDID("ECU Hardware Number", "ECUHardwNumbe");
		if (returnMcdRP == null) {
			returnMcdRP = handleDID("Vehicle Manufacturer ECU Hardware Number", "VehicManufECUHardwNumbe");
		}
		return returnMcdRP;
	}
	
	
	public MCDResponseParameter handleECUMainCalibDataNumbe() {
		MCDResponseParameter returnMcdRP = null;
		
		// The "#1" calibration identifier is the fallback, read only when the main calibration
		// identifier gives null.
		returnMcdRP = handleDID("ECU Main Calibration Data Number", "ECUMainCalibDataNumbe");
		if (returnMcdRP == null) {
			returnMcdRP = handleDID("ECU Calibration Data #1 Number", "ECUCalibData1Numbe");
		}
		return returnMcdRP;
	}
	
	
	public MCDResponseParameter handleExterHardwNumbe() {
		MCDResponseParameter returnMcdRP = null;
		
		// The as-delivered variant is read only when the combined part number gives null.
		returnMcdRP = handleDID("Combined ECU and External Hardware Part Number", "CombiECUAndExterHardwPartNumbe");
		if (returnMcdRP == null) {
			returnMcdRP = handleDID("Combined ECU And External Hardware Part Number (As Delivered To Vehicle Plant)", "CombiECUAndExterHardwPartNumbeAsDelivToVehicPlant");
		}
		return returnMcdRP;		
	}
	
	
	/**
	 * Dispatches by exact item name. "ExterHardwNumbe" and any unlisted name return null without
	 * sending a request. "ECUHardwNumbe" here reads only the primary identifier, without the
	 * fallback that handleECUHardwNumbe adds. "VehicIdentNumbe" uses handleDID's suffix match
	 * rather than the exact lookup in handleVehicIdentNumbe.
	 */
	public MCDResponseParameter handleItem(String itemName) {
		if (itemName.equals("ExterHardwNumbe")) {
		 	return null;
		}

		if (itemName.equals("ECUHardwNumbe")) {
		 	return handleDID("ECU Hardware Number", "ECUHardwNumbe");
		}

		if (itemName.equals("VehicIdentNumbe")) {
		 	return handleDID("Vehicle Identification Number", "VehicIdentNumbe");
		}
		return null;
	
	}
	
	
	// Reads the DID with the given long name and returns the data record parameter whose name ends with dataRecorName
	public MCDResponseParameter handleDID(String didString, String dataRecorName) {
		// First checks didString against the DataIdent parameter's text table. An unknown name is
		// logged and no request is sent, so mcdResponses stays null and the method returns null.
		// In both cases the primitive is removed from the link. On success it returns the first
		// data record child whose name ends with dataRecorName, and only if that child reports no
		// error.
		log.debugJobExec("StandEcuIdentSF - handleDID");
		// Holds the matched child; returnMcdRP is set from it only after it passes the error check
		// further down.
		MCDResponseParameter mcdResponseParameter = null;
		MCDResponseParameter returnMcdRP = null;
		log.debugJobExec("createDiagCommTmp");
		MCDDiagComPrimitive mcdDiagCommTmp;          
		MCDResult mcdResultDiagCommTmp = null;
		MCDResponses mcdResponses = null;
		
		try {
	        mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName("DS_ReadDataByIdentDID");
	        log.debugJobExec("DiagCommTmp - set Parameter");
	        // Set its Parameters 
	        MCDRequestParameters mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();

	        MCDRequestParameter mcdRequestParameterTmp = mcdRequestParametersTmp.getItemByName("DataIdent");

	        // Check that the DID long name is known in the text table of the request parameter
	        MCDDbParameter mcdDbRequestParameter =  mcdRequestParameterTmp.getDbObject();
	        Boolean didExist = false;
	        // Compares long names with case-sensitive String.equals and scans every element
	        // without breaking, so duplicate long names do not change the outcome.
	        for(int i = 0; i < mcdDbRequestParameter.getTextTableElements().getCount(); i++) {
		        if (mcdDbRequestParameter.getTextTableElements().getItemByIndex(i).getLongName().equals(didString)) {
			        didExist = true;
		        }
	        }
	        log.debugJobExec("#mcd=DB=Parameter 3# "+didExist);
	        
	        // Only a known long name is written into the request and executed; otherwise nothing
	        // goes on the bus.
	        if (didExist) {
		 		MCDValue mcdValueTmpString = mcdRequestParameterTmp.createValue();
		 		mcdValueTmpString.setUnicode2string(didString);
		 		mcdRequestParameterTmp.setValue(mcdValueTmpString);
		 		
				log.debugJobExec("DiagCommTmp - ShortName: "+mcdDiagCommTmp.getDbObject().getShortName());
				log.debugJobExec("DiagCommTmp - Request ShortName: "+mcdDiagCommTmp.getRequest().getDbObject().getShortName());
				log.debugJobExec("DiagCommTmp - Request Value: "+ plh.getMcdValueAsString(mcdDiagCommTmp.getRequest().getRequestParameters().getItemByName("DataIdent").getValue()));
				
				// Execute Construct
				log.debugJobExec("DiagCommTmp - executeSync");
				mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();
				log.debugJobExec("DiagCommTmp - ErrorCode: "+mcdResultDiagCommTmp.getError().getCode());
				log.infoDiagnExec("DiagComm: DS_ReadDataByIdentDID / Vehicle Identification Number executed with ErrorCode: "+mcdResultDiagCommTmp.getError().getCodeDescription());
				mcdResponses = mcdResultDiagCommTmp.getResponses();
				log.debugJobExec("DiagCommTmp - Responses Count:"+mcdResponses.getCount());
				
				
	        }
			else {
				log.errorDiagnExec("DID Name doesn`t exist: " + didString);
			}
			// Runs whether or not the request was executed, so the link does not keep the
			// temporary primitive after an unknown identifier.
			jobLL.removeDiagComPrimitive(mcdDiagCommTmp);


	 		// Requires exactly one response; with an unknown identifier, mcdResponses is still
	 		// null here and the method falls through to return null.
	 		if (mcdResponses != null && mcdResponses.getCount() == 1) {
		 		MCDResponse mcdResponse = mcdResponses.getItemByIndex(0);
		 		log.debugJobExec("DiagCommTmp - Response ShortName: "+ mcdResponse.getShortName());
		 		
		 		// Continue only if "positive" response  
				if (mcdResponse.getShortName().equals("RP_ReadDataByIdentDID")) {
					
					log.debugJobExec("Response entspricht erwartetem Namen");
					// Create McdResponse + Trace it
					log.debugJobExec("Response - Anzahl: "+mcdResponse.getResponseParameters().getCount());
					log.traceJobExec("* Response an PLH *");
			 		plh.listResponseParameters(mcdResponse.getResponseParameters());
			 		
			 		
			 		// Get "positive" response
					try {
						MCDResponseParameter mcdResponseParameterDR = mcdResponse.getResponseParameters().getItemByName("DataRecor");
						
						try {
							log.debugDiagnExec("Child of Data Recor: "+ mcdResponseParameterDR.getParameters().getCount());
								
						}
						catch (Exception e)	{
							e.printStackTrace();
						}
						
						if (mcdResponseParameterDR != null && mcdResponseParameterDR.getParameters().getCount() > 0) {
							// Children are tried in the order getNames returns them, and the first
							// suffix match wins. For example, dataRecorName "ECUHardwNumbe" also
							// matches "VehicManufECUHardwNumbe", so if both were present,
							// whichever came first would be chosen.
							String[] pNames = mcdResponseParameterDR.getParameters().getNames();
							for(String pName:pNames) {
								log.debugJobExec("Compare "+ pName +" ??? "+dataRecorName);
								if (pName.endsWith(dataRecorName)) {
									log.debugJobExec("#mcdResponseParameterDRNames#MATCH#"+pName);
									try {
										mcdResponseParameter = mcdResponseParameterDR.getParameters().getItemByName(pName);
										break;
									}
									catch (Exception e)	{
										e.printStackTrace();
										log.errorJobExec("No Matching Pattern in Data Record");
										break;
									}
								}
							}
						}
						else {
							log.errorJobExec("No Structure in Data Record");
						}
		
						log.debugJobExec("#mcdResponseParameter# "+ mcdResponseParameter);
						// A matched child that reports an error gives null. That null is what lets
						// the fallback wrappers above try their second identifier.
						if (mcdResponseParameter != null && mcdResponseParameter.hasError() == false) {
							log.debugDiagnExec("Contend of Data Recor" + plh.getMcdValueAsString(mcdResponseParameter.getValue()));
							returnMcdRP = mcdResponseParameter;
						}
					}
					catch (Exception e)	{
						e.printStackTrace();
						log.errorDiagnExec("Data Record in Response nicht vorhanden");	
					}
				}
				else {
					// For any other response short name, only the response type is logged and the
					// result stays null.
					log.debugDiagnExec("DiagCommTmp - Result Type: "+mcdResponse.getDbObject().getResponseType());
					}
			}
		}
		catch (MCDException e1)	{
			e1.printStackTrace();
		}
		
		return returnMcdRP;
		
	}
	
	
	// Builds "Day/Month/Year - Rel:ReleaVersi" from the NOS message database version record
	public String handleNOSMessaDatab1VersiNumbe() {
		// Reads the identifier directly, without handleDID's text-table check, and builds text
		// from four parts of the data record. For example, Day 5, Month 3, Year 21 and ReleaVersi
		// 2 give "5/3/21 - Rel:2". Numbers are written in decimal with no zero padding.
		String didString = "NOS Message Database #1 Version Number";
		String returnString = null;
		
		log.debugJobExec("StandEcuIdentSF - handleDID");
		MCDResponseParameter mcdResponseParameter = null;
		log.debugJobExec("createDiagCommTmp");
		MCDDiagComPrimitive mcdDiagCommTmp;          
		MCDResult mcdResultDiagCommTmp = null;
		MCDResponses mcdResponses = null;
		
		try {
	        mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName("DS_ReadDataByIdentDID");
	        log.debugJobExec("DiagCommTmp - set Parameter");
	        // Set its Parameters 
	        MCDRequestParameters mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();

	        MCDRequestParameter mcdRequestParameterTmp = mcdRequestParametersTmp.getItemByName("DataIdent");
	 		MCDValue mcdValueTmpString = mcdRequestParameterTmp.createValue();
	 		mcdValueTmpString.setUnicode2string(didString);
	 		mcdRequestParameterTmp.setValue(mcdValueTmpString);
	 		
			log.debugJobExec("DiagCommTmp - ShortName: "+mcdDiagCommTmp.getDbObject().getShortName());
			log.debugJobExec("DiagCommTmp - Request ShortName: "+mcdDiagCommTmp.getRequest().getDbObject().getShortName());
			log.debugJobExec("DiagCommTmp - Request Value: "+ plh.getMcdValueAsString(mcdDiagCommTmp.getRequest().getRequestParameters().getItemByName("DataIdent").getValue()));
			
			// Execute Construct
			log.debugJobExec("DiagCommTmp - executeSync");
			mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();
			log.debugJobExec("DiagCommTmp - ErrorCode: "+mcdResultDiagCommTmp.getError().getCodeDescription());
			log.infoDiagnExec("DiagComm: DS_ReadDataByIdentDID / Vehicle Identification Number executed with ErrorCode: "+mcdResultDiagCommTmp.getError().getCodeDescription());
			mcdResponses = mcdResultDiagCommTmp.getResponses();
			jobLL.removeDiagComPrimitive(mcdDiagCommTmp);
			log.debugJobExec("DiagCommTmp - Responses Count:"+mcdResponses.getCount());


	 		if (mcdResponses != null && mcdResponses.getCount() == 1) {
		 		MCDResponse mcdResponse = mcdResponses.getItemByIndex(0);
		 		log.debugJobExec("DiagCommTmp - Response ShortName: "+ mcdResponse.getShortName());
		 		
		 		// Continue only if "positive" response  
				if (mcdResponse.getShortName().equals("RP_ReadDataByIdentDID")) {
					
					log.debugJobExec("Response entspricht erwartetem Namen");
					// Create McdResponse + Trace it
					log.debugJobExec("Response - Anzahl: "+mcdResponse.getResponseParameters().getCount());
					log.traceJobExec("* Response an PLH *");
			 		plh.listResponseParameters(mcdResponse.getResponseParameters());
			 		
			 		
			 		// Get "positive" response
					try {
						MCDResponseParameter mcdResponseParameterDR = mcdResponse.getResponseParameters().getItemByName("DataRecor");
						
						try {
							log.debugDiagnExec("Child of Data Recor: "+ mcdResponseParameterDR.getParameters().getCount());
								
						}
						catch (Exception e)	{
							e.printStackTrace();
						}
						
						if (mcdResponseParameterDR != null && mcdResponseParameterDR.getParameters().getCount() > 0) {
							// returnString leaves null only here, so null means no structured data
							// record was reached. Once here the result is never null: if all four
							// parts are missing, it is "// - ".
							returnString = "";
							try {
								// Reused for each part; it is always overwritten before it is
								// appended, so the -1 never reaches the result.
								long tmpValue = -1;
								
								// get Day (data type code 11 expected)
								mcdResponseParameter = mcdResponseParameterDR.getParameters().getItemByName("Day");
								if (mcdResponseParameter != null && mcdResponseParameter.getValue() != null) {
									// Only a value with data type code 11 is read through
									// getUint32. Any other type logs a fatal message and adds
									// nothing, but the separator after it is still appended.
									if (mcdResponseParameter.getValue().getDataType() == 11) {
										tmpValue = mcdResponseParameter.getValue().getUint32();
										log.debugJobExec("Value long - NOSMessaDatab1VersiNumbe - Day: "+tmpValue);
										returnString += String.valueOf(tmpValue);
									}
					            	else {
					            		log.fatalJobExec("Value of Response Type did not match");
					            	}									
				            	}
				            	else {
					            	log.fatalJobExec("mcdResponseParameterTmp is NULL");
				            	}
				            	// Separators are appended whether or not the part was found, so a
				            	// missing Month with Day 5, Year 21 and ReleaVersi 2 gives "5//21
				            	// - Rel:2".
				            	returnString += "/";
								
								// get Month
								mcdResponseParameter = mcdResponseParameterDR.getParameters().getItemByName("Month");
								if (mcdResponseParameter != null && mcdResponseParameter.getValue() != null) {
									if (mcdResponseParameter.getValue().getDataType() == 11) {
										tmpValue = mcdResponseParameter.getValue().getUint32();
										log.debugJobExec("Value long - NOSMessaDatab1VersiNumbe - Month: "+tmpValue);
										returnString += String.valueOf(tmpValue);
									}
					            	else {
					            		log.fatalJobExec("Value of Response Type did not match");
					            	}									
				            	}
				            	else {
					            	log.fatalJobExec("mcdResponseParameterTmp is NULL");
				            	}
								returnString += "/";

								// get Year
								mcdResponseParameter = mcdResponseParameterDR.getParameters().getItemByName("Year");
								if (mcdResponseParameter != null && mcdResponseParameter.getValue() != null) {
									if (mcdResponseParameter.getValue().getDataType() == 11) {
										tmpValue = mcdResponseParameter.getValue().getUint32();
										log.debugJobExec("Value long - NOSMessaDatab1VersiNumbe - Year: "+tmpValue);
										returnString += String.valueOf(tmpValue);
									}
					            	else {
					            		log.fatalJobExec("Value of Response Type did not match");
					            	}									
				            	}
				            	else {
					            	log.fatalJobExec("mcdResponseParameterTmp is NULL");
				            	}
								returnString += " - ";

								// get ReleaVersi
								mcdResponseParameter = mcdResponseParameterDR.getParameters().getItemByName("ReleaVersi");
								if (mcdResponseParameter != null && mcdResponseParameter.getValue() != null) {
									if (mcdResponseParameter.getValue().getDataType() == 11) {
										tmpValue = mcdResponseParameter.getValue().getUint32();
										log.debugJobExec("Value long - NOSMessaDatab1VersiNumbe - ReleaVersi: "+tmpValue);
										returnString += "Rel:"+String.valueOf(tmpValue);
									}
					            	else {
					            		log.fatalJobExec("Value of Response Type did not match");
					            	}									
				            	}
				            	else {
					            	log.fatalJobExec("mcdResponseParameterTmp is NULL");
				            	}

								
							}
							catch (Exception e)	{
								// A throw partway through keeps what was already built. For
								// example, if the Year lookup throws after Day 5 and Month 3 were
								// read, the method returns "5/3/".
								e.printStackTrace();
								
								log.errorJobExec("No Matching Pattern in Data Record");								
							}
						}
						else {
							log.errorJobExec("No Structure in Data Record");
						}
						
						// Logs the value of the last part fetched, which is ReleaVersi when the
						// record had structure. An exception here is caught below and does not
						// reset returnString.
						log.debugDiagnExec("Contend of Data Recor" + plh.getMcdValueAsString(mcdResponseParameter.getValue()));
					}
					catch (Exception e)	{
						e.printStackTrace();
						log.errorDiagnExec("Data Record in Response nicht vorhanden");	
					}
				}
				else {
					log.debugDiagnExec("DiagCommTmp - Result Type: "+mcdResponse.getDbObject().getResponseType());
					}
			}
		}
		catch (MCDException e1)	{
			e1.printStackTrace();
		}
		
		// Returns the built text, or null when no single positive response with a structured data
		// record was obtained.
		return returnString;
		
	}
	


}

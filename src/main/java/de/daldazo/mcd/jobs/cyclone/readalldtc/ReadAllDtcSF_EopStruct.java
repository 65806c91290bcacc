/*
 * Builds one DTC-info record inside an MCD response parameter list and fills it with values.
 * addDtcStructToOpa appends a structure element to the list it is given. It then finds or adds
 * that element's five named children (DisplTroubCode, TroubCodeValue, DTCText, DTCTextTI,
 * StatuOfDTC), keeps them in fields and gives each a default value; a status-mask structure gets a
 * fixed text for each of its eight flags. The setOpa* methods later write real values into such a
 * record by looking its children up by name. They check each child's data type first and write
 * back with setValue when a re-read does not show the new value. Most failures are caught, printed
 * and logged rather than passed to the caller.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import de.daldazo.mcd.jobs.util.ParamListsHelper;

/**
 * One instance keeps references to the children of the record it created last, so each call to
 * addDtcStructToOpa replaces what the previous call stored; the setOpa* methods do not use these
 * fields and work on whatever record they are passed.
 */
public class ReadAllDtcSF_EopStruct {

	protected TwoLevelLogger log;
	protected MCDJobApi jobApi;
	/**
	 * Set true on entry to addDtcStructToOpa before any step can fail, so it records that creation
	 * was attempted on this instance, not that it succeeded; nothing resets it to false.
	 */
	Boolean structCreated = false;
	ParamListsHelper plh;
	/**
	 * These five stay null until addDtcStructToOpa finds or adds a child with the matching short
	 * name; a name that is never found leaves its field unchanged from the previous call.
	 */
	MCDResponseParameter rp_OPA_DisplTroubCode = null;
    MCDResponseParameter rp_OPA_TroubCodeValue = null;
    MCDResponseParameter rp_OPA_DTCText = null;
    MCDResponseParameter rp_OPA_DTCTextTI = null;
    MCDResponseParameter rp_OPA_StatuOfDTC = null;
	
	/**
	 * Only stores the collaborators; the ParamListsHelper shares the same logger, and no MCD calls
	 * happen until addDtcStructToOpa runs.
	 */
	public ReadAllDtcSF_EopStruct(TwoLevelLogger log, MCDJobApi jobApi) {
		
	    this.log = log;
	    this.jobApi = jobApi;
	    
	    this.plh = new ParamListsHelper(log);
	}
	
	/**
	 * True once addDtcStructToOpa has been entered at least once on this instance, whatever the
	 * outcome.
	 */
	public Boolean isStructCreated( ) {
		return this.structCreated;
	}
	
	
	/**
	 * Returns the newly appended element, or null when addElement threw or returned null; in both
	 * cases the later steps still run, and each step's failure is caught in its own block so the
	 * method goes as far as it can.
	 */
	public MCDResponseParameter addDtcStructToOpa(MCDResponseParameters rps_OPA_EOPFDTCInforParam)
	{
		
		// Set before the work starts, so it reads true even if every step below fails.
		this.structCreated = true;
		MCDResponseParameter rp_OPA_STRUC_DTCInfoRecorConte2 = null;
        MCDResponseParameters rps_OPA_STRUC_DTCInfoRecorConte2 = null;
		
		
        
		log.debugJobExec("## create Struct ##");
        
        
        try {
        	
        	log.debugJobExec("create Struct Step 5b-1");
        	
	        try {
	        	// Appends a new child to the caller's list and keeps it as the record that this
	        	// method fills and returns.
	        	rp_OPA_STRUC_DTCInfoRecorConte2 = rps_OPA_EOPFDTCInforParam.addElement();
	        	
	        	if(rp_OPA_STRUC_DTCInfoRecorConte2 != null) {
	        		log.traceJobExec("rp_OPA_STRUC_DTCInfoRecorConte2 DT: " + rp_OPA_STRUC_DTCInfoRecorConte2.getDataType());
	        		log.traceJobExec("rp_OPA_STRUC_DTCInfoRecorConte2 SN: " + rp_OPA_STRUC_DTCInfoRecorConte2.getShortName());
	        	}
	        	log.debugJobExec("create Struct Step 5b-2");
	        	log.debugJobExec("create Struct Step 5b-3");
	        	
	        } catch (Exception MCDex) {
	        	MCDex.printStackTrace();
	        	log.debugJobExec("Error in rps_OPA_EOPFDTCInforParam.addElement or set Value");
	        }
	        
	        try {
	        	log.debugJobExec("create Struct Step 5b- plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConte2.getValue()");
	        	// The value is read only so the helper can log it; the result is discarded.
	        	plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConte2.getValue());
	        } catch(Exception MCDex) {
	        	MCDex.printStackTrace();
	        	log.debugJobExec("Error in plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConte2.getValue())");  	
	        }
	        
	        
	        log.debugJobExec("plh.listResponseParameters(rps_OPA_EOPFDTCInforParam)");
        	// Dumps the caller's list after the append, so the log shows the new entry next to the
        	// existing ones.
        	plh.listResponseParameters(rps_OPA_EOPFDTCInforParam);
        	
        	
        	log.debugJobExec("create Struct Step 5");
        	log.debugJobExec("New Number of Childs of EOP : " + rps_OPA_EOPFDTCInforParam.getCount());
        	
        	log.debugJobExec("create Struct Step 6");
        	
        
        	
        	try {
        		// If the element is null or has no child list, the exception is caught and the
        		// list variable stays null, which leads to the branch that only logs and skips all
        		// filling.
        		rps_OPA_STRUC_DTCInfoRecorConte2 = rp_OPA_STRUC_DTCInfoRecorConte2.getParameters();
        	} catch(Exception MCDex) {
        		MCDex.printStackTrace();
        		this.log.debugJobExec("rp_OPA_STRUC_DTCInfoRecorConte2 has no Parameters");
        	}
        	
        	if(rps_OPA_STRUC_DTCInfoRecorConte2 != null)
	        {
	        	log.traceJobExec("create Struct: rp_OPA_STRUC_DTCInfoRecorConte2 not null");
	        	log.traceJobExec("create Struct: rp_OPA_STRUC_DTCInfoRecorConte2 - Count: " + rps_OPA_STRUC_DTCInfoRecorConte2.getCount());
	        	// Two ways to reach the five children: if the new element already has children,
	        	// they are looked up by name; if it has none, they are added one by one in the
	        	// loop below.
	        	if(rps_OPA_STRUC_DTCInfoRecorConte2.getCount()>0) {
	        		log.errorJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 : Count >0" );
	        		try
	        		{
	        			// Each lookup overwrites its field; all five sit in one try, so if one
	        			// lookup throws, that field and the ones after it keep their earlier
	        			// values.
	        			this.rp_OPA_DisplTroubCode = rps_OPA_STRUC_DTCInfoRecorConte2.getItemByName("DisplTroubCode");
	        			this.rp_OPA_TroubCodeValue = rps_OPA_STRUC_DTCInfoRecorConte2.getItemByName("TroubCodeValue");
	        			this.rp_OPA_DTCText = rps_OPA_STRUC_DTCInfoRecorConte2.getItemByName("DTCText");
	                    this.rp_OPA_DTCTextTI = rps_OPA_STRUC_DTCInfoRecorConte2.getItemByName("DTCTextTI");
	                    this.rp_OPA_StatuOfDTC = rps_OPA_STRUC_DTCInfoRecorConte2.getItemByName("StatuOfDTC");
	                    
	        		} catch (Exception MCDex)
	                {
	                	MCDex.printStackTrace();
	                	log.errorJobExec("Job Subfunction: initResponseParameters: rp_OPA_STRUC_DTCInfoRecorConte - get Childs Error");
	                	
	                }
	        	}
	        	
	        	else {
	        		log.errorJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 : Count = 0" );
        			
        			
        			boolean errorWhileFillStruct = false;
	        		MCDResponseParameter rp_OPA_StructElement_tmp=null;
	        		// Adds children until the count reaches five, an add throws, or an add returns
	        		// null. For example, starting from zero, five successful adds raise the count
	        		// 0, 1, 2, 3, 4, 5 and the loop stops. If the third add throws, the loop ends
	        		// with a count of two, and only the fields for the first two names were set
	        		// here.
	        		while(!errorWhileFillStruct && rps_OPA_STRUC_DTCInfoRecorConte2.getCount() < 5)
	        		{
	        			// Reset on each pass so a failed add is seen as null below, which also
	        			// ends the loop.
	        			rp_OPA_StructElement_tmp = null;
	        			
	        			
	        			try {
	        				rp_OPA_StructElement_tmp = rps_OPA_STRUC_DTCInfoRecorConte2.addElement();
	        			} 
	        			catch (Exception MCDex)
		                {
		                	MCDex.printStackTrace();
		                	errorWhileFillStruct = true;
		                	
		                }
	        			if(rp_OPA_StructElement_tmp != null)
	        			{
	        				log.debugJobExec("rp_OPA_StructElement_tmp" + rp_OPA_StructElement_tmp.getShortName());
	        				log.debugJobExec("rp_OPA_StructElement_tmp" + rp_OPA_StructElement_tmp.getDataType());
	        				try {
		        				log.debugJobExec("rp_OPA_StructElement_tmp" + rp_OPA_StructElement_tmp.getValue());
	        				} catch(Exception MCDex2) {
	        					log.debugJobExec("Error in rp_OPA_StructElement_tmp + rp_OPA_StructElement_tmp.getValue()");
	        					MCDex2.printStackTrace();
	        				}
	        				
	        				// Five separate ifs compare the short name case-sensitively; a child
	        				// whose name matches none of them stays in the list but is not stored
	        				// in any field.
	        				if(rp_OPA_StructElement_tmp.getShortName().equals("DisplTroubCode")) 
		        			{
	        					log.debugJobExec("rp_OPA_StructElement_tmp has SN: DisplTroubCode");
		        				rp_OPA_DisplTroubCode = rp_OPA_StructElement_tmp;
		        			}
		        			if(rp_OPA_StructElement_tmp.getShortName().equals("TroubCodeValue")) 
		        			{
		        				log.debugJobExec("rp_OPA_StructElement_tmp has SN: TroubCodeValue");
		        				rp_OPA_TroubCodeValue = rp_OPA_StructElement_tmp;
		        			}
		        			
		        			if(rp_OPA_StructElement_tmp.getShortName().equals("DTCText")) 
		        			{
		        				log.debugJobExec("rp_OPA_StructElement_tmp has SN: DTCText");
		        				rp_OPA_DTCText = rp_OPA_StructElement_tmp;
		        			}
		        			
		        			if(rp_OPA_StructElement_tmp.getShortName().equals("DTCTextTI")) 
		        			{
		        				log.debugJobExec("rp_OPA_StructElement_tmp has SN: DTCTextTI");
		        				rp_OPA_DTCTextTI = rp_OPA_StructElement_tmp;
		        			}
		        			if(rp_OPA_StructElement_tmp.getShortName().equals("StatuOfDTC")) 
		        			{
		        				log.debugJobExec("rp_OPA_StructElement_tmp has SN: StatuOfDTC");
		        				rp_OPA_StatuOfDTC = rp_OPA_StructElement_tmp;
		        			}
	        			}
	        			
	        			else
	        			{
	        				errorWhileFillStruct = true;
	        				log.errorJobExec("rp_OPA_StructElement_tmp is NULL");
	        			}
	        			
	        			
	        		}
	        	}
	        		
	        		
        		log.debugJobExec("plh.listResponseParameters(rps_OPA_STRUC_DTCInfoRecorConte2)");
	        	// Dumps the filled child list so the log shows which children now exist.
	        	plh.listResponseParameters(rps_OPA_STRUC_DTCInfoRecorConte2);
        		
        	
        		MCDValue mcdV_OPA_DisplTroubCode = null;
            	MCDValue mcdV_OPA_TroubCodeValue = null;
            	MCDValue mcdV_OPA_DTCText = null;
            	MCDValue mcdV_OPA_DTCTextTI = null;
            	MCDValue mcdV_OPA_StatuOfDTC = null;
            	
            	log.debugJobExec("create MCDValues");
            	// data type ids: 14 = Unicode string, 11 = UInt32
            	try {
            		
            		// Each of the four plain children gets a fresh value in its own try: an empty
            		// string for the text fields and zero for TroubCodeValue. A failure in one,
            		// including a child field that was never found, is caught so the others are
            		// still set.
            		mcdV_OPA_DisplTroubCode = jobApi.createValue(14);
            		log.debugJobExec("mcdV_OPA_DisplTroubCode created");
            		mcdV_OPA_DisplTroubCode.setUnicode2string("");
            		log.debugJobExec("Value setted");
            		rp_OPA_DisplTroubCode.setValue(mcdV_OPA_DisplTroubCode);
            		log.debugJobExec("Value added to rp");
            		
            	} catch(Exception MCDex) {
            		MCDex.printStackTrace();
            		log.debugJobExec("Error in mcdV_OPA_DisplTroubCode createValue");
            	}
            	
            	try {
            		
            		mcdV_OPA_TroubCodeValue = jobApi.createValue(11);
            		log.debugJobExec("mcdV_OPA_TroubCodeValue created");
            		mcdV_OPA_TroubCodeValue.setUint32(0);
            		log.debugJobExec("Value setted");
            		rp_OPA_TroubCodeValue.setValue(mcdV_OPA_TroubCodeValue);
            		log.debugJobExec("Value added to rp");
            		
            	} catch(Exception MCDex) {
            		MCDex.printStackTrace();
            		log.debugJobExec("Error in mcdV_OPA_TroubCodeValue createValue");
            	}
            	
            	try {
            		
            		mcdV_OPA_DTCText = jobApi.createValue(14);
            		log.debugJobExec("mcdV_OPA_DTCText created");
            		mcdV_OPA_DTCText.setUnicode2string("");
            		log.debugJobExec("Value setted");
            		rp_OPA_DTCText.setValue(mcdV_OPA_DTCText);
            		log.debugJobExec("Value added to rp");
            		
            	} catch(Exception MCDex) {
            		MCDex.printStackTrace();
            		log.debugJobExec("Error in mcdV_OPA_DTCText createValue");
            	}
            	
            	try {
            		
            		mcdV_OPA_DTCTextTI = jobApi.createValue(14);
            		log.debugJobExec("mcdV_OPA_DTCTextTI created");
            		mcdV_OPA_DTCTextTI.setUnicode2string("");
            		log.debugJobExec("Value setted");
            		rp_OPA_DTCTextTI.setValue(mcdV_OPA_DTCTextTI);
            		log.debugJobExec("Value added to rp");
            		
            	} catch(Exception MCDex) {
            		MCDex.printStackTrace();
            		log.debugJobExec("Error in mcdV_OPA_DTCTextTI createValue");
            	}
            	
            	try {
            		
            		// StatuOfDTC is either a plain UInt32, which gets zero, or any other type,
            		// which is handled as a status-mask structure whose eight named flag children
            		// are filled with texts.
            		if(rp_OPA_StatuOfDTC.getDataType() == 11) {
            			
            			log.debugJobExec("rp_OPA_StatuOfDTC - Zweig UInt32");
            			
            			mcdV_OPA_StatuOfDTC = jobApi.createValue(11);
	            		log.debugJobExec("mcdV_OPA_StatuOfDTC created");
	            		mcdV_OPA_StatuOfDTC.setUint32(0);
	            		log.debugJobExec("Value setted");
	            		rp_OPA_StatuOfDTC.setValue(mcdV_OPA_StatuOfDTC);
	            		log.debugJobExec("Value added to rp");
            			
            		}
            		else {
            			
            			
            			
            			log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt ? :" + rp_OPA_StatuOfDTC.getDataType());
            			
            			// The flag children are looked up by name in the StatuOfDTC child list;
            			// these lookups sit outside any inner try, so a failure here goes to the
            			// catch around this whole branch.
            			MCDResponseParameters mcdRPs_StatusMask = rp_OPA_StatuOfDTC.getParameters();
            			
                        log.traceJobExec("*DTCSM-fillReqP: getItems");
                        MCDResponseParameter mcdRP_SM_WarniIndicReque							= mcdRPs_StatusMask.getItemByName("WarniIndicReque");
                        MCDResponseParameter mcdRP_SM_TestNotComplThisOperaCycle				= mcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle");
                        MCDResponseParameter mcdRP_SM_TestFaileSinceLastClear					= mcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear");
                        MCDResponseParameter mcdRP_SM_TestNotComplSinceLastClear				= mcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear");
                        MCDResponseParameter mcdRP_SM_ConfiDTC									= mcdRPs_StatusMask.getItemByName("ConfiDTC");
                        MCDResponseParameter mcdRP_SM_PendiDTC									= mcdRPs_StatusMask.getItemByName("PendiDTC");
                        MCDResponseParameter mcdRP_SM_TestFaileThisOperaCycle					= mcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle");
                        MCDResponseParameter mcdRP_SM_TestFaile									= mcdRPs_StatusMask.getItemByName("TestFaile");
                        

                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a1");
                        
                        MCDValue mcdV_WarniIndicReque 							= null;
                        MCDValue mcdV_TestNotComplThisOperaCycle 				= null;
                        MCDValue mcdV_TestFaileSinceLastClear 					= null;
                        MCDValue mcdV_TestNotComplSinceLastClear 				= null;
                        MCDValue mcdV_ConfiDTC 						= null;
                        MCDValue mcdV_PendiDTC 						= null;
                        MCDValue mcdV_TestFaileThisOperaCycle 					= null;
                        MCDValue mcdV_TestFaile 								= null;

                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a2");
                        
                        // All eight reads share one try, so if one getValue throws, that value and
                        // every later one stay null. For example, a throw at ConfiDTC leaves
                        // ConfiDTC, PendiDTC, TestFaileThisOperaCycle and TestFaile null while the
                        // first four keep the values that were read.
                        try {
                        	mcdV_WarniIndicReque 						= mcdRP_SM_WarniIndicReque.getValue();
	                        mcdV_TestNotComplThisOperaCycle 			= mcdRP_SM_TestNotComplThisOperaCycle.getValue();
	                        mcdV_TestFaileSinceLastClear 				= mcdRP_SM_TestFaileSinceLastClear.getValue();
	                        mcdV_TestNotComplSinceLastClear 			= mcdRP_SM_TestNotComplSinceLastClear.getValue();
	                        mcdV_ConfiDTC 								= mcdRP_SM_ConfiDTC.getValue();
	                        mcdV_PendiDTC 								= mcdRP_SM_PendiDTC.getValue();
	                        mcdV_TestFaileThisOperaCycle 				= mcdRP_SM_TestFaileThisOperaCycle.getValue();
	                        mcdV_TestFaile 								= mcdRP_SM_TestFaile.getValue();
	                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a3");
                        } catch (Exception MCDex)
                        {
                        	MCDex.printStackTrace();
                        	log.debugJobExec("get value donet work");
                        }
                        
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a4");
                        // Any value still null is replaced by a freshly created one, so every
                        // setUnicode2string call below has an object to work on.
                        if(mcdV_WarniIndicReque == null)
                        {
                        	mcdV_WarniIndicReque 						= jobApi.createValue(18);
                        }
                        if(mcdV_TestNotComplThisOperaCycle == null)
                        {
                        	mcdV_TestNotComplThisOperaCycle 			= jobApi.createValue(18);
                        }
                        if(mcdV_TestFaileSinceLastClear == null)
                        {
                        	mcdV_TestFaileSinceLastClear 				= jobApi.createValue(18);
                        }
                        if(mcdV_TestNotComplSinceLastClear == null)
                        {
                        	mcdV_TestNotComplSinceLastClear 			= jobApi.createValue(18);
                        }
                        if(mcdV_ConfiDTC == null)
                        {
                        	mcdV_ConfiDTC 								= jobApi.createValue(18);
                        }
                        if(mcdV_PendiDTC == null)
                        {
                        	mcdV_PendiDTC 								= jobApi.createValue(18);
                        }
                        if(mcdV_TestFaileThisOperaCycle == null)
                        {
                        	mcdV_TestFaileThisOperaCycle 				= jobApi.createValue(18);
                        }
                        if(mcdV_TestFaile == null)
                        {
                        	mcdV_TestFaile 								= jobApi.createValue(18);
                        }
                        
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a5");
                        
                        // Each flag gets a fixed text; these calls are not in an inner try, so an
                        // exception here skips all the setValue calls and goes to the catch around
                        // this branch.
                        mcdV_WarniIndicReque.setUnicode2string("Warning Indicator Off");
                        mcdV_TestNotComplThisOperaCycle.setUnicode2string("Test Completed This Monitoring Cycle");
                        mcdV_TestFaileSinceLastClear.setUnicode2string("Test Not Failed Since Last Clear");
                        mcdV_TestNotComplSinceLastClear.setUnicode2string("Test Completed Since Last Clear");
                        mcdV_ConfiDTC.setUnicode2string("Not Confirmed DTC");
                        mcdV_PendiDTC.setUnicode2string("Not Pending DTC");
                        mcdV_TestFaileThisOperaCycle.setUnicode2string("Test Not Failed This Operation Cycle");
                        mcdV_TestFaile.setUnicode2string("passive");
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a6");
                        try {
                        	// The setValue calls are grouped in pairs, each pair in its own try,
                        	// so a failure stops only the rest of its pair.
                        	mcdRP_SM_WarniIndicReque.setValue(mcdV_WarniIndicReque);
	                        mcdRP_SM_TestNotComplThisOperaCycle.setValue(mcdV_TestNotComplThisOperaCycle);
                        } catch (Exception MCDex)
                        {
                        	MCDex.printStackTrace();
                        }
                        try {
                        	mcdRP_SM_TestFaileSinceLastClear.setValue(mcdV_TestFaileSinceLastClear);
	                        mcdRP_SM_TestNotComplSinceLastClear.setValue(mcdV_TestNotComplSinceLastClear);
                        } catch(Exception MCDex)
                        {
                        	MCDex.printStackTrace();
                        }
                        
                        try {
                        	mcdRP_SM_ConfiDTC.setValue(mcdV_ConfiDTC);
	                        mcdRP_SM_PendiDTC.setValue(mcdV_PendiDTC);
                        } catch (Exception MCDex) {
                        	MCDex.printStackTrace();
                        }
                        // These last two calls have no inner try; a failure here goes to the catch
                        // around the StatuOfDTC branch.
                        mcdRP_SM_TestFaileThisOperaCycle.setValue(mcdV_TestFaileThisOperaCycle);
                        mcdRP_SM_TestFaile.setValue(mcdV_TestFaile);
                        
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a7");
            		}
            		
            		
            		
            	} catch(Exception MCDex) {
            		MCDex.printStackTrace();
            		log.debugJobExec("Error in mcdV_OPA_StatuOfDTC createValue");
            	}
	        	
	        } else {
	        	// Reached when the new element has no child list, so none of the defaults above
	        	// are written.
	        	log.infoJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 is NULL");
	        }
        	
        	
        	log.debugJobExec("plh.listResponseParameters(rps_OPA_EOPFDTCInforParam)");
        	// Final dump of the caller's list after the record has been filled.
        	plh.listResponseParameters(rps_OPA_EOPFDTCInforParam);
        
        } 
        catch(MCDException eMcdEx)
        {
        	// Only MCDException is caught here; other exceptions from calls that no inner try
        	// guards leave the method.
        	eMcdEx.printStackTrace();
        	log.errorJobExec("Error in CreateStruct");
        }
        
		
		
		
		// The element is returned whether or not its children were filled; only the log shows
		// which steps failed.
		return rp_OPA_STRUC_DTCInfoRecorConte2;
	}
	
	/**
	 * Writes a string into the DisplTroubCode child of a record such as the one addDtcStructToOpa
	 * returns. It reads the current value, requires type 14, changes that value, then reads it
	 * again through the record. If the re-read does not show the new string, the changed value is
	 * written back with setValue, so the method works whether getValue gives the stored value or a
	 * separate one. Only MCDException is caught; other exceptions, for example from a null record,
	 * reach the caller.
	 */
	public void setOpaDisplTroubCode(MCDResponseParameter opaRp, String displTroubCodeString) 
	{
		this.log.debugJobExec("setOpaDisplTroubCode");
		
		try {
			MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("DisplTroubCode").getValue();
			if(mcdV_tmp.getDataType() == 14) {
				mcdV_tmp.setUnicode2string(displTroubCodeString);
				// The second lookup reads the value again through the record, so it checks what
				// the record now holds, not the local object.
				if(!opaRp.getParameters().getItemByName("DisplTroubCode").getValue().getUnicode2string().equals(displTroubCodeString)) {
					this.log.debugJobExec("zuruecklesen des Value von RP fehlgeschlagen - setze Value");
					opaRp.getParameters().getItemByName("DisplTroubCode").setValue(mcdV_tmp);
				}
			
			this.log.debugJobExec("OpaDisplTroubCode" +opaRp.getParameters().getItemByName("DisplTroubCode").getValue().getUnicode2string());
			} else {
				this.log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
			}
			
		} catch(MCDException eMcdEx) {
			eMcdEx.printStackTrace();
			this.log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		}
		
	}
	
	/**
	 * Same read, change, re-read and write-back steps as for DisplTroubCode, but it needs type 11
	 * and writes with setUint32. For example, writing 4660 when a re-read gives 4660 skips
	 * setValue; a re-read that gives anything else makes the method call setValue with the changed
	 * value.
	 */
	public void setOpaTroubCodeValue(MCDResponseParameter opaRp, int troubCodeValueInt) 
	{
		this.log.debugJobExec("setOpaTroubCodeValue");
		
		try {
			MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("TroubCodeValue").getValue();
			if(mcdV_tmp.getDataType() == 11) {
				mcdV_tmp.setUint32(troubCodeValueInt);
				if(opaRp.getParameters().getItemByName("TroubCodeValue").getValue().getUint32() != troubCodeValueInt) {
					this.log.debugJobExec("zuruecklesen des Value von RP fehlgeschlagen - setze Value");
					opaRp.getParameters().getItemByName("TroubCodeValue").setValue(mcdV_tmp);
				}
			
			this.log.debugJobExec("OpaTroubCodeValue" +opaRp.getParameters().getItemByName("TroubCodeValue").getValue().getUint32());
			} else {
				this.log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
			}
			
		} catch(MCDException eMcdEx) {
			eMcdEx.printStackTrace();
			this.log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		}
		
	}
	
	/**
	 * Same steps as for DisplTroubCode, applied to the DTCText child, which must also have type
	 * 14.
	 */
	public void setOpaDTCText(MCDResponseParameter opaRp, String dtcTextString) 
	{
		this.log.debugJobExec("setOpaDTCText");
		
		try {
			MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("DTCText").getValue();
			if(mcdV_tmp.getDataType() == 14) {
				mcdV_tmp.setUnicode2string(dtcTextString);
				if(!opaRp.getParameters().getItemByName("DTCText").getValue().getUnicode2string().equals(dtcTextString)) {
					this.log.debugJobExec("zuruecklesen des Value von RP fehlgeschlagen - setze Value");
					opaRp.getParameters().getItemByName("DTCText").setValue(mcdV_tmp);
				}
			
			this.log.debugJobExec("OpaDTCText" +opaRp.getParameters().getItemByName("DTCText").getValue().getUnicode2string());
			} else {
				this.log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
			}
			
		} catch(MCDException eMcdEx) {
			eMcdEx.printStackTrace();
			this.log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		}
		
	}
	
	/**
	 * Same steps as for DisplTroubCode, applied to the DTCTextTI child, which must also have type
	 * 14.
	 */
	public void setOpaDTCTextTI(MCDResponseParameter opaRp, String dtcTextTiString) 
	{
		this.log.debugJobExec("setOpaDTCTextTI");
		
		try {
			MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("DTCTextTI").getValue();
			if(mcdV_tmp.getDataType() == 14) {
				mcdV_tmp.setUnicode2string(dtcTextTiString);
				if(!opaRp.getParameters().getItemByName("DTCTextTI").getValue().getUnicode2string().equals(dtcTextTiString)) {
					this.log.debugJobExec("zuruecklesen des Value von RP fehlgeschlagen - setze Value");
					opaRp.getParameters().getItemByName("DTCTextTI").setValue(mcdV_tmp);
				}
			
			this.log.debugJobExec("OpaDTCTextTI" +opaRp.getParameters().getItemByName("DTCTextTI").getValue().getUnicode2string());
			} else {
				this.log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
			}
			
		} catch(MCDException eMcdEx) {
			eMcdEx.printStackTrace();
			this.log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		}
		
	}
	
	/**
	 * The int form for StatuOfDTC: if the child itself is a structure it logs and writes nothing;
	 * otherwise its value must have type 11 and is set by the same read, change, re-read and
	 * write-back steps as the other setters.
	 */
	public void setOpaStatuOfDTC(MCDResponseParameter opaRp, int statusOfDtcInt) 
	{
		this.log.debugJobExec("setOpaStatuOfDTC");
		
		try {
			
			// 17 = structure
			if(opaRp.getParameters().getItemByName("StatuOfDTC").getDataType() == 17) {
				this.log.errorJobExec("Error in setOpaDisplTroubCode - can not set a Int for a Structure");
				
			
			} else {
				MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("StatuOfDTC").getValue();
				if(mcdV_tmp.getDataType() == 11) {
					mcdV_tmp.setUint32(statusOfDtcInt);
					if(opaRp.getParameters().getItemByName("StatuOfDTC").getValue().getUint32() != statusOfDtcInt) {
						this.log.debugJobExec("zuruecklesen des Value von RP fehlgeschlagen - setze Value");
						opaRp.getParameters().getItemByName("StatuOfDTC").setValue(mcdV_tmp);
					}
				
					this.log.debugJobExec("OpaStatuOfDTC" +opaRp.getParameters().getItemByName("StatuOfDTC").getValue().getUint32());
				} else {
					this.log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
				}
			}
			
		} catch(MCDException eMcdEx) {
			eMcdEx.printStackTrace();
			this.log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		}
		
	}
	
	/**
	 * The structure form for StatuOfDTC works only when the record's StatuOfDTC child is a
	 * structure; in that case the work is done by copyMCDResP2MCDResP, otherwise it logs and
	 * writes nothing. Only MCDException is caught.
	 */
	public void setOpaStatuOfDTC(MCDResponseParameter opaRp, MCDResponseParameter rpSM) 
	{
		this.log.debugJobExec("setOpaStatuOfDTC");
		
		try {
			
			if(opaRp.getParameters().getItemByName("StatuOfDTC").getDataType() == 17) {
				this.log.errorJobExec("Error in setOpaDisplTroubCode - can not set a Int for a Structure");
				// A new helper is made for each call and shares this instance's logger; it is
				// given rpSM first and the record's StatuOfDTC child second.
				DTC_Status_Mask dtcSM = new DTC_Status_Mask(log);				
				dtcSM.copyMCDResP2MCDResP(rpSM, opaRp.getParameters().getItemByName("StatuOfDTC"));
			
			} else {
				
				this.log.errorJobExec("Error in setOpaDisplTroubCode - can not set a Struct for a int");
			}
			
		} catch(MCDException eMcdEx) {
			eMcdEx.printStackTrace();
			this.log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
		}
		
	}

}

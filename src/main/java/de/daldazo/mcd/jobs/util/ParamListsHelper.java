/*
 * Walks ASAM MCD request and response parameter lists and writes each parameter's name, type codes
 * and value to the trace log, descending into child parameters. listInputParameters and
 * listResponseParameters loop over a list and pass each parameter to a type-specific parser chosen
 * by its data type code. The structure and field parsers call back into the same list method with
 * the children, so a nested tree is traversed depth-first, and each nested list prints its own
 * START/ENDE banners. getMcdValueAsString renders any value as text and hands byte fields to
 * parseByteFieldValue; those two are the only methods that return anything, and every method
 * writes through the one logger given to the constructor.
 */
package de.daldazo.mcd.jobs.util;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDException;
import asam.d.MCDParameter;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;

import java.math.BigInteger;
import java.util.Arrays;

public class ParamListsHelper {
	
	/**
	 * Shared by every method for all output; no method here reassigns it or checks it for null.
	 */
	TwoLevelLogger log = null;

	public ParamListsHelper(TwoLevelLogger logger) {
		this.log = logger;
	}
	
	//define DataTypes
	
	/// unknown / invalid
	 // case eBYTE: byte
	 // case eSBYTE: signed byte
	 // case eWORD: Wort
	// case eSWORD: signed word
	 // case eLONG: long
	 // case eSLONG: signed
	 // case eFLOAT: float
	 // case eDOUBLE: double
	// case eSTRING: string
	// case eBYTEFIELD: bytefield
	// case eUNICODE2STRING: unicode string
	 // case eLONGLONG: long long
	// case eSLONGLONG: signed long long
	// case eSTRUCTURE: structure
	// case eENDOFPDUFIELD: end of pdu field
		
	/**
	 * List all INPUT parameters and structures
	 * @param mcdRequestParameters
	 * @throws MCDException
	 */
	public void listInputParameters(MCDRequestParameters mcdRequestParameters) throws MCDException {
		this.log.traceJobExec("  *PLH-lIP** #################### START ##################");
		this.log.traceJobExec("  *PLH-lIP** Input parameters ***");
		
		this.log.traceJobExec("  *PLH-lIP*** Nr of Input Parameters: " + mcdRequestParameters.getCount());

		MCDRequestParameter mcdParameter = null;
		  // One try wraps the whole loop, so an exception from any parameter stops the listing of
		  // the rest of this list. The failure is printed and logged, and the method still writes
		  // its closing banners instead of rethrowing.
		  try {
			  for (int i = 0; i <  mcdRequestParameters.getCount(); i++) {
				  
					mcdParameter =  mcdRequestParameters.getItemByIndex(i);
					this.log.traceJobExec("  *PLH-lIP****Request Parameter Nr: " + i);
					this.log.traceJobExec("  *PLH-lIP****Request Parameter ShortName: " +  mcdParameter.getShortName() );	
					this.log.traceJobExec("  *PLH-lIP****Request Parameter Nr: " + i + " ParamType : " +  mcdParameter.getMCDParameterType() + "-" +  mcdParameter.getDataType());
					// The value is logged before any structure recursion, so a parent's value line
					// comes ahead of its children's block.
					this.log.traceJobExec("  *PLH-lIP****Request Parameter Value: " +  getMcdValueAsString(mcdParameter.getValue()) );
					// Type code 17 goes to parseRequestStructure, which logs the parameter and, if
					// it has children, calls this method again with them; each nested level adds
					// its own banner pair.
					if (mcdParameter.getDataType() == 17) {
						parseRequestStructure(mcdParameter);
					}
				  }
			  }
		  catch (Exception e) {
				e.printStackTrace();																		 
				this.log.traceJobExec("  *PLH-lIP**** ERROR in List/Debug of INPUT Parameter *****");
				this.log.traceJobExec(e.getMessage());
			}
		this.log.traceJobExec("  *PLH-lIP** End input params ***");
		this.log.traceJobExec("  *PLH-lIP** #################### ENDE ##################");
	}
	
	/**
	 * List all OUTPUT fields and structures.
	 * @param mcdResponseParameters
	 * @throws MCDException
	 */
	public void listResponseParameters(MCDResponseParameters mcdResponseParameters) throws MCDException {
		this.log.traceJobExec("  *PLH-lIP** #################### START ##################");
		this.log.traceJobExec("  *PLH-lRP** Output parameters ***");
		
		this.log.traceJobExec("  *PLH-lRP*** Nr of Response Parameters: " + mcdResponseParameters.getCount());
		
		MCDResponseParameter mcdParameter = null;
		  try {
			  for (int i = 0; i <  mcdResponseParameters.getCount(); i++) {
				  
					mcdParameter =  mcdResponseParameters.getItemByIndex(i);
					this.log.traceJobExec("  *PLH-lRP****Response Parameter Nr: " + i);
					this.log.traceJobExec("  *PLH-lRP****Response Parameter Nr: " + i + " ShortName: " +  mcdParameter.getShortName() + "*****" );	
					this.log.traceJobExec("  *PLH-lRP****Response Parameter Nr: " + i + " ParamType : " +  mcdParameter.getMCDParameterType() + "-" +  mcdParameter.getDataType());
					this.log.traceJobExec("  *PLH-lRP****Response Parameter Nr: " + i + " hasError: " +  mcdParameter.hasError() + "*****" );	
					
					// The checks are separate ifs rather than else-if, but they all compare the
					// same code, so at most one parser runs per parameter. Codes 17 and 15 lead
					// back into this method for the children, while 20, 3 and 24 only log.
					if (mcdParameter.getDataType() == 17) {
						parseResponseStructure( mcdParameter);
					}

					if (mcdParameter.getDataType() == 15) {
						parseResponseField(mcdParameter);
					}
					if (mcdParameter.getDataType() == 20) {
						parseDtc(mcdParameter);
					}
					if (mcdParameter.getDataType() == 3) {
						parseByteField(mcdParameter);
					}
					if (mcdParameter.getDataType() == 24) {
						parseEnvDataDesc(mcdParameter);
					}
					
					// The value is read in its own try so that a failing getValue logs a short
					// message and the loop moves on to the next index instead of reaching the
					// outer catch. Because this runs after the type-specific parser, nested
					// children appear in the log before their parent's value.
					try {
						this.log.traceJobExec("  *PLH-lRP****Response Parameter Nr: " + i + " Value: " +  getMcdValueAsString(mcdParameter.getValue()) + "*****");	
						this.log.traceJobExec("  *PLH-lRP****Response Parameter Nr: " + i + " finished");	
	
					} catch (Exception e) {
						this.log.traceJobExec("  *PLH-lRP**** ERROR in getValue SF *****" );				
					} 
					  
				  }
			  }
		  catch (Exception e) {
				e.printStackTrace();																		 
				this.log.traceJobExec("  *PLH-lRP**** ERROR in List/Debug of INPUT Parameter *****");
				this.log.traceJobExec(e.getMessage());
			}
		this.log.traceJobExec("  *PLH-lRP** End output params ***");		
	this.log.traceJobExec("  *PLH-lIP** #################### ENDE ##################");
	}
	
	/**
	 * Convert MCD Value to String
	 * @param mcdValue
	 * @return
	 * @throws MCDException
	 */
	public String getMcdValueAsString(MCDValue mcdValue) throws MCDException {

		// A null value yields this empty string, so the caller cannot tell a null value from an
		// empty text.
		String returnString = "";
		// determine MCDValue Type
		if (mcdValue != null) {
			this.log.traceJobExec("  *PLH-gMVaS* MCDDataType: " + mcdValue.getDataType());
			// The numeric codes are matched against the type names given in the trailing comments,
			// and each branch calls the getter of the matching Java width.
			switch (mcdValue.getDataType()) {
			case 1: //eSTRING
				returnString = mcdValue.getAsciistring();
				break;
			case 3: //eBYTEFIELD
				returnString = parseByteFieldValue(mcdValue);
				break;
			case 4: //eFLOAT
				float returnValueFloat = mcdValue.getFloat32();
				returnString = String.valueOf(returnValueFloat);
				break;
			case 5: //eDOUBLE
				double returnValueDouble = mcdValue.getFloat64();
				returnString = String.valueOf(returnValueDouble);
				break;
			case 6: //eSWORD
				short returnValueShort = mcdValue.getInt16();
				returnString = String.valueOf(returnValueShort);
				break;
			case 7: //eSLONG
				int returnValueInt = mcdValue.getInt32();
				returnString = String.valueOf(returnValueInt);
				break;
			case 8: //eSLONGLONG
				long returnValueLong = mcdValue.getInt64();
				returnString = String.valueOf(returnValueLong);
				break;
			case 9: //eSBYTE
				byte returnValueByte = mcdValue.getInt8();
				returnString = String.valueOf(returnValueByte);
				break;
			case 10: //eWORD
				// Unsigned getters return the next wider Java type (int for 16 bit, long for 32
				// bit, short for 8 bit). An 8-bit value of 200 therefore prints as 200 rather than
				// -56.
				int returnValueIntU = mcdValue.getUint16();				
				returnString = String.valueOf(returnValueIntU);
				break;
			case 11: //eLONG
				long returnValueLongU = mcdValue.getUint32();				
				returnString = String.valueOf(returnValueLongU);
				break;
			case 12: //eLONGLONG
				// long is not big enough for an unsigned 64 bit value
				BigInteger returnValueBigIntU = mcdValue.getUint64();		
				returnString = String.valueOf(returnValueBigIntU);
				break;
			case 13: //eBYTE
				short returnValueShortU = mcdValue.getUint8();		
				returnString = String.valueOf(returnValueShortU);
				break;
			case 14: //eUNICODE2STRING
				returnString = mcdValue.getUnicode2string();
				break;
			// Codes not listed, such as structures, fall back to the value object's toString.
			default:
				returnString = mcdValue.toString();
				break;
			}
		} else {
			// value is null
			this.log.traceJobExec("  *PLH-gMVaS* Value is NULL");
		}
		this.log.traceJobExec("  *PLH-gMVaS* Value as String: " + returnString);
		return returnString;
	}
	
	/**
	 * Parse Response Parameter of Type Structure
	 * If structure is indeed a struct, list all values of struct.
	 * @param mcdParameter
	 */
	public void parseResponseStructure(MCDResponseParameter mcdParameter) {
		try {
			// parse structure
			parseStructure(mcdParameter);
			// further parsing if structure is indeed an mcdTableStruct (eTABLE_STRUCT)
			if (mcdParameter.getMCDParameterType() == 28688) {
				parseTableStruct(mcdParameter);
			}
			
			MCDResponseParameters mcdChildList = mcdParameter.getParameters();
			
			// A null or empty child list ends the recursion at this level.
			if (mcdChildList != null) {
				this.log.traceJobExec("  *PLH-pS* parseResponseStructure: Count of Childs: " + mcdChildList.getCount());
				if (mcdChildList.getCount() > 0) {
					listResponseParameters(mcdChildList);
				}	
			}
		} catch (MCDException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parse Request Parameter of Type Structure
	 * If structure is indeed a struct, list all values of struct.
	 * @param mcdParameter
	 */
	public void parseRequestStructure(MCDRequestParameter mcdParameter) {
		try {
			// parse structure
			parseStructure(mcdParameter);
			// further parsing if structure is indeed an mcdTableStruct (eTABLE_STRUCT)
			if (mcdParameter.getMCDParameterType() == 28688) {
				parseTableStruct(mcdParameter);
			}
			
			MCDRequestParameters mcdChildList = mcdParameter.getParameters();
			
			if (mcdChildList != null) {
				this.log.traceJobExec("  *PLH-pS* parseResponseStructure: Count of Childs: " + mcdChildList.getCount());
				if (mcdChildList.getCount() > 0) {
					// Recurses into the request lister, which again sends code 17 children back
					// here, so any depth of nested structures is walked.
					listInputParameters(mcdChildList);
				}	
			}
		} catch (MCDException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parse Structure
	 * @param mcdParameter
	 */
	public void parseStructure(MCDParameter mcdParameter) {
		try {			
			this.log.traceJobExec("  *PLH-pS* parseStructure: shortName" + mcdParameter.getShortName());
			this.log.traceJobExec("  *PLH-pS* parseStructure: mcdParameterType" + mcdParameter.getMCDParameterType());
			
		} catch (MCDException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parse Table structure
	 * @param mcdParameter
	 */
	public void parseTableStruct(MCDParameter mcdParameter) {
		// Only logs; no table rows or columns are read.
		this.log.traceJobExec("  *PLH-pS* is MCDParameterType.eTABLE_STRUCT");
		
	}

	public void parseResponseField(MCDResponseParameter mcdParameter) {
		int nrOfFields = -1;
		try {			
			this.log.traceJobExec("  *PLH-pF* parseField: shortName" + mcdParameter.getShortName());
			this.log.traceJobExec("  *PLH-pF* parseField: mcdParameterType" + mcdParameter.getMCDParameterType());
	
			// value of current parameter is used as number of fields
			nrOfFields = Integer.parseInt(getMcdValueAsString(mcdParameter.getValue()));
			this.log.traceJobExec("  *PLH-pF* parseField: Value" + nrOfFields);
			if (nrOfFields > 0) {
				this.log.traceJobExec("  *PLH-pF* parseField: start iteration");
				listResponseParameters(mcdParameter.getParameters());
			}						
		} catch (MCDException e) {
			e.printStackTrace();
			this.log.errorJobExec("  *PLH-pF* Error in parseField");
		}
		this.log.traceJobExec("  *PLH-pF* parseField: End Subfunction");
	}
	
	public void parseDtc(MCDResponseParameter mcdParameter) {
		try {
			MCDDbDiagTroubleCode mcdDbDtc = null;
			mcdDbDtc = mcdParameter.getDbDTC();
			// When no database DTC is attached, nothing is logged for it.
			if (mcdDbDtc != null) {
				this.log.traceJobExec("  *PLH-pDtc* DTC: DisplayTroubleCode " + mcdDbDtc.getDisplayTroubleCode());
				this.log.traceJobExec("  *PLH-pDtc* DTC: Descripton " + mcdDbDtc.getDescription());
				this.log.traceJobExec("  *PLH-pDtc* DTC: DTCText " + mcdDbDtc.getDTCText());
				this.log.traceJobExec("  *PLH-pDtc* DTC: ShortName " + mcdDbDtc.getShortName());
				this.log.traceJobExec("  *PLH-pDtc* DTC: DtcTi " + mcdDbDtc.getDiagTroubleCodeTextID());
				this.log.traceJobExec("  *PLH-pDtc* DTC: LongName " + mcdDbDtc.getLongName());
				this.log.traceJobExec("  *PLH-pDtc* DTC: TroubleCode " + mcdDbDtc.getTroubleCode());
				this.log.traceJobExec("  *PLH-pDtc* DTC: UnicodeDTCText " + mcdDbDtc.getUnicodeDTCText());
				this.log.traceJobExec("  *PLH-pDtc* DTC: Level " + mcdDbDtc.getLevel());						
				this.log.traceJobExec("  *PLH-pDtc* DTC: SDG Count " + mcdDbDtc.getDbSDGs().getCount());		
			}
		} catch (MCDException e) {
			e.printStackTrace();
			this.log.errorJobExec("ERROR in DTC Parsing");
		}

	}
	
	public void parseByteField(MCDResponseParameter mcdParameter) {
		this.log.debugJobExec("PLH _PBF");
		byte[] mcdValueByteField = null;
		try {
			if (mcdParameter==null) { this.log.debugJobExec("PLH _PBF - mcdParameter=null");}
			
			this.log.traceJobExec("  *PLH-pBF* parseField: shortName" + mcdParameter.getShortName());
			this.log.traceJobExec("  *PLH-pBF* parseField: ERROR " + mcdParameter.getValue());
			this.log.debugJobExec("PLH _PBF");
			// The value is fetched again for each use rather than kept in a local variable.
			this.log.traceJobExec("  *PLH-pBF* parseField: ByteFieldLength" + mcdParameter.getValue().getBytefield().length);
			
		
			mcdValueByteField = mcdParameter.getValue().getBytefield();

		} catch (MCDException e) {
			this.log.errorJobExec("Error in getValue.getByteField", e);

		}
		
		// If getBytefield failed, the array stays null and only the error line has been logged.
		if ( mcdValueByteField != null) {
			if (mcdValueByteField.length > 0) {
				String hexString = "";
				// With bytes {10, -1} this builds "0x0A0xFF", with no separator between bytes.
				// Masking with 0xFF turns -1 into 255, so it prints FF instead of a sign-extended
				// value.
				for (byte b : mcdValueByteField) {
				    hexString = hexString + String.format("0x%02X", b & 0xFF);
				}
				
				// Arrays.toString shows signed decimals, "[10, -1]" for the same bytes. The String
				// constructor decodes with the platform default charset, so its output depends on
				// the machine.
				String mcdValueByteFieldAsString = Arrays.toString(mcdValueByteField);
				String mcdValueByteFieldAsString2 = new String( mcdValueByteField );
				this.log.traceJobExec("  *PLH-pBF* parseField: ByteField" + mcdValueByteFieldAsString);
				this.log.traceJobExec("  *PLH-pBF* parseField: ByteField" + mcdValueByteFieldAsString2);
				this.log.traceJobExec("  *PLH-pBF* parseField: ByteField" + hexString);

			}
		}
	}
	
	/**
	 * Returns each byte as two uppercase hex digits followed by a space; {10, -1} gives "0A FF "
	 * with a trailing space. An empty string is returned when the byte field cannot be read or has
	 * no bytes.
	 */
	public String parseByteFieldValue(MCDValue mcdValueVal) {
		String hexString = "";
		byte[] mcdValueByteField = null;

		try {
			// An MCDException is logged and swallowed here, so callers never see it and receive an
			// empty string.
			mcdValueByteField = mcdValueVal.getBytefield();
		} catch (MCDException e) {
			this.log.errorJobExec("Error in getValue.getByteField");
			e.printStackTrace();
		}
		
		if ( mcdValueByteField != null) {
			if (mcdValueByteField.length > 0) {
				for (byte b : mcdValueByteField) {
				    hexString = hexString + String.format("%02X ", b & 0xFF);
				}
				
				this.log.traceJobExec("  *PLH-pBFV* parseField: ByteField: " + hexString);

			}
		}
		return hexString;
	}
	
	public void parseEnvDataDesc(MCDResponseParameter mcdParameter) {
		
		try {
			// EnvDataDesc parsing

			this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: " + mcdParameter.getParameters().getCount() );
			
			// Only a parameter with exactly one child is followed. The code then descends through
			// index 0 at each of four levels, logging the short name, data type and child count of
			// each. The depth is fixed, and any deeper nesting is not logged.
			if(mcdParameter.getParameters().getCount() == 1 ) {
				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: " + mcdParameter.getParameters().getItemByIndex(0).getShortName() );

				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: DataType" + mcdParameter.getParameters().getItemByIndex(0).getDataType() );

				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: Parameter Count" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getCount() );
				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: SN" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getShortName() );

				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: DataType" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getDataType() );

				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: Parameter Count" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getCount() );
				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: SN" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getShortName() );

				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: DataType" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getDataType() );

				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: Parameter Count" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getCount() );
				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: SN" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getShortName() );

				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: DataType" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getDataType() );

				this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc: Parameter Count" + mcdParameter.getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getItemByIndex(0).getParameters().getCount() );
				
			}
						
		} catch (MCDException e) {
			// Only MCDException is handled; any other exception from the chained calls passes up
			// to the listResponseParameters loop.
			e.printStackTrace();
			
			this.log.traceJobExec("  *PLH-pBFV* parse EnvDataDesc:  ERROR in getCount");
			
		}
	}
}

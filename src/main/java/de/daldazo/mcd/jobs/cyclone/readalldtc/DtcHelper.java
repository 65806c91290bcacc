/*
 * Reads trouble-code details for one DTC over an ASAM MCD logical link and turns them into result
 * objects or strings. The two Raw methods build a six-byte request by hand: 0x19, a sub-function
 * byte, the low three DTC bytes, then 0xFF. They decode the response bytes themselves. The other
 * two methods fill named parameters of named DiagComms, and parseEnvData unwraps nested response
 * parameters. Every request method builds, runs executeSync, removes the primitive, and inspects
 * the result only when exactly one response arrived, catching and logging failures at each stage.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Helper class for Cyclone Read-All-Dtc job to handle the
 * DiagComm to read DTC and related data
 */
public class DtcHelper
{
    /**
     * Supplied at construction and shared by every method; each ParamListsHelper created below is
     * handed this same instance.
     */
    protected de.daldazo.mcd.jobs.logger.TwoLevelLogger log;

    /**
     * Precondition: logOutput must be non-null, because every method logs through it without
     * checking.
     */
    public DtcHelper( de.daldazo.mcd.jobs.logger.TwoLevelLogger logOutput )
    {
        this.log = logOutput;
    }

    /**
     * Turns a numeric DTC into a letter plus four hex digits. The thresholds 4194304, 8388608 and
     * 12582912 are 0x400000, 0x800000 and 0xC00000. The range the value falls in picks P, C, B or
     * U, and that range's base is subtracted. Every value at or above 0xC00000 ends in the U
     * branch.
     */
    public String calcDisplayTroubleCode( int displayTroubleCodeValue )
    {
        // Stays empty for zero or negative input, and that empty string is what the caller then
        // receives.
        String returnString = "";

        if( displayTroubleCodeValue > 0 )
        {
            //Calc the DiagnostiTroubleCode Text
            if( displayTroubleCodeValue < 4194304 )
            {
                // P0000 - P3FFFF
                returnString = returnString + "P";
            }
            else if( displayTroubleCodeValue < 8388608 )
            {
                // C0000 - C3FFFF
                returnString = returnString + "C";
                // Example: 4198964 (0x401234) lands here and becomes 4660 (0x1234). The steps
                // below turn it into "C001234" and then cut it to "C0012".
                displayTroubleCodeValue -= 4194304;
            }
            else if( displayTroubleCodeValue < 12582912 )
            {
                // B0000 - B3FFFF
                returnString = returnString + "B";
                displayTroubleCodeValue -= 8388608;
            }
            else
            {
                // U0000 - U3FFFF
                returnString = returnString + "U";
                displayTroubleCodeValue -= 12582912;
            }

            // Padding to six hex digits keeps the following cut at the letter plus the four
            // leading digits. A remainder above 0xFFFFFF only adds digits, and the cut still
            // yields five characters.
            returnString = returnString + String.format( "%06X", displayTroubleCodeValue );
            //get only the first 5 Chars
            returnString = returnString.substring( 0, 5 );
        }

        return returnString;
    }

    /**
     * Execute the Diag Comm to get the DTC Extended Data
     * @param jobLL the Logical Link of an Job instance
     * @param DtcValue the DTC current Value
     * @return the parsed Extended Data
     */
    public DtcExtendedResult getExtendedDtcInformationRaw( asam.d.MCDLogicalLink jobLL, int DtcValue )
    {
        // Sends sub-function 6 as raw bytes and decodes counter records from the response byte by
        // byte. The result object is returned in every case, left in its initial state on failure.
        // Callers therefore learn what was found from its Sup flags rather than from an exception.
        this.log.debugJobExec( "### getDtcExtendedInformationRaw" );
        DtcExtendedResult  dtcExtendedResult = new DtcExtendedResult();
        // -1 means no result was obtained. Only a count of exactly 1 leads to parsing, so a
        // failure in either earlier stage leaves the returned object untouched.
        long responsesCount = -1;
        asam.d.MCDResponses mcdResponses = null;
        asam.d.MCDDiagComPrimitive mcdDiagCommTmp = null;
        // Declared outside the try so the response check further down can compare the DTC bytes
        // sent with those echoed back.
        byte[] bytesDtc = null;
        // Used here only to render the response message as text for the log.
        de.daldazo.mcd.jobs.util.ParamListsHelper plh = new de.daldazo.mcd.jobs.util.ParamListsHelper( this.log );

        try
        {
            // Request layout, six bytes: 0x19, sub-function 0x06, the three low DTC bytes from
            // high to low, then 0xFF. Example: DtcValue 0x00ABCDEF gives 19 06 AB CD EF FF.
            ByteBuffer bb = ByteBuffer.allocate( 6 );
            bb.put( (byte) 0x19 );
            bb.put( (byte) 6 );
            //Erstellen eines tmp. Bytearrays für den bb.put für den DTC
            ByteBuffer bbDtc = ByteBuffer.allocate( 4 );
            // ByteBuffer is big-endian by default, so index 0 holds the most significant byte.
            // That byte is dropped below, and only the low 24 bits of DtcValue are sent.
            bbDtc.putInt( DtcValue );

            bytesDtc = bbDtc.array();
            // order bytes
            bb.put( bytesDtc[1] );
            bb.put( bytesDtc[2] );
            bb.put( bytesDtc[3] );
            bb.put( (byte) 255 );

            // After the sixth put the position equals the capacity of 6, which this log line
            // shows.
            this.log.debugJobExec( "bb put FF" + bb.capacity() + "#" + bb.position() );

            // The backing array of the heap buffer holds all six bytes regardless of the buffer
            // position.
            byte[] requestByte = bb.array();

            // The primitive is created by numeric type instead of by name. It belongs to the link
            // until removeDiagComPrimitive is called after execution.
            mcdDiagCommTmp = jobLL.createDiagComPrimitiveByType( 1190 );
            asam.d.MCDValue mcdValue_request = mcdDiagCommTmp.getRequest().createValue();
            mcdValue_request.setBytefield( requestByte );

            this.log.debugJobExec( "Request PDU: " + mcdDiagCommTmp.getRequest().getPDU().getValueAsString() );
        }
        catch( Exception e1 )
        {
            // If a step here throws, mcdDiagCommTmp or bytesDtc can stay null. The executeSync
            // below then throws, is caught, and responsesCount stays -1, so an empty result is
            // returned.
            e1.printStackTrace();
            this.log.debugJobExec( "DiagCommTmp -ERROR XY" );
        }

        this.log.debugJobExec( "DiagCommTmp - executeSync" );

        try
        {
            // Blocks until the response arrives or the call fails. A thrown exception skips both
            // the response collection and the removal in this block.
            asam.d.MCDResult mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();

            if( mcdResultDiagCommTmp != null )
            {
                // Error code and description are only logged; a non-zero code does not stop the
                // response handling below.
                this.log.debugJobExec( "DiagComm Extended Data - ErrorCode (int): " + mcdResultDiagCommTmp.getError().getCode() );
                this.log.debugJobExec( "DiagComm Extended Data - ErrorCode (String): " + mcdResultDiagCommTmp.getError().getCodeDescription() );
                this.log.infoDiagnExec( "DiagComm Extended Data: DS_ReadDTCInforReporDTCByStatuMask /  executed with ErrorCode: " + mcdResultDiagCommTmp.getError().getCodeDescription() );
                mcdResponses = mcdResultDiagCommTmp.getResponses();
                this.log.debugJobExec( "DiagComm Extended Data - Responses Count:" + mcdResponses.getCount() );
                // Taken from the same responses collection that the parsing stage reads later.
                responsesCount = mcdResponses.getCount();
            }
            else
            {
                this.log.errorJobExec( "mcdResultDiagCommTmp is null" );
            }
            // Removal happens after the responses were taken out of the result; the parsing below
            // reads only those stored responses.
            jobLL.removeDiagComPrimitive( mcdDiagCommTmp );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            this.log.fatalDiagnExec( "Execution of Diag Comm Failed" );
        }

        // No response, several responses or a failed execution all skip parsing and return the
        // empty result.
        if( responsesCount == 1 )
        {
            try
            {
                asam.d.MCDResponse mcdResponse = mcdResponses.getItemByIndex( 0 );
                // The full message is logged before any check, which helps when one of the checks
                // below rejects it.
                this.log.debugJobExec( "DiagComm Extended Data - Response Message: " + plh.getMcdValueAsString( mcdResponse.getResponseMessage() ) );
                this.log.debugJobExec( "DiagComm Extended Data - Response Message DT: " + mcdResponse.getResponseMessage().getDataType() );

                //Calc Response
                if( 3 == mcdResponse.getResponseMessage().getDataType() )
                {
                    // Only a message of data type 3 reaches this point. The bytes are stored on
                    // the result before the header and DTC checks, so callers see them even when
                    // those checks reject the response.
                    byte[] responseBF = mcdResponse.getResponseMessage().getBytefield();
                    dtcExtendedResult.setResponseMessage( responseBF );

                    this.log.debugJobExec( "DiagComm Extended Data - Response Message BF : " );

                    // Each byte is logged as signed decimal, so values from 0x80 up appear
                    // negative.
                    for( int i = 0; i < responseBF.length; i++ )
                    {
                        this.log.debugJobExec( "DiagComm Extended - Response Message BF : " + i + " : " + responseBF[i] );
                    }

                    // Accepts only a response starting with 0x59 and 0x06: the request's first
                    // byte plus 0x40, followed by the same sub-function. Any other start leaves
                    // the result with just the raw bytes.
                    if( responseBF[0] == 0x59 && responseBF[1] == 0x06 )
                    {
                        this.log.debugJobExec( "Extended Data : found Extended Response " );

                        // Bytes 2 to 4 must echo the three DTC bytes sent, so a response for a
                        // different DTC is not parsed.
                        if( responseBF[2] == bytesDtc[1] && responseBF[3] == bytesDtc[2] && responseBF[4] == bytesDtc[3] )
                        {
                            this.log.debugJobExec( "Extended Data : found Extended Response matching to DTC" );
                            this.log.debugJobExec( "Extended Data length: " + responseBF.length );

                            // Records start at index 6 and come as pairs of record number and
                            // value; byte 5 is not read. Example: a 10-byte response gives 4,
                            // which means pairs at 6/7 and 8/9.
                            int extendedDataCount = responseBF.length - 6;

                            this.log.debugJobExec( "Extended Data Count: " + extendedDataCount );

                            // An odd count leaves a single trailing byte, and in that case no pair
                            // at all is parsed.
                            if( (extendedDataCount) % 2 == 0 )
                            {
                                this.log.debugJobExec( "Extended Data Count: " + extendedDataCount );

                                // i steps by 2, and with an even count the bound count - 1 still
                                // reaches every pair start.
                                for( int i = 0; i < extendedDataCount - 1; i += 2 )
                                {
                                    /*****************************************
                                     * Parsing Extended Data
                                     */
                                    this.log.debugJobExec( "Extended Data: " + i + " # " + (6 + i) );
                                    this.log.debugJobExec( "Extended Data Nr: " + responseBF[6 + i] + " # " + responseBF[6 + i + 1] );

                                    // Widening the signed byte sign-extends it. Record numbers
                                    // 0x80 and above therefore become negative and fall to the
                                    // default branch.
                                    short counterNr = responseBF[(6 + i)];

                                    // Record numbers 1 to 5 and 16 each set a presence flag and
                                    // the value byte; all other numbers are skipped. A repeated
                                    // number overwrites the earlier value.
                                    switch( counterNr )
                                    {
                                        case 16:
                                            dtcExtendedResult.setOperaCycleCount10Sup( true );
                                            dtcExtendedResult.setOperaCycleCount10( responseBF[(6 + i + 1)] );
                                            break;

                                        case 1:
                                            dtcExtendedResult.setOperaCycleCount1Sup( true );
                                            dtcExtendedResult.setOperaCycleCount1( responseBF[(6 + i + 1)] );
                                            break;

                                        case 2:
                                            dtcExtendedResult.setOperaCycleCount2Sup( true );
                                            dtcExtendedResult.setOperaCycleCount2( responseBF[(6 + i + 1)] );
                                            break;

                                        case 3:
                                            dtcExtendedResult.setOperaCycleCount3Sup( true );
                                            dtcExtendedResult.setOperaCycleCount3( responseBF[(6 + i + 1)] );
                                            break;

                                        case 4:
                                            dtcExtendedResult.setOperaCycleCount4Sup( true );
                                            dtcExtendedResult.setOperaCycleCount4( responseBF[(6 + i + 1)] );
                                            break;

                                        case 5:
                                            dtcExtendedResult.setOperaCycleCount5Sup( true );
                                            dtcExtendedResult.setOperaCycleCount5( responseBF[(6 + i + 1)] );
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch( Exception e )
            {
                // Index errors from a short response also end up here. Fields set before the
                // failure stay in the returned object.
                e.printStackTrace();
                this.log.fatalDiagnExec( "Execution of Diag Comm Failed - ResponseCount1" );
            }
        }

        return dtcExtendedResult;
    }

    /**
     * Execute the Diag Comm to get the DTC Extended Data
     * @param jobLL the Logical Link of an Job instance
     * @param DtcValue the DTC current Value
     * @return value as String
     */
    public String getExtendedDtcInformation( asam.d.MCDLogicalLink jobLL, int DtcValue )
    {
        // Name-based counterpart to the raw method. The DiagComm and its parameters are looked up
        // by name, and the record number is chosen from the database text table. The answer is
        // text taken from the structured response, or an empty string when nothing matches.
        this.log.debugJobExec( "### getExtendedDtcInformation" );
        asam.d.MCDDiagComPrimitive mcdDiagCommTmp = null;
        asam.d.MCDRequestParameters mcdRequestParametersTmp = null;
        asam.d.MCDRequestParameter mcdRP_DTCMaskRecor = null;
        asam.d.MCDRequestParameter mcdRP_DTCExtenDataRecorNumber = null;
        asam.d.MCDValue mcdV_DTCMaskRecor = null;
        asam.d.MCDValue mcdV_DTCExtenDataRecorNumber = null;
        asam.d.MCDResponses mcdResponses = null;
        asam.d.MCDResponse mcdResponse = null;
        // Starts at 0 rather than -1; either way only a count of exactly 1 leads to parsing.
        long responsesCount = 0;
        String returnValue = "";
        // Stays null when no text table entry has the interval 2..2.
        String dtcExtenDataRecorNumberValueName = null;

        de.daldazo.mcd.jobs.util.ParamListsHelper plh = new de.daldazo.mcd.jobs.util.ParamListsHelper( this.log );

        try
        {
            this.log.debugJobExec( "createDiagCommTmp" );

            mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName( "DS_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe" );
            asam.d.MCDDbDiagComPrimitive mcdDbDiagCommTmp = mcdDiagCommTmp.getDbObject();
            // Reads the database definition rather than the runtime parameter, because only the
            // definition carries the text table of record numbers.
            asam.d.MCDDbRequestParameter mcdDbRequestParameterTmp = mcdDbDiagCommTmp.getDbRequest().getDbRequestParameters().getItemByName( "DTCExtenDataRecorNumbe" );
            this.log.debugJobExec( "DS_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe # DTCExtenDataRecorNumbe # Keys:" + mcdDbRequestParameterTmp.getTextTableElements().getCount() );

            for( int i = 0; i < (mcdDbRequestParameterTmp.getTextTableElements().getCount()); i++ )
            {
                this.log.debugJobExec( "DS_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe # DTCExtenDataRecorNumbe # Key Nr " + i +
                                       " : " + mcdDbRequestParameterTmp.getTextTableElements().getItemByIndex( i ).getLongName() +
                                       " # " + mcdDbRequestParameterTmp.getTextTableElements().getItemByIndex( i ).getInterval().getLowerLimit().getUint32() +
                                       "#" + mcdDbRequestParameterTmp.getTextTableElements().getItemByIndex( i ).getInterval().getUpperLimit().getUint32() );

                // Picks the entry whose interval is exactly 2..2 and keeps its long name, since
                // the parameter is filled by text below. If several entries match, the last one
                // wins.
                if( mcdDbRequestParameterTmp.getTextTableElements().getItemByIndex( i ).getInterval().getLowerLimit().getUint32() == 2 &&
                    mcdDbRequestParameterTmp.getTextTableElements().getItemByIndex( i ).getInterval().getUpperLimit().getUint32() == 2 )
                {
                    dtcExtenDataRecorNumberValueName = mcdDbRequestParameterTmp.getTextTableElements().getItemByIndex( i ).getLongName();
                }
            }

            this.log.debugJobExec( "DiagCommTmp - set Parameter" );

            mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();
            this.log.debugJobExec( "DiagCommTmp - set Parameter - get Param DTCMaskRecor" );
            mcdRP_DTCMaskRecor = mcdRequestParametersTmp.getItemByName( "DTCMaskRecor" );
            mcdRP_DTCExtenDataRecorNumber = mcdRequestParametersTmp.getItemByName( "DTCExtenDataRecorNumbe" );

            mcdV_DTCMaskRecor = mcdRP_DTCMaskRecor.getValue();
            mcdV_DTCExtenDataRecorNumber = mcdRP_DTCExtenDataRecorNumber.getValue();

            // Here the whole 32-bit DTC goes into the parameter, whereas the raw methods send only
            // the low three bytes.
            mcdV_DTCMaskRecor.setUint32( DtcValue );
            // The record number is set by the text-table name found above, not by its numeric
            // value.
            mcdV_DTCExtenDataRecorNumber.setUnicode2string( dtcExtenDataRecorNumberValueName );

            // The modified values are written back onto their parameters before execution.
            mcdRP_DTCMaskRecor.setValue( mcdV_DTCMaskRecor );
            mcdRP_DTCExtenDataRecorNumber.setValue( mcdV_DTCExtenDataRecorNumber );
        }
        catch( Exception e1 )
        {
            e1.printStackTrace();
            this.log.debugJobExec( "DiagCommTmp -ERROR XY" );
        }

        asam.d.MCDResult mcdResultDiagCommTmp = null;//NOPMD
        this.log.debugJobExec( "DiagCommTmp - executeSync" );

        try
        {

            mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();

            if( mcdResultDiagCommTmp != null )
            {
                this.log.debugJobExec( "DiagComm Extended Data - ErrorCode (int): " + mcdResultDiagCommTmp.getError().getCode() );
                this.log.debugJobExec( "DiagComm Extended Data - ErrorCode (String): " + mcdResultDiagCommTmp.getError().getCodeDescription() );
                this.log.infoDiagnExec( "DiagComm Extended Data: DS_ReadDTCInforReporDTCByStatuMask /  executed with ErrorCode: " + mcdResultDiagCommTmp.getError().getCodeDescription() );
                mcdResponses = mcdResultDiagCommTmp.getResponses();
                this.log.debugJobExec( "DiagComm Extended Data - Responses Count:" + mcdResponses.getCount() );
                responsesCount = mcdResponses.getCount();
            }
            else
            {
                this.log.errorJobExec( "mcdResultDiagCommTmp is null" );
            }
            // Removal follows the same order as in the raw method: after the responses were read
            // out.
            jobLL.removeDiagComPrimitive( mcdDiagCommTmp );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            this.log.fatalDiagnExec( "Execution of Diag Comm Failed" );
        }

        if( responsesCount == 1 )
        {
            try
            {
                mcdResponse = mcdResponses.getItemByIndex( 0 );
                this.log.debugJobExec( "DiagComm Extended Data - Response Message: " + plh.getMcdValueAsString( mcdResponse.getResponseMessage() ) );
                // Logs every response parameter; this runs before the short-name check, so
                // unexpected responses are visible too.
                plh.listResponseParameters( mcdResponse.getResponseParameters() );
                this.log.debugJobExec( "DiagComm Extended Data - Response ShortName: " + mcdResponse.getShortName() );
                this.log.debugJobExec( "DiagComm Extended Data - Response ObjectType: " + mcdResponse.getDbObject().getObjectType() );
                this.log.debugJobExec( "DiagComm Extended Data - Response ResponseType: " + mcdResponse.getDbObject().getResponseType() );

                //Calc Response
                if( mcdResponse.getShortName().equals( "RP_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe" ) )
                {
                    this.log.debugJobExec( "DiagComm Extended Data is RP_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe" );
                    // Fetched only when the short name matches. The parameter holding the record
                    // number and count is nested, and parseEnvData unwraps it.
                    asam.d.MCDResponseParameter mcdResponseParameterExtData = mcdResponse.getResponseParameters().getItemByName( "DTCExtenDataRecorNumbeAndRecorCount" );

                    if( mcdResponseParameterExtData != null )
                    {
                        // Each parseEnvData call rebuilds its map from the response, so the two
                        // log lines and the check below walk the structure again each time.
                        this.log.debugJobExec( "DiagComm Extended - PA_DTCExtenDataRecorNumbe: " + this.parseEnvData( "PA_DTCExtenDataRecorNumbe", mcdResponseParameterExtData ) );
                        this.log.debugJobExec( "DiagComm Extended - PA_DTCExtenDataRecorNumbe: " + this.parseEnvData( "PA_ExtenDataRecorCount", mcdResponseParameterExtData ) );

                        // The null check guards the string comparison, because parseEnvData
                        // returns null when the structure or the name is not found.
                        if( this.parseEnvData( "PA_DTCExtenDataRecorNumbe", mcdResponseParameterExtData ) != null &&
                            this.parseEnvData( "PA_DTCExtenDataRecorNumbe", mcdResponseParameterExtData ).equals( "Monitoring Cycle Counter #2" ) )
                        {
                            // The count text is returned only for the record named "Monitoring
                            // Cycle Counter #2"; any other record leaves the empty string.
                            returnValue = this.parseEnvData( "PA_ExtenDataRecorCount", mcdResponseParameterExtData );
                        }
                    }
                }
                else
                {
                    this.log.debugJobExec( "DiagComm Extended Data is NOT RP_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe" );
                }
            }
            catch( Exception e )
            {
                e.printStackTrace();
                this.log.fatalDiagnExec( "Execution of Diag Comm Failed - ResponseCount1" );
            }
        }

        return returnValue;
    }

    /**
     * Helper Method to read one Parameter of the nested Structure of a Response Parameter
     * @param ParamName the short name of the Parameter to read
     * @param mcdResponseParameterExtData the Response Parameter to parse
     * @return the Parameter value as String, or null if not found
     */
    public String parseEnvData( String ParamName, asam.d.MCDResponseParameter mcdResponseParameterExtData )// NOPMD
    {
        // Descends exactly three nesting levels, requiring data types 0x18, 0x15 and 0x0F in that
        // order, each with exactly one child. It then maps every child of the fourth level by
        // short name to its value. Any mismatch on the way leaves the map null, and the method
        // returns null.
        HashMap<String, asam.d.MCDValue> paramHm = null;
        String returnValue = null;
        de.daldazo.mcd.jobs.util.ParamListsHelper plh = new de.daldazo.mcd.jobs.util.ParamListsHelper( this.log );
        this.log.debugJobExec( "     *DtcHelper* parseEnvData" );

        try
        {
            if( mcdResponseParameterExtData.getDataType() == 0x18 && mcdResponseParameterExtData.getParameters().getCount() == 1 )
            {
                //next level - enventory data
                asam.d.MCDResponseParameter mcdResponseParameterEnvData = mcdResponseParameterExtData.getParameters().getItemByIndex( 0 );

                if( mcdResponseParameterEnvData.getDataType() == 0x15 && mcdResponseParameterEnvData.getParameters().getCount() == 1 )
                {
                    //next level - enventory data
                    asam.d.MCDResponseParameter mcdResponseParameterField = mcdResponseParameterEnvData.getParameters().getItemByIndex( 0 );

                    if( mcdResponseParameterField.getDataType() == 0x0F && mcdResponseParameterField.getParameters().getCount() == 1 )
                    {
                        //next level - enventory data
                        asam.d.MCDResponseParameter mcdResponseParameterStruct = mcdResponseParameterField.getParameters().getItemByIndex( 0 );

                        // An empty fourth level also leads to null, since the map is created only
                        // when children exist.
                        if( mcdResponseParameterStruct.getParameters().getCount() > 0 )
                        {
                            paramHm = new HashMap<>();

                            for( int i = 0; i < mcdResponseParameterStruct.getParameters().getCount(); i++ )
                            {
                                asam.d.MCDResponseParameter mcdResponseParameterItem = mcdResponseParameterStruct.getParameters().getItemByIndex( i );
                                this.log.debugJobExec( "     *DtcHelper* -mcdResponseParameterStuct" + mcdResponseParameterItem.getShortName() );
                                // A duplicate short name overwrites the earlier entry, so the last
                                // child with that name is the one returned.
                                paramHm.put( mcdResponseParameterItem.getShortName(), mcdResponseParameterItem.getValue() );
                            }
                        }
                    }
                }
            }

            if( paramHm != null )
            {
                // CHECKSTYLE:OFF
                if( paramHm.containsKey( ParamName ) )
                {
                    // Converts the stored value to text through the helper; a name not present in
                    // the map keeps the null result.
                    returnValue = plh.getMcdValueAsString( paramHm.get( ParamName ) );
                }
                // CHECKSTYLE:ON
            }
        }
        catch( asam.d.MCDException e )
        {
            // Only MCDException is caught here. Other runtime exceptions, such as a
            // NullPointerException for a null parameter argument, propagate to the caller.
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Execute the Diag Comm to get the DTC Snapshot Data
     * @param jobLL the Logical Link of an Job instance
     * @param DtcValue the current Value
     * @return the parsed Snapshot Data
     */
    public DtcSnapshotResult getDtcSnapshotInformationRaw( asam.d.MCDLogicalLink jobLL, int DtcValue )
    {
        // Same raw request flow as the extended-data method but with sub-function 4. It decodes
        // global real time and total distance from fixed offsets in the response, then records
        // which snapshot was used.
        this.log.debugJobExec( "### getDtcSnapshotInformationRaw" );
        asam.d.MCDDiagComPrimitive mcdDiagCommTmp = null;
        asam.d.MCDResponses mcdResponses = null;
        asam.d.MCDResponse mcdResponse = null;
        asam.d.MCDResult mcdResultDiagCommTmp = null;
        asam.d.MCDValue mcdValue_request = null;

        DtcSnapshotResult dtcSnapshotResult = new DtcSnapshotResult();

        // As in the extended method, -1 marks no result, and only a count of exactly 1 leads to
        // parsing.
        long responsesCount = -1;

        byte[] bytesDtc = null;

        de.daldazo.mcd.jobs.util.ParamListsHelper plh = new de.daldazo.mcd.jobs.util.ParamListsHelper( this.log );
        byte[] requestByte = null;

        ByteBuffer bbTmp = null;

        try
        {
            // Same layout as the extended request except byte 1, which is 4 here: 19 04, three DTC
            // bytes, FF.
            ByteBuffer bb = ByteBuffer.allocate( 6 );
            this.log.debugJobExec( "bb allocate:" + bb.capacity() + "#" + bb.position() );
            bb.put( (byte) 0x19 );
            this.log.debugJobExec( "bb put 19:" + bb.capacity() + "#" + bb.position() );
            bb.put( (byte) 4 );
            this.log.debugJobExec( "bb put 04:" + bb.capacity() + "#" + bb.position() );

            //Erstellen eines tmp. Bytearrays für den bb.put für den DTC
            ByteBuffer bbDtc = ByteBuffer.allocate( 4 );
            this.log.debugJobExec( "bytesDtc:" + bbDtc.capacity() + "#" + bbDtc.position() );
            bbDtc.putInt( DtcValue );
            this.log.debugJobExec( "bytesDtc:" + bbDtc.capacity() + "#" + bbDtc.position() );
            // Kept so the response check below can match bytes 2 to 4 against bytes 1 to 3 of this
            // array.
            bytesDtc = bbDtc.array();

            // put Bytes of the DTC
            this.log.debugJobExec( "bb put Dtc:" + bb.capacity() + "#" + bb.position() );
            bb.put( bytesDtc[1] );
            bb.put( bytesDtc[2] );
            bb.put( bytesDtc[3] );

            this.log.debugJobExec( "bb put DTC Value" + bb.capacity() + "#" + bb.position() );
            bb.put( (byte) 255 );

            this.log.debugJobExec( "bb put FF" + bb.capacity() + "#" + bb.position() );

            requestByte = bb.array();

            // The primitive is created by the same numeric type as in the extended method; only
            // the request bytes differ.
            mcdDiagCommTmp = jobLL.createDiagComPrimitiveByType( 1190 );
            mcdValue_request = mcdDiagCommTmp.getRequest().createValue();
            mcdValue_request.setBytefield( requestByte );

            this.log.debugJobExec( "Request PDU: " + mcdDiagCommTmp.getRequest().getPDU().getValueAsString() );
        }
        catch( Exception e1 )
        {
            e1.printStackTrace();
            this.log.debugJobExec( "DiagCommTmp -ERROR XY" );
        }

        this.log.debugJobExec( "DiagCommTmp - executeSync" );

        try
        {
            // A failure here, including a null primitive left by the block above, skips removal
            // and leaves responsesCount at -1.
            mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();

            if( mcdResultDiagCommTmp != null )
            {
                this.log.debugJobExec( "DiagComm Extended Data ErrorCode (int): " + mcdResultDiagCommTmp.getError().getCode() );
                this.log.debugJobExec( "DiagComm Extended Data - ErrorCode (String): " + mcdResultDiagCommTmp.getError().getCodeDescription() );
                this.log.infoDiagnExec( "DiagComm Extended Data: DS_ReadDTCInforReporDTCByStatuMask /  executed with ErrorCode: " + mcdResultDiagCommTmp.getError().getCodeDescription() );
                mcdResponses = mcdResultDiagCommTmp.getResponses();
                this.log.debugJobExec( "DiagComm Extended Data - Responses Count:" + mcdResponses.getCount() );
                responsesCount = mcdResponses.getCount();
            }
            else
            {
                this.log.errorJobExec( "mcdResultDiagCommTmp is null" );
            }
            jobLL.removeDiagComPrimitive( mcdDiagCommTmp );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            this.log.fatalDiagnExec( "Execution of Diag Comm Failed" );
        }

        if( responsesCount == 1 )
        {
            try
            {
                mcdResponse = mcdResponses.getItemByIndex( 0 );
                this.log.debugJobExec( "DiagComm Snapshot Data - Response Message: " + plh.getMcdValueAsString( mcdResponse.getResponseMessage() ) );
                this.log.debugJobExec( "DiagComm Snapshot Data - Response Message DT: " + mcdResponse.getResponseMessage().getDataType() );

                if( 3 == mcdResponse.getResponseMessage().getDataType() )
                {
                    // Stored before the header and DTC checks, just as in the extended method.
                    byte[] responseBF = mcdResponse.getResponseMessage().getBytefield();
                    dtcSnapshotResult.setResponseMessage( responseBF );

                    this.log.debugJobExec( "DiagComm Snapshot Data - Response Message BF : " );

                    for( int i = 0; i < responseBF.length; i++ )
                    {
                        this.log.debugJobExec( "DiagComm Snapshot Data - Response Message BF : " + i + " : " + responseBF[i] );
                    }

                    // Accepts only 0x59 followed by the requested sub-function 0x04.
                    if( responseBF[0] == 0x59 && responseBF[1] == 0x04 )
                    {
                        this.log.debugJobExec( "Snapshot Data : found Snapshot Response " );

                        // Bytes 2 to 4 must echo the DTC sent; otherwise nothing but the raw bytes
                        // is set.
                        if( responseBF[2] == bytesDtc[1] && responseBF[3] == bytesDtc[2] && responseBF[4] == bytesDtc[3] )
                        {
                            this.log.debugJobExec( "Snapshot Data : found Snapshot Response matching to DTC" );

                            // identifier DD00 at bytes 8/9
                            // this is the case, if datatab PA_GlobalRealTime is the first
                            if( responseBF[8] == -35 && responseBF[9] == 0 )
                            {
                                // -35 is 0xDD as a signed byte, so this branch matches identifier
                                // DD00 in bytes 8/9. Bytes 10 to 13 go into the low half of an
                                // 8-byte buffer behind four zero bytes. getLong therefore reads
                                // them as an unsigned 32-bit big-endian value without sign
                                // extension.
                                bbTmp = ByteBuffer.allocate( 8 );
                                bbTmp.asIntBuffer();

                                bbTmp.put( (byte) 0 );
                                bbTmp.put( (byte) 0 );
                                bbTmp.put( (byte) 0 );
                                bbTmp.put( (byte) 0 );
                                bbTmp.put( responseBF[10] );
                                bbTmp.put( responseBF[11] );
                                bbTmp.put( responseBF[12] );
                                bbTmp.put( responseBF[13] );

                                this.log.debugJobExec( "bbResultTmp put " + bbTmp.capacity() + "#" + bbTmp.position() );

                                // Resets the position to 0 so getLong reads from the start.
                                // Without it the read would begin at position 8 and throw
                                // BufferUnderflowException.
                                bbTmp.rewind();

                                // Cast to float/long
                                long longTmp = bbTmp.getLong();

                                // Example: data bytes 00 00 02 58 give 600, and 600 / 600f = 1.0.
                                float floatTmp = longTmp / 600f;

                                this.log.debugJobExec( "Snapshot Data : found Snapshot DD00: " + floatTmp );
                                dtcSnapshotResult.setGlobalRealTime( floatTmp );

                                this.log.debugJobExec( "Snapshot Data : float BB [0] " + bbTmp.get( 0 ) );
                                this.log.debugJobExec( "Snapshot Data : float BB [1] " + bbTmp.get( 1 ) );
                                this.log.debugJobExec( "Snapshot Data : float BB [2] " + bbTmp.get( 2 ) );
                                this.log.debugJobExec( "Snapshot Data : float BB [3] " + bbTmp.get( 3 ) );

                                // identifier DD01 at bytes 14/15, following DD00, if the response goes on
                                if( responseBF.length > 15 && responseBF[14] == -35 && responseBF[15] == 1 )
                                {
                                    // DD01 following DD00 carries three bytes, 16 to 18. A leading
                                    // zero byte makes getInt read them as an unsigned 24-bit
                                    // value; example: 00 01 00 gives 256.
                                    bbTmp = ByteBuffer.allocate( 4 );
                                    bbTmp.asIntBuffer();

                                    bbTmp.put( (byte) 0 );
                                    bbTmp.put( responseBF[16] );
                                    bbTmp.put( responseBF[17] );
                                    bbTmp.put( responseBF[18] );

                                    // Needed for the same reason as the rewind above: after four
                                    // puts the position is at the limit.
                                    bbTmp.rewind();

                                    int intTmp = bbTmp.getInt();
                                    dtcSnapshotResult.setTotalDistance( intTmp );

                                    this.log.debugJobExec( "Snapshot Data : found Snapshot DD01 (and DD00):" + intTmp );
                                }
                            }
                            else if( responseBF[8] == -35 && responseBF[9] == 1 )
                            {
                                // DD01 directly at bytes 8/9, without a real-time record first.
                                // The distance is read from bytes 10 to 12 with the same
                                // zero-padding trick.
                                bbTmp = ByteBuffer.allocate( 4 );
                                bbTmp.asIntBuffer();

                                bbTmp.put( (byte) 0 );
                                bbTmp.put( responseBF[10] );
                                bbTmp.put( responseBF[11] );
                                bbTmp.put( responseBF[12] );

                                bbTmp.rewind();

                                int intTmp = bbTmp.getInt();

                                dtcSnapshotResult.setTotalDistance( intTmp );

                                this.log.debugJobExec( "Snapshot Data : found Snapshot DD00: " + intTmp );
                            }
                            else
                            {
                                // Neither identifier matched, so neither value is set and the
                                // used-snapshot text below is skipped.
                                this.log.debugJobExec( "Snapshot Data : No known Snapshot found : " + responseBF[8] );
                                this.log.debugJobExec( "Snapshot Data : No known Snapshot found : -35" );
                                this.log.debugJobExec( "Snapshot Data : No known Snapshot found : -35" );
                            }

                            // The used-snapshot text is set only when at least one value was
                            // decoded, as reported by the result object's validity checks.
                            if( dtcSnapshotResult.isGlobalRealTimeValid() || dtcSnapshotResult.isTotalDistanceValid() )
                            {
                                this.log.debugJobExec( "Snapshot Data : Used Snapshot -  : " + responseBF[6] );

                                byte bSnapshotRaw = responseBF[6];
                                // Both nibbles are written as decimal numbers and joined. Example:
                                // 0x11 gives "11", and 0x2A gives "2" + "10" = "210".
                                byte bLowNibble = (byte) (bSnapshotRaw & 0x0F);
                                // The >>> operator works on the sign-extended int, so the 0x0F
                                // mask keeps the high nibble correct for negative bytes. For
                                // instance, 0xA5 (-91) still gives 10.
                                byte bHighNibble = (byte) (bSnapshotRaw >>> 4 & 0x0F) ;
                                String sSnapshot = String.valueOf( bHighNibble ) + String.valueOf( bLowNibble );

                                this.log.debugJobExec( "Snapshot Data : Used Snapshot as String-  : " + sSnapshot );
                                dtcSnapshotResult.setUsedSnapshot( sSnapshot );
                            }
                        }
                    }
                }
            }
            catch( Exception e )
            {
                // Exceptions from reading fixed offsets of a short response land here as well.
                // Values decoded before the failure stay in the returned object.
                e.printStackTrace();
                this.log.fatalDiagnExec( "Execution of Diag Comm Failed - ResponseCount1" );
            }
        }

        return dtcSnapshotResult;
    }

    /**
     * Execute the Diag Comm to get the DTC Snapshot Data
     * @param jobLL the Logical Link of an Job instance
     * @param DtcValue the current Value
     * @return value as String
     */
    public String getDtcSnapshotInformation( asam.d.MCDLogicalLink jobLL, int DtcValue, String Parameter )
    {
        // Name-based snapshot read for one DTC. It requests the record named "Snapshot 11" and
        // writes the request parameters, the text table entries and the response parameters to the
        // log.
        this.log.debugJobExec( "### getDtcSnapshotInformation" );
        asam.d.MCDDiagComPrimitive mcdDiagCommTmp = null;
        asam.d.MCDRequestParameters mcdRequestParametersTmp = null;
        asam.d.MCDRequestParameter mcdRP_DTCMaskRecor = null;
        asam.d.MCDRequestParameter mcdRP_DTCSnapsRecorNumbe = null;
        asam.d.MCDValue mcdV_DTCMaskRecor = null;
        asam.d.MCDValue mcdV_DTCSnapsRecorNumbe = null;
        asam.d.MCDResponses mcdResponses = null;
        asam.d.MCDResponse mcdResponse = null;
        long responsesCount = 0;
        String returnValue = "";

        de.daldazo.mcd.jobs.util.ParamListsHelper plh = new de.daldazo.mcd.jobs.util.ParamListsHelper( this.log );

        try
        {
            this.log.debugJobExec( "createDiagCommTmp" );

            mcdDiagCommTmp = jobLL.createDiagComPrimitiveByName( "DS_ReadDTCInforReporDTCSnapsRecorByDTCNumbe" );
            asam.d.MCDDbDiagComPrimitive mcdDbDiagCommTmp = mcdDiagCommTmp.getDbObject();

            this.log.debugJobExec( " ##++## Requst Parameter of DS_ReadDTCInforReporDTCSnapsRecorByDTCNumbe ##++##" );
            // Lists the runtime request parameters before they are filled, so the log shows their
            // initial state.
            plh.listInputParameters( mcdDiagCommTmp.getRequest().getRequestParameters() );

            asam.d.MCDDbRequestParameter mcdDbRequestParameterTmp = mcdDbDiagCommTmp.getDbRequest().getDbRequestParameters().getItemByName( "DTCSnapsRecorNumbe" );
            this.log.debugJobExec( "DS_ReadDTCInforReporDTCSnapsRecorByDTCNumbe # DTCSnapsRecorNumbe # Keys:" + mcdDbRequestParameterTmp.getTextTableElements().getCount() );

            for( int i = 0; i < (mcdDbRequestParameterTmp.getTextTableElements().getCount()); i++ )
            {
                // Unlike the extended method, the text table entries are only logged here; none is
                // selected.
                this.log.debugJobExec( "DS_ReadDTCInforReporDTCSnapsRecorByDTCNumbe # DTCSnapsRecorNumbe # Key Nr " + i + " : " + mcdDbRequestParameterTmp.getTextTableElements().getItemByIndex( i ).getLongName() );
            }

            this.log.debugJobExec( "DiagCommTmp - set Parameter" );

            mcdRequestParametersTmp = mcdDiagCommTmp.getRequest().getRequestParameters();
            this.log.debugJobExec( "DiagCommTmp - set Parameter - get Param DTCMaskRecor" );
            mcdRP_DTCMaskRecor = mcdRequestParametersTmp.getItemByName( "DTCMaskRecor" );
            mcdRP_DTCSnapsRecorNumbe = mcdRequestParametersTmp.getItemByName( "DTCSnapsRecorNumbe" );

            try
            {
                // If getValue throws, a fresh value is created instead, so the parameter can still
                // be filled. The same fallback applies to the record number just below.
                mcdV_DTCMaskRecor = mcdRP_DTCMaskRecor.getValue();
            }
            catch( Exception e1 )
            {
                mcdV_DTCMaskRecor = mcdRP_DTCMaskRecor.createValue();
                this.log.debugJobExec( "create Value instead get Value # mcdV_DTCSnapsRecorNumbe " );
            }

            try
            {
                mcdV_DTCSnapsRecorNumbe = mcdRP_DTCSnapsRecorNumbe.getValue();
            }
            catch( Exception e )
            {
                mcdV_DTCSnapsRecorNumbe = mcdRP_DTCSnapsRecorNumbe.createValue();
                this.log.debugJobExec( "create Value instead get Value # mcdV_DTCSnapsRecorNumbe " );
            }

            // The DTC goes in as a full 32-bit value, and the record is chosen by its text name.
            mcdV_DTCMaskRecor.setUint32( DtcValue );
            mcdV_DTCSnapsRecorNumbe.setUnicode2string( "Snapshot 11" );

            mcdRP_DTCMaskRecor.setValue( mcdV_DTCMaskRecor );
            // The values are written back onto their parameters; the PDU logged next shows the
            // encoded result.
            mcdRP_DTCSnapsRecorNumbe.setValue( mcdV_DTCSnapsRecorNumbe );

            this.log.debugJobExec( "Request PDU: " + mcdDiagCommTmp.getRequest().getPDU().getValueAsString() );
        }
        catch( Exception e1 )
        {
            e1.printStackTrace();
            this.log.debugJobExec( "DiagCommTmp -ERROR XY" );
        }

        asam.d.MCDResult mcdResultDiagCommTmp = null;//NOPMD
        this.log.debugJobExec( "DiagCommTmp - executeSync" );

        try
        {
            mcdResultDiagCommTmp = mcdDiagCommTmp.executeSync();

            if( mcdResultDiagCommTmp != null )
            {
                this.log.debugJobExec( "DiagComm Extended Data - ErrorCode (int): " + mcdResultDiagCommTmp.getError().getCode() );
                this.log.debugJobExec( "DiagComm Extended Data - ErrorCode (String): " + mcdResultDiagCommTmp.getError().getCodeDescription() );
                this.log.infoDiagnExec( "DiagComm Extended Data: DS_ReadDTCInforReporDTCByStatuMask /  executed with ErrorCode: " + mcdResultDiagCommTmp.getError().getCodeDescription() );
                mcdResponses = mcdResultDiagCommTmp.getResponses();
                this.log.debugJobExec( "DiagComm Extended Data - Responses Count:" + mcdResponses.getCount() );
                responsesCount = mcdResponses.getCount();
            }
            else
            {
                this.log.errorJobExec( "mcdResultDiagCommTmp is null" );
            }
            // Removal happens only after a successful executeSync, in the same order as the other
            // request methods.
            jobLL.removeDiagComPrimitive( mcdDiagCommTmp );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            this.log.fatalDiagnExec( "Execution of Diag Comm Failed" );
        }

        if( responsesCount == 1 )
        {
            try
            {
                mcdResponse = mcdResponses.getItemByIndex( 0 );
                this.log.debugJobExec( "DiagComm Snapshot Data - Response Message: " + plh.getMcdValueAsString( mcdResponse.getResponseMessage() ) );
                // The single response is handled only through the helper's listing, which writes
                // its parameters to the log.
                plh.listResponseParameters( mcdResponse.getResponseParameters() );
            }
            catch( Exception e )
            {
                e.printStackTrace();
                this.log.fatalDiagnExec( "Execution of Diag Comm Failed - ResponseCount1" );
            }
        }

        return returnValue;
    }
}

/*
 * Reads each identification data identifier listed as a child of the OPA_JobResul response
 * parameter and stores the reply in that child. For each child it sends a raw 0x22 request built
 * from the child's short name over the logical link. It keeps the printable ASCII or the raw bytes
 * of each positive reply. execute fixes the order: copy the framework arguments into the inherited
 * fields, restart logging, let the base class build the result and call initResponseParameters and
 * fillResponseParametersInitial, run the DID loop, then send the final result, with exit run in a
 * finally block. A failed DID is counted and the loop goes on. The status parameters hold the
 * fatal-error status until the loop ends; then they become completed or completed-with-errors.
 */
package de.daldazo.mcd.jobs.cyclone;

import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.LogLevel;

import java.util.Arrays;

/**
 * User Job to read ECU identification DIDs (22 *)
 */
public class MCD3_StandECUIdentDID extends SingleEcuJobCyclone {

    /**
     * Enum for job status
     */

    enum JobStatus {
        /**
         * The numeric code goes into OPA_JobStatuCode as a decimal string and the text into
         * OPA_JobStatuInfor, both written by setJobStatus.
         */
        JobCompleted(0, "Job Completed"),
        JobCompletedWithErrors(1, "Job Completed With Errors"),
        JobNotCompletedFatalError(2, "Job Not Completed - Fatal Error");

        private final int jobStatus;
        private final String text;

        public int getCode() { return jobStatus; }
        public String getText() { return text; }

        JobStatus(int jobStatus, String text) {
            this.jobStatus = jobStatus;
            this.text = text;
        }
    }

    /**
     * Response parameters
     */
    private MCDResponseParameter opaJobStatuCode=null;
    private MCDResponseParameter opaJobStatuInfor=null;
    /**
     * Structure parameter whose children are the DIDs to read; a child named "did_1234" leads to
     * the request bytes 22 12 34.
     */
    private MCDResponseParameter opaJobResul=null;





    /**
     * Written to the log by initializeLogging at the start of every run.
     */
    protected String getJobVersionNumber() {
        return "StandECUIdentDID_V_0_66";
    }


    @Override
    protected void initResponseParameters() {
        // Looks the three parameters up in mcdJobResponseParameters, which prepareJobGuarded sets
        // before calling this; a failed lookup leaves the field null, and later use throws a
        // NullPointerException that the base class catches and logs.
        log.infoJobExec("*** Job Subfunction: initResponseParameters started ***");
        try {
            /* Get the response parameters */
            opaJobStatuCode =mcdJobResponseParameters.getItemByName("OPA_JobStatuCode");
            opaJobStatuInfor = mcdJobResponseParameters.getItemByName("OPA_JobStatuInfor");
            opaJobResul = mcdJobResponseParameters.getItemByName("OPA_JobResul");
        }
        catch (MCDException e){
            log.errorJobExec("Error in initResponseParameter - get OPA rp",e);
        }
        log.infoJobExec("*** Job Subfunction: initResponseParameters finished ***");
    }


    @Override
    protected void fillResponseParametersInitial() {
        log.infoJobExec("*** Job Subfunction: fillResponseParametersInitial started ***");
        try {
            // The status text starts as the fatal-error text, so a run that stops before the loop
            // finishes still reports a fatal error.
            opaJobStatuCode.setValue(jobApi.createValue(11));
            MCDValue jobStatuInforValue = jobApi.createValue(18);
            jobStatuInforValue.setValueAsString(JobStatus.JobNotCompletedFatalError.getText());
            opaJobStatuInfor.setValue(jobStatuInforValue);
            fillJobResultDidsInitial();
        }
        catch (MCDException e){
            log.errorJobExec("Error in fillResponseParametersInitial - init OPA values",e);
        }
        log.infoJobExec("*** Job Subfunction: fillResponseParametersInitial finished ***");
    }

    /**
     * Gives every DID child an empty value of its own data type, so a DID with a negative or
     * failed reply still carries a value and setValue can later read it with getValue.
     */
    private void fillJobResultDidsInitial() throws MCDException {
        MCDResponseParameters didParameters = opaJobResul.getParameters();
        for (String opaName : didParameters.getNames()) {
            MCDResponseParameter didParameter = didParameters.getItemByName(opaName);
            didParameter.setValue(jobApi.createValue(didParameter.getDataType()));
        }
    }



    protected void executePreparedJobGuarded() throws MCDException {
        log.infoJobExec("*** Job Subfunction: executePreparedJobGuarded started ***");
        // Set before the loop so that an exception thrown out of this method, for example from
        // getParameters, leaves the fatal-error status in place.
        setJobStatus(JobStatus.JobNotCompletedFatalError);
        log.infoJobExec("Preparing to execute diagnostic service 22 XX XX");
        int errorCount = 0;
        MCDResponseParameters opaDidParameters = opaJobResul.getParameters();
        for (long i = 0; i < opaDidParameters.getCount(); i++) {
            try {
                MCDResponseParameter opaSingleDid = opaDidParameters.getItemByIndex(i);
                readAndDocumentSingleDid(opaSingleDid);
            } catch (RuntimeException | MCDException e) {
                log.warnDiagnExec("Could not read DID",e);
                errorCount++;
            }
        }
        // With five DIDs of which one fails, errorCount is 1 and the status becomes code 1, "Job
        // Completed With Errors".
        JobStatus jobStatus = (errorCount==0) ? JobStatus.JobCompleted : JobStatus.JobCompletedWithErrors;
        setJobStatus(jobStatus);
        log.infoJobExec("*** Job Subfunction: executePreparedJobGuarded finished ***");
    }

    /**
     * Trace: short name "did_1234" gives "1234", then "221234", then the bytes 22 12 34; a name
     * whose remainder is not whole hex bytes makes the conversion return null.
     */
    private void readAndDocumentSingleDid(MCDResponseParameter opaSingleDid) throws MCDException {
        String opaShortName = opaSingleDid.getShortName();
        String didHex = opaShortName.replace("did_","");
        String requestPduHex = "22"+didHex;
        byte[] requestPdu = convertHexStringToByteArray(requestPduHex);
        log.infoDiagnExec("--> " + convertByteArrayToHexString(requestPdu));
        MCDResponses responses = executeHexService(requestPdu);
        log.infoJobExec("Diagnostic service done");
        log.infoJobExec("Checking diagnostic responses...");
        // Exactly one response is accepted; zero or several raise a RuntimeException that the loop
        // counts as an error.
        checkResponseAvailable(responses);
        MCDResponse response = responses.getItemByIndex(0);
        byte[] responsePdu = response.getContainedResponseMessage().getBytefield();
        log.infoDiagnExec("<-- " + convertByteArrayToHexString(responsePdu));
        // Three bytes is the minimum for both 62 plus the two-byte DID echo and 7F 22 plus the
        // negative response code.
        checkResponseLength(responsePdu);
        log.infoJobExec("Got a plausible response");
        // A negative reply is not counted as an error; the DID keeps the empty value set by
        // fillJobResultDidsInitial.
        if (isNegativeResponse(responsePdu)) {
            log.warnJobExec("Response is negative. No payload to extract. Will use empty payload.");
        } else {
            // Any reply that is neither 7F 22 nor starting with 0x62 throws here and is counted.
            checkPositiveResponse(responsePdu);
            log.infoJobExec("Response is positive, will extract payload");
            setParameterForPositiveResponse(responsePdu,opaSingleDid);
        }
        log.infoJobExec("Output parameters from response extracted");
    }

    /**
     * For JobCompletedWithErrors this writes "Job Completed With Errors" and then "1".
     */
    private void setJobStatus(JobStatus jobStatus) throws MCDException {
        setValue(opaJobStatuInfor,jobStatus.getText());
        setValue(opaJobStatuCode,""+jobStatus.getCode());
    }


    /**
     * The primitive is removed in finally, whether execution returns or throws, so one primitive
     * per DID is created and released on the link.
     */
    private MCDResponses executeHexService(byte[] requestPdu) throws MCDException {
        // 1190: hex service primitive type
        MCDHexService hexService = (MCDHexService) jobLL.createDiagComPrimitiveByType(1190);
        try {
            MCDValue value = hexService.getRequest().createValue();
            value.setBytefield(requestPdu);
            hexService.getRequest().enterPDU(value);
            MCDResult result = hexService.executeSync();
            return result.getResponses();
        }
        finally {
            jobLL.removeDiagComPrimitive(hexService);
        }
    }

    private void checkResponseAvailable(MCDResponses responses) throws MCDException {
        if (responses.getCount() == 0) {
            throw new RuntimeException("No response");
        } else if (responses.getCount() > 1) {
            throw new RuntimeException("Multiple responses");
        }
    }

    private void checkResponseLength(byte[] responsePdu) throws MCDException {
        if (responsePdu.length < 3) {
            throw new RuntimeException("Invalid response length");
        }
    }

    private void checkPositiveResponse(byte[] responsePdu) throws MCDException {
        if (!isPositiveValidResponse(responsePdu)) {
            throw new RuntimeException("Invalid response");
        }
    }

    private boolean isPositiveValidResponse(byte[] responsePdu) {
        return (responsePdu[0] == 0x62 && responsePdu.length >= 3);
    }

    private boolean isNegativeResponse(byte[] responsePdu) {
        // Reads two bytes, which checkResponseLength has already ensured.
        return (responsePdu[0] == 0x7F && responsePdu[1] == 0x22);
    }

    private void setParameterForPositiveResponse(byte[] responsePdu, MCDResponseParameter opaSingleDid) throws MCDException {
        // Skips the 0x62 byte and the two echoed DID bytes: 62 12 34 41 42 gives payload 41 42 and
        // the text "AB".
        byte[] payload = Arrays.copyOfRange(responsePdu,3,responsePdu.length);
        String asciiPayload = convertByteArrayToAscii(payload);
        // Both forms are passed so that a byte-field parameter gets the raw payload and any other
        // parameter gets the text.
        setValue(opaSingleDid, asciiPayload, payload);
    }

    @Override
    public void execute(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink, MCDSingleEcuJob singleEcuJob) throws MCDException {
        try {
            // Must run first, because startLog and every later step read jobLL, jobApi and
            // jobObject.
            initializeFields(requestParameters, jobApi, logicalLink, singleEcuJob);
            initializeLogging();
            prepareJob();
            executePreparedJob();
            sendFinalResult();
            log.infoJobExec("Job Subfunction: execute finished");
        } finally {
            // Runs even when an earlier step throws, closing the logger.
            exit();
        }
    }

    private void initializeFields(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink, MCDSingleEcuJob singleEcuJob) {
        jobIpa = requestParameters;
        this.jobApi = jobApi;
        jobLL = logicalLink;
        jobObject = singleEcuJob;
    }

    private void initializeLogging() {
        System.out.println("#+*+# - Log: "+log);
        // Replaces the constructor's logger now that jobLL is set, so the new logger can use the
        // link's short name.
        startLog();
        System.out.println("#+*+# - Log: "+log);
        log.log(LogLevel.OFF,LogLevel.OFF,"Job executed");
        log.log(LogLevel.OFF,LogLevel.OFF, "Job Version Number : " + getJobVersionNumber());
    }

    private void executePreparedJob() {
        try {
            // Errors are logged and swallowed so that sendFinalResult still sends whatever status
            // was last written.
            executePreparedJobGuarded();
        } catch (MCDException | RuntimeException e) {
            log.fatalJobExec("Error in Function ExecuteGuarded", e);
        }
    }

    private void sendFinalResult() {
        try {
            log.infoJobExec("Send Final Result");
            jobApi.sendFinalResult(mcdJobResult);
        }
        catch (MCDException | RuntimeException e){
            log.fatalJobExec("ERROR in Final Result Creation",e);
        }
    }

    protected void setValue(MCDResponseParameter mcdResponseParameter, String valueAsString) throws MCDException {
        // A null byte array makes the other overload always take the string path.
        setValue(mcdResponseParameter,valueAsString,null);
    }

    private void setValue(MCDResponseParameter mcdResponseParameter, String valueAsString, byte[] valueAsByteArray) throws MCDException {
        log.infoJobExec("Setting "+mcdResponseParameter.getShortName()+" to "+valueAsString+" / "+valueAsByteArray);
        MCDValue mcdValue=null;
        try {
            // If reading the current value fails, a fresh value of the parameter's data type is
            // created instead.
            mcdValue = mcdResponseParameter.getValue();
        }
        catch (MCDException e){
            log.warnJobExec("No value found. Creating a value of type "+mcdResponseParameter.getDataType());
            mcdValue = jobApi.createValue(mcdResponseParameter.getDataType());
        }

        // byte field values take the raw bytes, all others the string
        if (mcdValue.getDataType() == 3 && valueAsByteArray != null) {
            mcdValue.setBytefield(valueAsByteArray);
        } else {
            mcdValue.setValueAsString(valueAsString);
        }
        // Writing back is needed at least when the value was freshly created in the catch block
        // above.
        mcdResponseParameter.setValue(mcdValue);
        log.infoJobExec(mcdResponseParameter.getShortName()+" := "+valueAsString);
    }

    /**
     * Convert byte array to hex string separated by space or other delimiter.
     */
    protected static String convertByteArrayToHexString(byte[] byteArray) {
        return convertByteArrayToHexString(byteArray, " ", true);
    }


    /**
     * Integer.toHexString sign-extends negative bytes: (byte)0xAB gives "ffffffab", cut to "ab"
     * and shown as "AB"; 0x05 gives "5", padded to "05" only when prefixZero is true. The
     * delimiter goes only between bytes.
     */
    protected static String convertByteArrayToHexString(byte[] byteArray, String byteDelimiter, boolean prefixZero) {
        if (byteArray == null) {
            return null;
        }
        StringBuilder byteArrayString = new StringBuilder();

        for (int i = 0; i < byteArray.length; i++) {
            String hexByte = Integer.toHexString(byteArray[i]);
            if (prefixZero && hexByte.length() < 2) {
                hexByte = "0" + hexByte;
            }
            if (hexByte.length() > 2) {
                hexByte = hexByte.substring(hexByte.length() - 2, hexByte.length());
            }
            byteArrayString.append(hexByte.toUpperCase() + ((i < byteArray.length - 1) ? byteDelimiter : ""));
        }

        return byteArrayString.toString();
    }

    protected static String convertByteToHexString(byte b) {
        // An empty delimiter turns 0x0A into "0A".
        return convertByteArrayToHexString(new byte[]{b}, "", true);
    }

    /**
     * Convert hex string to byte[].
     * Hex string may contain spaces; null is returned for null, empty or non-hex input.
     */
    protected static byte[] convertHexStringToByteArray(String hexStringInput) {
        if (hexStringInput == null) {
            return null;
        }
        String hexString = hexStringInput.replace(" ", "");
        // The pattern needs at least one pair and an even number of hex digits: "2212 34" becomes
        // "221234" and passes, "22123" returns null.
        if (!hexString.matches("^([0-9a-fA-F]{2})+$")) {
            return null;
        }
        byte[] serviceBytes = new byte[hexString.length() / 2];
        byte byteValue;
        String byteString;
        for (int i = 0; i < hexString.length(); i += 2) {
            byteString = hexString.substring(i, i + 2);
            // parseInt yields 0 to 255 and the cast wraps the upper half, so "F1" is 241 and is
            // stored as -15.
            byteValue = (byte) Integer.parseInt(byteString, 16);
            serviceBytes[i / 2] = byteValue;
        }
        return serviceBytes;
    }

    /**
     * Filters Ascii Values of an Byte Array and returns them as string
     * @param byteArrayValue Byte array value that can contain Ascii as well as numbers
     * @return a string that only contains Ascii's that were contained in the ByteArray
     */
    protected static String convertByteArrayToAscii(byte[] byteArrayValue){//only convert possible ASCII Values instead of displaying the whole string
        StringBuilder sb = new StringBuilder();
        for (byte element : byteArrayValue) {
            // Bytes are signed, so 0x80 to 0xFF are negative and dropped along with control
            // characters below 32.
            if (element >= 32 && 126  >= element) {//32 Space, 126 ~
                sb.append((char) element);
            }
        }

        return sb.toString();
    }

}

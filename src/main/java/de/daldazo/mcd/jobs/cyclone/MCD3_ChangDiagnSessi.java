/*
 * Runs a UDS session-change request as a single-ECU job. The requested session is read from the
 * IPA_DiagnSessiType input and sent as the two-byte request 0x10 XX through a hex service on the
 * logical link, and the single reply is then checked and decoded. The job's output parameters for
 * status, result text, P2 and P2* timings and NRC are shared state. They are looked up by name in
 * initResponseParameters, given defaults in fillResponseParametersInitial, then overwritten step
 * by step, so the last result set before a failing check is the one reported. execute fixes the
 * order: store the MCD objects, call prepareJob, run the guarded steps with their errors logged
 * and not rethrown, send the final result, and always exit.
 */
package de.daldazo.mcd.jobs.cyclone;

import asam.d.MCDException;
import asam.d.MCDHexService;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.LogLevel;

import java.nio.ByteBuffer;

public class MCD3_ChangDiagnSessi extends SingleEcuJobCyclone {
    /**
     * Pairs each outcome with the numeric status written to OPA_JobStatu and the text written to
     * OPA_JobResul; only Success has status 0.
     */
    enum JobResult {
        Success(0, "Success"),
        FailureInvalidInput(1, "Failure - invalid input"),
        FailureNoResponse(2, "Failure - no response"),
        FailureMultipleResponses(3, "Failure - multiple responses"),
        FailureNegativeResponse(4, "Failure - negative response"),
        FailureInvalidResponse(5, "Failure - invalid response"),
        Failure(6, "Failure");

        private final int jobStatus;
        private final String text;

        public int getJobStatus() {
            return jobStatus;
        }

        public String getText() {
            return text;
        }

        JobResult(int jobStatus, String text) {
            this.jobStatus = jobStatus;
            this.text = text;
        }
    }

    /**
     * The constant names are the accepted symbolic inputs and are matched exactly by valueOf, so
     * "programmingSession" maps to 0x02 while "ProgrammingSession" falls through to hex parsing.
     * Every listed number is below 0x80, so the cast to byte keeps it positive.
     */
    enum DiagnosticSessionType {
        defaultSession(0x01),
        programmingSession(0x02),
        extendedDiagnosticSession(0x03),
        EOLExtendedDiagnosticSession(0x40),
        supplierSession(0x60);

        private final byte number;

        public byte getNumber() {
            return number;
        }

        DiagnosticSessionType(int number) {
            this.number = (byte) number;
        }
    }

    /**
     * Handles to the job's output parameters. They stay null until initResponseParameters assigns
     * them, and because the lookups run in order, a failing lookup leaves that field and every
     * later one null.
     */
    private MCDResponseParameter opaJobStatu = null;
    private MCDResponseParameter opaJobResul = null;
    private MCDResponseParameter opaP2ServeMax = null;
    private MCDResponseParameter opaP2StarServeMax = null;
    private MCDResponseParameter opaNrc = null;

    protected String getJobVersionNumber() {
        return "ChangDiagnSessi_V_0_61";
    }

    @Override
    protected void initResponseParameters() {
        log.infoJobExec("*** Job Subfunction: initResponseParameters started ***");

        // read in all parameters
        try {
            opaJobStatu = mcdJobResponseParameters.getItemByName("OPA_JobStatu");
            opaJobResul = mcdJobResponseParameters.getItemByName("OPA_JobResul");
            opaP2ServeMax = mcdJobResponseParameters.getItemByName("OPA_P2ServeMax");
            opaP2StarServeMax = mcdJobResponseParameters.getItemByName("OPA_P2StarServeMax");
            opaNrc = mcdJobResponseParameters.getItemByName("OPA_NRC");
        } catch (MCDException e1) {
            log.errorJobExec("Error in initResponseParameter - get OPA rp", e1);
        }
        log.infoJobExec("*** Job Subfunction: initResponseParameters finished ***");
    }

    @Override
    protected void fillResponseParametersInitial(){
        log.infoJobExec("*** Job Subfunction: fillResponseParametersInitial started ***");


        try {
            //	Initialize Values
            opaJobStatu.setValue(jobApi.createValue(11));
            MCDValue jobResultValue = jobApi.createValue(18);
            jobResultValue.setValueAsString(JobResult.Failure.getText());
            opaJobResul.setValue(jobResultValue);
            opaP2ServeMax.setValue(jobApi.createValue(11));
            opaP2StarServeMax.setValue(jobApi.createValue(11));
            opaNrc.setValue(jobApi.createValue(11));
        } catch (MCDException e) {
            log.errorJobExec("Error in fillResponseParametersInitial - init OPA values", e);
        }
        log.infoJobExec("*** Job Subfunction: fillResponseParametersInitial finished ***");
    }

    protected void executePreparedJobGuarded() throws MCDException {
        log.infoJobExec( "*** Job Subfunction: executePreparedJobGuarded started ***");

        // This is preset so that a failure while reading the session input leaves "invalid input"
        // as the result. Once the input is read, a failure of the service itself leaves the plain
        // "Failure". Each later check overwrites it with a more specific failure before throwing.
        setJobResultAndStatus(JobResult.FailureInvalidInput);

        log.infoJobExec( "Preparing to execute diagnostic service 10 XX");
        byte sessionNumber = extractDiagnosticSessionType();
        setJobResultAndStatus(JobResult.Failure);
        // The request PDU is the service id followed by the session byte, e.g.
        // extendedDiagnosticSession gives 10 03.
        byte[] requestPdu = new byte[] {0x10, sessionNumber};

        log.infoDiagnExec("--> " + convertByteArrayToHexString(requestPdu));
        MCDResponses responses = executeHexService(requestPdu);
        log.infoJobExec("Diagnostic service done");

        log.infoJobExec("Checking diagnostic responses...");
        checkResponseAvailable(responses);
        // checkResponseAvailable has already thrown unless there is exactly one item, so index 0
        // is the only response.
        MCDResponse response = responses.getItemByIndex(0);
        byte[] responsePdu = response.getContainedResponseMessage().getBytefield();

        log.infoDiagnExec("<-- " + convertByteArrayToHexString(responsePdu));
        checkResponseLength(responsePdu);
        log.infoJobExec("Got a plausible response");

        // The length check runs first, so reading indexes 0 and 1 stays in range. A 3-byte reply
        // that does not start 7F 10 goes to the positive check, which needs 6 bytes, and so ends
        // as an invalid response.
        if (isNegativeResponse(responsePdu)) {
            log.infoJobExec("Response is negative, will extract NRC");
            setParametersForNegativeResponse(responsePdu);
        } else {
            checkPositiveResponseAndSessionType(responsePdu, sessionNumber);
            log.infoJobExec("Response is positive, will extract timings");
            setParametersForPositiveResponse(responsePdu);
        }
        log.infoJobExec("Output parameters from response extracted");
        log.infoJobExec( "*** Job Subfunction: executePreparedJobGuarded finished ***");
    }

    private void setJobResultAndStatus(JobResult jobResult) throws MCDException {
        setValue(opaJobResul, jobResult.getText());
        // The status is written as a decimal string, e.g. FailureNegativeResponse gives the text
        // "Failure - negative response" and the status "4".
        setValue(opaJobStatu, ""+ jobResult.getJobStatus());
    }

    private byte extractDiagnosticSessionType()
            throws MCDException {
        String ipaDst = jobIpa.getItemByName("IPA_DiagnSessiType").getValue().getValueAsString();
        log.infoJobExec("IPA_DiagnSessiType = " + ipaDst);
        // The input is tried as a name first, and on any RuntimeException it is read as hex
        // instead, e.g. "0x4F" becomes "4f" and then 79, sent as 0x4F. Text that is neither a
        // known name nor hex makes parseInt throw NumberFormatException. A value outside 0..0xFF,
        // such as "100" (256) or "-1", throws IllegalArgumentException. Either way the preset
        // invalid-input result is kept.
        try {
            DiagnosticSessionType enumDst = DiagnosticSessionType.valueOf(ipaDst);
            log.infoJobExec("Corresponding session number is: " + convertByteToHexString(enumDst.getNumber()));
            return enumDst.getNumber();
        } catch (RuntimeException e) {
            ipaDst = ipaDst.toLowerCase().replace("0x", "");
            int intVal = Integer.parseInt(ipaDst, 16);
            if (0 <= intVal && intVal <= 0xff) {
                log.infoJobExec("Corresponding session number is: " + convertByteToHexString((byte) intVal));
                return (byte) intVal;
            }
            throw new IllegalArgumentException("Invalid value for session " + ipaDst);
        }
    }

    private MCDResponses executeHexService(byte[] requestPdu) throws MCDException {
        // The primitive is created from a numeric type code and cast to a hex service so the raw
        // PDU can be entered directly. The finally block removes it from the link whether
        // execution returns or throws.
        MCDHexService hexService = (MCDHexService) jobLL.createDiagComPrimitiveByType(1190);
        try {
            MCDValue value = hexService.getRequest().createValue();
            value.setBytefield(requestPdu);
            hexService.getRequest().enterPDU(value);
            MCDResult result = hexService.executeSync();
            return result.getResponses();
        } finally {
            jobLL.removeDiagComPrimitive(hexService);
        }
    }

    private void checkResponseAvailable(MCDResponses responses) throws MCDException {
        // No response and more than one response each set their own failure before throwing, and
        // the throw ends the guarded steps.
        if (responses.getCount() == 0) {
            setJobResultAndStatus(JobResult.FailureNoResponse);
            throw new RuntimeException("No response");
        }
        if (responses.getCount() > 1) {
            setJobResultAndStatus(JobResult.FailureMultipleResponses);
            throw new RuntimeException("Multiple responses");
        }
    }

    private void checkResponseLength(byte[] responsePdu) throws MCDException {
        // Only two shapes pass: 3 bytes for a negative reply (7F, service id, NRC) and 6 bytes for
        // a positive one.
        if (responsePdu.length != 3 && responsePdu.length != 6){
            setJobResultAndStatus(JobResult.FailureInvalidResponse);
            throw new RuntimeException("Invalid response");
        }
    }

    private void checkPositiveResponseAndSessionType(byte[] responsePdu, byte sessionNumber) throws MCDException {
        if (!isPositiveValidResponse(responsePdu, sessionNumber)) {
            setJobResultAndStatus(JobResult.FailureInvalidResponse);
            throw new RuntimeException("Invalid response");
        }
    }

    private boolean isPositiveValidResponse(byte[] responsePdu, byte expectedSessionNumber) {
        // Under UDS the positive reply to service 0x10 is 0x50 (request id + 0x40), followed by
        // the session byte echoed back and the two timings, 6 bytes in all.
        return responsePdu.length == 6 && responsePdu[0] == 0x50 && responsePdu[1] == expectedSessionNumber;
    }

    private boolean isNegativeResponse(byte[] responsePdu) {
        // Only the first two bytes are compared, so a 6-byte reply starting 7F 10 is also treated
        // as negative, and its byte 2 is read as the NRC.
        return responsePdu[0] == 0x7F && responsePdu[1] == 0x10;
    }

    private void setParametersForNegativeResponse(byte[] responsePdu) throws MCDException {
        int nrc = responsePdu[2] & 0xFF;
        // The NRC is logged and stored as an unsigned decimal, e.g. 0x31 gives "49", 0x88 "136".
        log.infoDiagnExec("NRC = " + nrc);
        setValue(opaNrc, "" + nrc);
        setJobResultAndStatus(JobResult.FailureNegativeResponse);
    }

    private void setParametersForPositiveResponse(byte[] responsePdu) throws MCDException {
        // Bytes 2..3 are read big-endian as an unsigned short, e.g. 0x00 0x32 gives 50.
        int p2ServerMax = ByteBuffer.wrap(responsePdu, 2, 2).getShort() & 0xFFFF;
        // P2* is read the same way and then multiplied by 10, e.g. 0x01 0xF4 gives 500, which is
        // stored as 5000. The mask keeps 0xFF 0xFF as 65535 rather than -1.
        int p2StarServerMax = (ByteBuffer.wrap(responsePdu, 4, 2).getShort() & 0xFFFF) * 10;
        setValue(opaP2ServeMax, "" + p2ServerMax);
        setValue(opaP2StarServeMax, "" + p2StarServerMax);
        // Success is set only here, after both timings have been stored.
        setJobResultAndStatus(JobResult.Success);
    }

    /**
     * exit runs in the finally block even if initialization or prepareJob throws. The final result
     * is sent even after a failed check and carries whatever result the parameters last held.
     */
    public void execute(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink,
            MCDSingleEcuJob singleEcuJob) throws MCDException {
        try {
            log.log(LogLevel.OFF, LogLevel.OFF, "Job executed");
            log.log(LogLevel.OFF, LogLevel.OFF, "Job Version Number : " + getJobVersionNumber());
            initializeFields(requestParameters, jobApi, logicalLink, singleEcuJob);
            prepareJob();
            executePreparedJob();
            sendFinalResult();
            log.infoJobExec("Job Subfunction: execute finished");
        } finally {
            exit();
        }
    }

    private void initializeFields(MCDRequestParameters requestParameters, MCDJobApi jobApi,
            MCDLogicalLink logicalLink, MCDSingleEcuJob singleEcuJob) {
        // These inherited fields are read by the later steps, so this assignment must come before
        // them.
        jobIpa = requestParameters;
        this.jobApi = jobApi;
        jobLL = logicalLink;
        jobObject = singleEcuJob;
    }

    private void executePreparedJob() {
        try {
            executePreparedJobGuarded();
        } catch (MCDException | RuntimeException e) {
            // Errors are only logged here and not rethrown, so execute still goes on to
            // sendFinalResult.
            log.fatalJobExec("Error in Function ExecuteGuarded", e);
        }
    }

    private void sendFinalResult() {
        try {
            log.infoJobExec( "Send Final Result");
            jobApi.sendFinalResult(mcdJobResult);
        } catch (MCDException | RuntimeException e) {
            log.fatalJobExec("ERROR in Final Result Creation", e);
        }
    }

    /**
     * Wrapped <code>setValue</code> method that sets the value from its string form and logs the given argument.
     */
    protected void setValue(MCDResponseParameter mcdResponseParameter, String valueAsString) throws MCDException {
        // The parameter's current value object is changed and set back, so the parameter must
        // already hold a value, such as the one given in fillResponseParametersInitial.
        MCDValue mcdValue = mcdResponseParameter.getValue();
        mcdValue.setValueAsString(valueAsString);
        mcdResponseParameter.setValue(mcdValue);
        log.infoJobExec(mcdResponseParameter.getShortName() + " := " + valueAsString);
    }

    /**
     * Converts a byte array to a hex-string like: AA BB CC
     *
     */
    protected static String convertByteArrayToHexString(byte[] byteArray) {
        return convertByteArrayToHexString(byteArray, " ", true);
    }

    /**
     * Converts a byte array to a hex-string using the given delimiter and optionally prefixing the bytes with a zero
     * like: AA_BB_0C where "_" equals the given byteDelimiter.
     *
     */
    protected static String convertByteArrayToHexString(byte[] byteArray, String byteDelimiter,
            boolean prefixZero) {
        // A null input gives null and an empty array gives an empty string; the delimiter is
        // placed only between bytes.
        if (byteArray == null)
            return null;

        StringBuilder byteArrayString = new StringBuilder();

        // add each byte with the given delimiter
        for (int i = 0; i < byteArray.length; i++) {

            // generate hex string for current byte
            String hexByte = Integer.toHexString(byteArray[i]);

            // prefix zero
            if (prefixZero && hexByte.length() < 2) {
                hexByte = "0" + hexByte;
            }

            // cut string to 2 last characters if string is longer
            if (hexByte.length() > 2) {
                hexByte = hexByte.substring(hexByte.length() - 2, hexByte.length());
            }

            // add current byte to output
            byteArrayString.append(hexByte.toUpperCase()
                    + (i < byteArray.length - 1 ? byteDelimiter : ""));
        }

        return byteArrayString.toString();
    }

    /**
     * Converts a single byte to hex-string like: "0A".
     *
     */
    protected static String convertByteToHexString(byte b) {
        // Uses no delimiter and pads with a zero, so 0x0A gives "0A" and 0xF4 gives "F4".
        return convertByteArrayToHexString(new byte[] { b }, "", true);
    }

    /**
     * Converts an hex-string to a byte array. The method is quite simple implemented and therefore needs a syntax like:
     * 01FF2333, 01 FF 23 33, 01ff23 33. Invalid syntax will result in a null return value.
     *
     */
    protected static byte[] convertHexStringToByteArray(String hexStringInput) {

        if (hexStringInput == null) {
            return null;
        }

        // Only spaces are removed. The pattern then demands one or more whole pairs of hex digits,
        // so an empty string, an odd count such as "1FF", or a "0x" prefix all return null.
        String hexString = hexStringInput.replace(" ", "");

        // check for valid syntax
        if (!hexString.matches("^([0-9a-fA-F]{2})+$"))
            return null;

        byte[] serviceBytes = new byte[hexString.length() / 2];

        for (int i = 0; i < hexString.length(); i += 2) {
            // get one byte (2-digits)
            String byteString = hexString.substring(i, i + 2);

            // parse hex
            byte byteValue = (byte) Integer.parseInt(byteString, 16);

            // add to byte array
            serviceBytes[i / 2] = byteValue;
        }

        return serviceBytes;
    }
}

/*
 * Reads a list of data identifiers (DIDs) from one ECU by sending a UDS ReadDataByIdentifier
 * request (0x22) for each DID, and records each answer in a new element of the OPA_JobResul
 * output. execute runs a fixed sequence: store the MCD objects, start logging, prepare, run the
 * guarded body, send the final result, and then exit in a finally block. The guarded body takes
 * its DIDs from the IPA_DIDs input or from a default list. It creates the result element for a DID
 * before sending the request, and fills the value and raw value only when the response is positive
 * and echoes that DID. The status code and status text outputs start at the fatal-error status and
 * are overwritten at the end with completed or completed-with-errors. Static helpers convert
 * between bytes, hex strings and printable ASCII.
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

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Single ECU job reading a list of DIDs via diagnostic service 0x22.
 */
public class MCD3_DIDList extends SingleEcuJobCyclone {

    /**
     * Each constant pairs a numeric code (0, 1 or 2) with a text, and setJobStatus writes both to
     * the status output parameters.
     */
    enum JobStatus {
        JobCompleted(0, "Job Completed"),
        JobCompletedWithErrors(1, "Job Completed With Errors"),
        JobNotCompletedFatalError(2, "Job Not Completed - Fatal Error");

        private final int jobStatus;
        private final String text;

        public int getCode() {
            return jobStatus;
        }

        public String getText() {
            return text;
        }

        JobStatus(int jobStatus, String text) {
            this.jobStatus = jobStatus;
            this.text = text;
        }
    }

    /**
     * Holds the value and raw value parameters of one DID's result element, so they can be filled
     * after the response has been checked.
     */
    private static class DidResponseParameterPair {
        private final MCDResponseParameter valueParam;
        private final MCDResponseParameter rawValueParam;

        public DidResponseParameterPair(final MCDResponseParameter valueParam, final MCDResponseParameter rawValueParam) {
            this.valueParam = valueParam;
            this.rawValueParam = rawValueParam;
        }

        public MCDResponseParameter getValueParam() {
            return valueParam;
        }

        public MCDResponseParameter getRawValueParam() {
            return rawValueParam;
        }
    }

    /**
     * Used when IPA_DIDs is blank, or when none of its entries parses as hex.
     */
    private static final List<Integer> defaultDids = Arrays.asList(
            0xf188,
            0xf111,
            0xf113,
            0xf124,
            0xf110,
            0xf163,
            0xf166,
            0xf190,
            0xf191,
            0xf18c,
            0xf169
    );

    /**
     * These stay null until initResponseParameters looks them up; if the lookup throws, the
     * exception is only logged.
     */
    private MCDResponseParameter opaJobStatuCode = null;
    private MCDResponseParameter opaJobStatuInfor = null;
    private MCDResponseParameter opaJobResul = null;


    /**
     * Written to the log by initializeLogging.
     */
    protected String getJobVersionNumber() {
        return "DIDList_V_0_66";
    }

    @Override
    protected void initResponseParameters() {
        log.infoJobExec("*** Job Subfunction: initResponseParameters started ***");
        try {
            opaJobStatuCode = mcdJobResponseParameters.getItemByName("OPA_JobStatuCode");
            opaJobStatuInfor = mcdJobResponseParameters.getItemByName("OPA_JobStatuInfor");
            opaJobResul = mcdJobResponseParameters.getItemByName("OPA_JobResul");

        } catch (MCDException e) {
            log.errorJobExec("Error in initResponseParameter - get OPA rp", e);
        }
        log.infoJobExec("*** Job Subfunction: initResponseParameters finished ***");
    }

    @Override
    protected void fillResponseParametersInitial() {
        log.infoJobExec("*** Job Subfunction: fillResponseParametersInitial started ***");
        try {
            opaJobStatuCode.setValue(jobApi.createValue(11));
            final MCDValue jobStatuInforValue = jobApi.createValue(18);
            // The initial status text is the fatal-error text, so a run that never reaches the end
            // of the guarded body reports that status.
            jobStatuInforValue.setValueAsString(JobStatus.JobNotCompletedFatalError.getText());
            opaJobStatuInfor.setValue(jobStatuInforValue);
        } catch (MCDException e) {
            log.errorJobExec("Error in fillResponseParametersInitial - init OPA values", e);
        }
        log.infoJobExec("*** Job Subfunction: fillResponseParametersInitial finished ***");
    }


    /**
     * Main execution of the job.
     */
    protected void executePreparedJobGuarded() throws MCDException {
        log.infoJobExec("*** Job Subfunction: executePreparedJobGuarded started ***");

        // Setting the fatal status first means that if extractDids throws, the outputs still show
        // that status, because executePreparedJob only logs the exception.
        setJobStatus(JobStatus.JobNotCompletedFatalError);

        log.infoJobExec("Preparing to execute diagnostic service 22 XX XX");

        final List<Integer> extractedDids = extractDids();

        int errorCount = 0;
        // Each DID is read on its own, and a RuntimeException or MCDException from one DID only
        // raises errorCount before the loop moves on. For example, with the 11 default DIDs and 2
        // failures, errorCount is 2 and the result is JobCompletedWithErrors, code 1. A negative
        // response returns normally and is not counted as an error.
        for (int did: extractedDids) {
            try {
                readAndDocumentSingleDid(did);
            } catch (RuntimeException | MCDException e) {
                log.warnDiagnExec("Could not read DID", e);
                errorCount++;
            }
        }

        final JobStatus jobStatus = errorCount == 0 ? JobStatus.JobCompleted : JobStatus.JobCompletedWithErrors;
        setJobStatus(jobStatus);

        log.infoJobExec("*** Job Subfunction: executePreparedJobGuarded finished ***");
    }

    private void readAndDocumentSingleDid(final int did) throws MCDException {
        // The element is created before the request, so every attempted DID appears in the result
        // with its number, even if reading it fails, and its value strings stay empty.
        final DidResponseParameterPair params = createBasicResponseParameterDidEntry(did);

        // The request is the service byte followed by the high and low byte of the DID; for
        // example, DID 0xF188 gives 22 F1 88. Any bits above the low 16 are dropped.
        final byte[] requestPdu = {
                0x22,
                (byte) ((did >> 8) & 0xFF),
                (byte) (did & 0xFF),
        };
        log.infoDiagnExec("--> " + convertByteArrayToHexString(requestPdu));

        final MCDResponses responses = executeHexService(requestPdu);
        log.infoJobExec("Diagnostic service done");

        log.infoJobExec("Checking diagnostic responses...");
        checkResponseAvailable(responses);

        // Index 0 is the only response, because checkResponseAvailable has already required a
        // count of exactly one.
        final MCDResponse response = responses.getItemByIndex(0);
        final byte[] responsePdu = response.getContainedResponseMessage().getBytefield();
        log.infoDiagnExec("<-- " + convertByteArrayToHexString(responsePdu));

        // This check must run before the two tests below, because both read bytes 0 to 2. A 3-byte
        // negative response such as 7F 22 plus its code passes the check.
        checkResponseLength(responsePdu);
        log.infoJobExec("Got a plausible response");

        // Value and raw value keep the empty strings set when the element was created.
        if (isNegativeResponse(responsePdu)) {
            log.warnJobExec("Response is negative. No payload to extract. Will use empty payload.");
        } else {
            // Any non-negative response must start with 0x62 and echo the requested DID; otherwise
            // a RuntimeException is thrown, and the loop counts it as a failed DID.
            checkPositiveResponseAndDid(responsePdu, did);
            log.infoJobExec("Response is positive, will extract payload");
            setParametersForPositiveResponse(responsePdu, params);
        }

        log.infoJobExec("Output parameters from response extracted");
    }

    /**
     * The text is written first and the code second; the code is written as a decimal string, for
     * example "1".
     */
    private void setJobStatus(final JobStatus jobStatus) throws MCDException {
        setValue(opaJobStatuInfor, jobStatus.getText());
        setValue(opaJobStatuCode, "" + jobStatus.getCode());
    }

    private List<Integer> extractDids() throws MCDException {
        final String ipaDidsString = jobIpa.getItemByName("IPA_DIDs").getValue().getValueAsString();
        log.infoJobExec("IPA_DIDs = " + ipaDidsString);

        // A blank or whitespace-only input skips parsing and returns the shared default list
        // itself.
        if (ipaDidsString.trim().length() == 0) {
            return defaultDids;
        }

        final List<Integer> dids = new LinkedList<>();

        // Entries are split on semicolons with optional whitespace around them, then lowercased
        // with "0x" removed. For example, "0xF188; f190" yields 0xF188 and 0xF190.
        final String[] ipaDidsArray = ipaDidsString.split("\\s*;\\s*");
        for (String ipaDid: ipaDidsArray) {
            // An entry that is not hex is logged and skipped; the entries after it are still read.
            try {
                ipaDid = ipaDid.toLowerCase().replace("0x", "");
                final int didNumeric = Integer.parseInt(ipaDid, 16);
                dids.add(didNumeric);
            } catch (RuntimeException e) {
                log.errorJobExec("Problem getting IPA_DIDs", e);
            }
        }

        // The defaults are copied into the new list when every entry failed to parse.
        if (dids.isEmpty()) {
            dids.addAll(defaultDids);
        }

        return dids;
    }

    /**
     * Creates a MCDHexService, executes it with the given PDU and returns its responses
     *
     * @param requestPdu Payload for the PDU to be executed
     */
    private MCDResponses executeHexService(final byte[] requestPdu) throws MCDException {
        // The cast assumes the link returns a hex service for this type argument.
        final MCDHexService hexService = (MCDHexService) jobLL.createDiagComPrimitiveByType(1190);
        try {
            final MCDValue value = hexService.getRequest().createValue();
            value.setBytefield(requestPdu);
            // The whole request PDU is entered as one bytefield value.
            hexService.getRequest().enterPDU(value);

            final MCDResult result = hexService.executeSync();
            return result.getResponses();
        }
        finally {
            // The primitive is removed from the link whether execution succeeds or throws.
            jobLL.removeDiagComPrimitive(hexService);
        }
    }

    private void checkResponseAvailable(final MCDResponses responses) throws MCDException {
        // These are RuntimeExceptions, which the loop in executePreparedJobGuarded counts as a
        // failed DID.
        if (responses.getCount() == 0) {
            throw new RuntimeException("No response");
        }

        if (responses.getCount() > 1) {
            throw new RuntimeException("Multiple responses");
        }
    }

    private void checkResponseLength(final byte[] responsePdu) throws MCDException {
        if (responsePdu.length < 3) {
            throw new RuntimeException("Invalid response length");
        }
    }

    private void checkPositiveResponseAndDid(final byte[] responsePdu, final int did) throws MCDException {
        if (!isPositiveValidResponse(responsePdu, did)) {
            throw new RuntimeException("Invalid response");
        }
    }

    /**
     * Both sides of each DID comparison are narrowed to byte, so a high byte such as 0xF1 matches
     * as -15 on both sides. The literal 0x62 fits in a positive byte.
     */
    private boolean isPositiveValidResponse(final byte[] responsePdu, final int expectedDid) {
        return responsePdu[0] == 0x62 &&
                responsePdu[1] == ((byte) ((expectedDid >> 8) & 0xFF)) &&
                responsePdu[2] == ((byte) (expectedDid & 0xFF))
                ;
    }

    /**
     * Only the negative-response marker and the echoed service byte are tested; the DID and the
     * response code in byte 2 are not examined.
     */
    private boolean isNegativeResponse(final byte[] responsePdu) {
        return responsePdu[0] == 0x7F &&
                responsePdu[1] == 0x22;
    }

    private DidResponseParameterPair createBasicResponseParameterDidEntry(final int did) throws MCDException {
        // addElement appends a new entry to the result list, and its own parameters hold the DID,
        // the value and the raw value.
        final MCDResponseParameter newDidElement = opaJobResul.getParameters().addElement();
        final long totalCount = newDidElement.getParameters().getCount();

        // The DID, value and raw value are the last three parameters of the new element
        final long offset = totalCount - 3;

        // When the element has exactly three parameters, offset is 0 and the indices are 0, 1 and
        // 2.
        final MCDResponseParameter didParam = newDidElement.getParameters().getItemByIndex(offset + 0);
        // Each parameter gets a fresh value before setValue runs, because setValue reads the
        // parameter's current value and writes a string into it.
        didParam.setValue(jobApi.createValue(11));

        final MCDResponseParameter valueParam = newDidElement.getParameters().getItemByIndex(offset + 1);
        valueParam.setValue(jobApi.createValue(14));

        final MCDResponseParameter rawValueParam = newDidElement.getParameters().getItemByIndex(offset + 2);
        rawValueParam.setValue(jobApi.createValue(3));

        // The DID is stored in decimal; for example, 0xF188 is stored as "61832".
        setValue(didParam, "" + did);
        setValue(valueParam, "");
        setValue(rawValueParam, "");

        return new DidResponseParameterPair(valueParam, rawValueParam);
    }

    private void setParametersForPositiveResponse(final byte[] responsePdu, final DidResponseParameterPair params) throws MCDException {
        // The payload is everything after the service byte and the two DID bytes. For example, 62
        // F1 90 41 42 00 gives the payload 41 42 00, which is stored as the value "AB" and the raw
        // value "414200".
        final byte[] payload = Arrays.copyOfRange(responsePdu, 3, responsePdu.length);
        final String asciiPayload = convertByteArrayToAscii(payload);

        setValue(params.getValueParam(), asciiPayload);
        setValue(params.getRawValueParam(), convertByteArrayToHexString(payload, "", true));
    }

    /**
     * executePreparedJob and sendFinalResult catch their own exceptions, so a failure in the job
     * body still leads to sending the final result. exit runs in every case.
     */
    public void execute(final MCDRequestParameters requestParameters,
                        final MCDJobApi jobApi,
                        final MCDLogicalLink logicalLink,
                        final MCDSingleEcuJob singleEcuJob)	throws MCDException {

        try {
            initializeFields(requestParameters, jobApi, logicalLink, singleEcuJob);
            initializeLogging();
            prepareJob();
            executePreparedJob();
            sendFinalResult();
            log.infoJobExec("Job Subfunction: execute finished");
        }
        finally {
            exit();
        }
    }

    /**
     * extractDids reads jobIpa, the status setters read jobApi and executeHexService reads jobLL,
     * so these fields must be set before the later steps run.
     */
    private void initializeFields(MCDRequestParameters requestParameters,
                                MCDJobApi jobApi,
                                MCDLogicalLink logicalLink,
                                MCDSingleEcuJob singleEcuJob) {

        this.jobIpa			= requestParameters;
        this.jobApi		 	= jobApi;
        this.jobLL			= logicalLink;
        this.jobObject		= singleEcuJob;
    }
    
    private void initializeLogging() {
        // Initialize Logger and write first out
        System.out.println("#+*+# - Log: " + this.log);
        // The log field is printed to standard output before and after startLog.
        startLog();
        System.out.println("#+*+# - Log: " + this.log);
        log.log(LogLevel.OFF, LogLevel.OFF, "Job executed");
        log.log(LogLevel.OFF, LogLevel.OFF, "Job Version Number : " + getJobVersionNumber());
    }
    
    /**
     * After a caught exception the method returns normally, and the status outputs keep whatever
     * was last written to them.
     */
    private void executePreparedJob() {
    	try {
            executePreparedJobGuarded();
        } catch (MCDException | RuntimeException e) {
            // Exception from function ExecuteGuarded which wasn't treated correctly internally
            log.fatalJobExec("Error in Function ExecuteGuarded", e);
        }
    }

    private void sendFinalResult() {
        try {
            log.infoJobExec("Send Final Result");
            jobApi.sendFinalResult(mcdJobResult);
        } catch (MCDException | RuntimeException e) {
            log.fatalJobExec("ERROR in Final Result Creation", e);
        }
    }

    /**
     * The parameter must already hold a value, since that value object is read, changed and
     * written back.
     */
    protected void setValue(final MCDResponseParameter mcdResponseParameter, final String valueAsString) throws MCDException {
        final MCDValue mcdValue = mcdResponseParameter.getValue();
        mcdValue.setValueAsString(valueAsString);
        mcdResponseParameter.setValue(mcdValue);
        log.infoJobExec(mcdResponseParameter.getShortName() + " := " + valueAsString);
    }

    /**
     * Bytes are separated by spaces and zero-padded; for example, {0x22, (byte) 0xF1, (byte) 0x88}
     * gives "22 F1 88".
     */
    protected static String convertByteArrayToHexString(final byte[] byteArray) {
        return convertByteArrayToHexString(byteArray, " ", true);
    }

    /**
     * Converts a byte array to a hex string representation e.g. with the given delimiter
     *
     * @param byteArray byte array to be converted
     * @param byteDelimiter delimiter to separate invidual bytes
     * @param prefixZero if true for all bytes <= 0xf the hex string representation is 0 prefixed
     * @return the hex string representation of the given byte array. Null is retuned if the given
     * byte array is null
     */
    protected static String convertByteArrayToHexString(final byte[] byteArray, final String byteDelimiter, final boolean prefixZero) {
        if(byteArray == null) return null;
        StringBuilder byteArrayString = new StringBuilder();
        for(int i = 0; i < byteArray.length; i++) {
            // A negative byte is sign-extended, so (byte) 0xF1 becomes "fffffff1", and the cut
            // below keeps "f1". A small byte such as 0x05 becomes "5" and is padded to "05" only
            // when prefixZero is true.
            String hexByte = Integer.toHexString(byteArray[i]);
            if(prefixZero && hexByte.length() < 2) hexByte = "0" + hexByte;
            if (hexByte.length() > 2) { // Cut chars if too much
                hexByte = hexByte.substring(hexByte.length() - 2, hexByte.length());
            }
            byteArrayString.append(
                hexByte.toUpperCase() + (i < (byteArray.length - 1) ? byteDelimiter : "")
            );
        }
        return byteArrayString.toString();
    }

    /**
     * The result is always two uppercase hex characters, for example "0A".
     */
    protected static String convertByteToHexString(final byte b) {
        return convertByteArrayToHexString(new byte[] {b}, "", true);
    }

    /**
     * Converts a hex string representation into a byte array
     *
     * @param hexStringInput String representation e.g. "AABBCC01022FF3"
     * @return Byte array of the hex string, or null if the input is null or not a valid hex string
     */
    protected static byte[] convertHexStringToByteArray(String hexStringInput) {
        if(hexStringInput == null) return null;
        hexStringInput = hexStringInput.replace(" ", ""); // Filter for spaces in string
        // The pattern needs one or more pairs of hex digits, so an empty string or an odd count
        // returns null. For example, "AA BB 1" becomes "AABB1" and returns null.
        if (!hexStringInput.matches("^([0-9a-fA-F]{2})+$")) {
            // A valid hex string must consist of an even number of hex digits, e.g. 5F50, AA55, ...
            return null;
        }
        byte[] serviceBytes = new byte[hexStringInput.length() / 2]; // One byte per two hex chars
        for (int i = 0; i < hexStringInput.length(); i+=2) {
            String byteString = hexStringInput.substring(i, i+2); // Get 2 digits/hex chars, e.g. "FA" or "01"
            // "FA" parses to 250, and the cast stores it as -6, which has the same bit pattern.
            byte byteValue = (byte) Integer.parseInt(byteString, 16); // Parse string to integer value for 1 byte
            serviceBytes[i/2] = byteValue;
        }

        return serviceBytes;
    }

    /**
     * Gets all printable ASCII values within the given byteArrayValue as string. Filters out
     * non-printable values.
     *
     * @param byteArrayValue Byte array containing the info as ASCII characters
     * @return String of the printable ASCII characters
     */
    protected static String convertByteArrayToAscii(byte[] byteArrayValue) {
        StringBuilder printableAscii = new StringBuilder();
        for (byte element : byteArrayValue) {
            // Only bytes 0x20 to 0x7E are kept. Bytes 0x80 and above are negative in Java and fail
            // the first test, so 41 00 C3 42 gives "AB".
            if(element >= 0x20 && 0x7E >= element) {
                printableAscii.append((char)element); // Added byte as char to avoid unicode interpretation
            }
        }
        return printableAscii.toString();
    }
}

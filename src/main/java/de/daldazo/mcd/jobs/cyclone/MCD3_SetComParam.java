/*
 * Sets one communication parameter on the logical link, taking its name and value from the job's
 * input parameters, and reports the outcome through two response parameters. execute first stores
 * the call's arguments in inherited fields and runs prepareJob. It then reads and checks the
 * inputs, and executePreparedJobGuarded does the work through a temporary protocol parameter set:
 * the set is created, read, written, read back and removed in a finally block. The status is set
 * to fatal error first and replaced only once the write is settled. The final result is sent even
 * after a failed execution, and exit runs last.
 */
package de.daldazo.mcd.jobs.cyclone;

import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.LogLevel;

public class MCD3_SetComParam extends SingleEcuJobCyclone {
    /**
     * Filled by checkInputParameter; each stays null when its input cannot be read.
     */
    String comParamName = null;
    String comParamConvType = null;
    String comParamValue = null;

    /**
     * Only ASCII leads to a write; Unchecked is the start value, and it makes
     * executePreparedJobGuarded skip the write.
     */
    enum comParamTypeEnum{
        Unchecked,
        ASCII,
    }

    /**
     * Becomes ASCII only when IPA_ComParamConveType reads exactly "ASCII".
     */
    comParamTypeEnum comParamType = comParamTypeEnum.Unchecked;



    /**
     * The code is written as its decimal string ("0", "1" or "2") into OPA_JobStatuCode and the
     * text into OPA_JobStatuInfor by setJobStatus.
     */
    enum JobStatus {
        JobCompleted(0x0, "Job Completed"),
        JobCompletedWithErrors(0x01, "Job Completed With Errors"),
        JobNotCompletedFatalError(0x02, "Job Not Completed - Fatal Error");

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
     * Bound by initResponseParameters; they stay null if the lookup throws.
     */
    private MCDResponseParameter opaJobStatuCode = null;
    private MCDResponseParameter opaJobStatuInfor = null;


    protected String getJobVersionNumber() {
        return "SetComParam_V_0_1";
    }

    /**
     * Looks up both outputs by short name in the inherited mcdJobResponseParameters; a failed
     * lookup is logged and not rethrown.
     */
    @Override
    protected void initResponseParameters() {
        log.infoJobExec("*** Job Subfunction: initResponseParameters started ***");
        try {
            opaJobStatuCode = mcdJobResponseParameters.getItemByName("OPA_JobStatuCode");
            opaJobStatuInfor = mcdJobResponseParameters.getItemByName("OPA_JobStatuInfor");
        } catch (MCDException e) {
            log.errorJobExec("Error in initResponseParameter - get OPA rp", e);
        }
        log.infoJobExec("*** Job Subfunction: initResponseParameters finished ***");
    }

    /**
     * Gives the code output a new value and the info output the fatal-error text, so a job that
     * never reaches setJobStatus still reports a fatal error.
     */
    @Override
    protected void fillResponseParametersInitial() {
        log.infoJobExec("*** Job Subfunction: fillResponseParametersInitial started ***");
        try {
            opaJobStatuCode.setValue(jobApi.createValue(11));
            MCDValue jobStatuInforValue = jobApi.createValue(18);
            jobStatuInforValue.setValueAsString(JobStatus.JobNotCompletedFatalError.getText());
            opaJobStatuInfor.setValue(jobStatuInforValue);
        } catch (MCDException e) {
            log.errorJobExec("Error in fillResponseParametersInitial - init OPA values", e);
        }
        log.infoJobExec("*** Job Subfunction: fillResponseParametersInitial finished ***");
    }

    /**
     * Reads the three string inputs and picks the conversion type. It returns true on every path,
     * so execute always goes on to executePreparedJob. An unknown type or a read error is only
     * logged and leaves comParamType at Unchecked, so nothing is written.
     */
    protected boolean checkInputParameter() {
        //Test Info
        try {
            // Logs the data type of the name input; a failure here is logged and the reads below
            // still run.
            log.debugDiagnExec("comParamName Data Type: " + jobIpa.getItemByName("IPA_ComParamName").getDataType());
        } catch (MCDException e) {
            log.errorJobExec("Error in Debug Input Param Data Type ", e);
        }

        try {

            //Stores the StringValue(UNICODE2STRING) for ComParamName, ComParamValue and the ConvType Name
            comParamName = jobIpa.getItemByName("IPA_ComParamName").getValue().getUnicode2string();
            log.debugDiagnExec("comParamName" + comParamName);
            comParamConvType = jobIpa.getItemByName("IPA_ComParamConveType").getValue().getUnicode2string();
            log.debugDiagnExec("comParamConvType" + comParamConvType);
            comParamValue = jobIpa.getItemByName("IPA_ComParamValue").getValue().getUnicode2string();
            log.debugDiagnExec("comParamValue" + comParamValue);

            // checks if the used conversion type is allowed
            // and if so which one it is
            if (comParamConvType.equals("ASCII")) {
                log.debugDiagnExec("DataType of Value is ASCII");
                comParamType = comParamTypeEnum.ASCII;
            } else {
                log.errorJobExec("Conversion Type Unknown");
            }
        } catch (MCDException e) {
            log.errorJobExec("Error in checkInputParameter ", e);
        }
        return true;
    }

    /**
     * Writing the fatal-error status first means that if setComParam throws, that status stays in
     * place and executePreparedJob logs the exception; with any type other than ASCII, this status
     * is what gets reported.
     */
    protected void executePreparedJobGuarded() throws MCDException {
        log.infoJobExec("*** Job Subfunction: executePreparedJobGuarded started ***");

        setJobStatus(JobStatus.JobNotCompletedFatalError);
        log.infoJobExec("Preparing to set communication parameter");

        if (comParamType == comParamTypeEnum.ASCII) {
            boolean isSet = setComParam(comParamName, comParamValue);
            // true (value already equal, or read-back matches) maps to code 0; false (read-back
            // differs) maps to code 1.
            JobStatus jobStatus = isSet ? JobStatus.JobCompleted : JobStatus.JobCompletedWithErrors;
            setJobStatus(jobStatus);
            log.infoJobExec("*** Job Subfunction: executePreparedJobGuarded finished ***");
        }
    }

    /**
     * The set is created outside the try, so a creation failure skips removal. Once the set
     * exists, finally removes it, and an exception from removal replaces the try block's return
     * value or exception.
     */
    private boolean setComParam(String cpName, String valueToSet) throws MCDException {
        MCDProtocolParameterSet protocolParameterSet = createMcdProtocolParameterSet();
        try {
            return setNewValueToComParam(protocolParameterSet, cpName, valueToSet);
        } finally {
            removeMcdProtocolParameterSet(protocolParameterSet);
        }
    }

    /**
     * Writes only when the current value differs, comparing exact strings. With valueToSet "500"
     * and a current value of "500", nothing is written and the result is true. With a current
     * value of "200", the value is written and read back: the result is true only if the read-back
     * is "500", otherwise false with a warning.
     */
    private boolean setNewValueToComParam(MCDProtocolParameterSet protocolParameterSet, String cpName, String valueToSet) throws MCDException {
        String previousValue = getComParamValue(protocolParameterSet, cpName);
        if (previousValue.equals(valueToSet)) {
            log.infoJobExec(cpName + " already has the value " + valueToSet);
            return true;
        }
        setComParamValue(protocolParameterSet, cpName, valueToSet);
        String setValue = getComParamValue(protocolParameterSet, cpName);
        if (setValue.equals(valueToSet)) {
            log.infoJobExec("Successfully set " + cpName + " to " + valueToSet);
            return true;
        }
        log.warnDiagnExec("Could not set " + cpName + " to " + valueToSet + ". Real value is " + setValue);
        return false;
    }

    /**
     * Any failure is rethrown unchecked; executePreparedJob catches it in the same way as an
     * MCDException.
     */
    private MCDProtocolParameterSet createMcdProtocolParameterSet() {
        try {
            return (MCDProtocolParameterSet) jobLL.createDiagComPrimitiveByType(1193);
        } catch (MCDException | RuntimeException e) {
            log.errorJobExec("Could not create procotol parameter set", e);
            throw new RuntimeException("No protocol parameter set, no setting of communication parameters", e);
        }
    }

    /**
     * A removal failure is logged and rethrown as a RuntimeException rather than as the declared
     * MCDException.
     */
    private void removeMcdProtocolParameterSet(MCDProtocolParameterSet protocolParameterSet) throws MCDException {
        try {
            jobLL.removeDiagComPrimitive(protocolParameterSet);
        } catch (MCDException | RuntimeException e) {
            log.errorJobExec("Could not remove procotol parameter set", e);
            throw new RuntimeException("The protocol parameter set must be released to clean up all resources", e);
        }
    }

    /**
     * Fetches the named parameter from the interface before reading it, then returns its string
     * form; exceptions are logged with the name and rethrown unchanged.
     */
    private String getComParamValue(MCDProtocolParameterSet mcdProtocolParameterSet, String cpName) throws MCDException {
        try {
            log.infoJobExec("Getting parameter " + cpName);
            mcdProtocolParameterSet.fetchValueFromInterface(cpName);

            MCDRequestParameter cpParam = mcdProtocolParameterSet.getRequest().getRequestParameters().getItemByName(cpName);
            MCDValue cpValue = cpParam.getValue();

            String valueAsString = cpValue.getValueAsString();
            log.infoJobExec("Got parameter: " + cpName + " = " + valueAsString);
            return valueAsString;
        } catch (MCDException | RuntimeException e) {
            log.errorJobExec("Could not get communication parameter " + cpName, e);
            throw e;
        }
    }

    /**
     * Fetches the current value, changes its string content and assigns it back. It then runs the
     * set synchronously, so the change has been executed before setNewValueToComParam reads it
     * back.
     */
    private void setComParamValue(MCDProtocolParameterSet protocolParameterSet, String cpName, String stringValue) throws MCDException {
        try {
            log.infoJobExec("Setting parameter " + cpName + " to " + stringValue);
            protocolParameterSet.fetchValueFromInterface(cpName);

            MCDRequestParameter cpParam = protocolParameterSet.getRequest().getRequestParameters().getItemByName(cpName);
            MCDValue cpValue = cpParam.getValue();

            cpValue.setValueAsString(stringValue);
            cpParam.setValue(cpValue);
            protocolParameterSet.executeSync();
            log.infoJobExec("Set parameter: " + cpName + " := " + cpValue.getValueAsString());
        } catch (MCDException | RuntimeException e) {
            log.errorJobExec("Could not set communication parameter " + cpName + " to " + stringValue, e);
            throw e;
        }
    }

    /**
     * The text is written before the code; if the text write throws, the code keeps its earlier
     * value.
     */
    private void setJobStatus(JobStatus jobStatus) throws MCDException {
        setValue(opaJobStatuInfor, jobStatus.getText());
        setValue(opaJobStatuCode, "" + jobStatus.getCode());
    }

    /**
     * Fields are set first because every later step reads jobIpa, jobApi or jobLL. Failures during
     * execution and sending are caught inside executePreparedJob and sendFinalResult, so the
     * result is still sent. Anything else that escapes, such as an exception from prepareJob,
     * still runs exit in finally.
     */
    public void execute(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink, MCDSingleEcuJob singleEcuJob) throws MCDException {
        try {
            log.log(LogLevel.OFF, LogLevel.OFF, "Job executed");
            log.log(LogLevel.OFF, LogLevel.OFF, "Job Version Number : " + getJobVersionNumber());

            initializeFields(requestParameters, jobApi, logicalLink, singleEcuJob);
            prepareJob();

            if (checkInputParameter())
                executePreparedJob();

            sendFinalResult();

            log.infoJobExec("Job Subfunction: execute finished");
        } finally {
            this.exit();
        }
    }

    private void initializeFields(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink, MCDSingleEcuJob singleEcuJob) {
        jobIpa = requestParameters;
        this.jobApi = jobApi;
        jobLL = logicalLink;
        jobObject = singleEcuJob;
    }

    /**
     * Catches checked and unchecked failures, so execute continues to sendFinalResult.
     */
    private void executePreparedJob() {
        try {
            executePreparedJobGuarded();
        } catch (MCDException | RuntimeException e) {
            log.fatalJobExec("Error in Function ExecuteGuarded", e);
        }
    }

    /**
     * A failure here is logged as fatal and not rethrown.
     */
    private void sendFinalResult() {
        try {
            log.infoJobExec("Send Final Result");
            jobApi.sendFinalResult(mcdJobResult);
        } catch (MCDException | RuntimeException e) {
            log.fatalJobExec("ERROR in Final Result Creation", e);
        }
    }

    /**
     * Changes the string of the value the parameter already holds, assigns it back, and logs the
     * short name with the new string.
     */
    protected void setValue(MCDResponseParameter mcdResponseParameter, String valueAsString) throws MCDException {
        MCDValue mcdValue = mcdResponseParameter.getValue();
        mcdValue.setValueAsString(valueAsString);
        mcdResponseParameter.setValue(mcdValue);
        log.infoJobExec(mcdResponseParameter.getShortName() + " := " + valueAsString);
    }
}

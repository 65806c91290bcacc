/*
 * Sets the communication parameter CP_RC78CompletionTimeout on the logical link to the string
 * value of the input IPA_MicroSecon and reports the outcome through two response parameters.
 * execute stores its arguments in inherited fields and runs prepareJob. executePreparedJobGuarded
 * then reads the input and applies it through a temporary protocol parameter set: the set is
 * created, read, written only when the value differs, read back and removed in a finally block.
 * The status starts at fatal error and is replaced once the write is settled. The final result is
 * sent even after a failure, and exit runs last.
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

public class MCD3_SetRC78CompletionTimeout extends SingleEcuJobCyclone {

    /**
     * The only parameter this job touches, looked up by this exact name among the set's request
     * parameters.
     */
    private static final String CP_RC78CompletionTimeout = "CP_RC78CompletionTimeout";

    /**
     * The code is written as its decimal string ("0", "1" or "2") and the text as given, both by
     * setJobStatus.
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
        return "SetRC78CompletionTimeout_V_0_65";
    }


    /**
     * A failed lookup is logged and not rethrown.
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
     * The info output starts with the fatal-error text, so a job that never reaches setJobStatus
     * reports a fatal error.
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
     * Fatal error is set first, so an exception while reading the input or writing the parameter
     * leaves that status, and executePreparedJob logs it. The input string is passed on without
     * any check of its form.
     */
    protected void executePreparedJobGuarded() throws MCDException {
        log.infoJobExec("*** Job Subfunction: executePreparedJobGuarded started ***");

        setJobStatus(JobStatus.JobNotCompletedFatalError);

        String valueToSet = getValueToSet();
        log.infoJobExec("Preparing to set communication parameter");
        boolean isSet = setComParam(CP_RC78CompletionTimeout, valueToSet);
        // true maps to code 0 and false to code 1.
        JobStatus jobStatus = isSet ? JobStatus.JobCompleted : JobStatus.JobCompletedWithErrors;
        setJobStatus(jobStatus);

        log.infoJobExec("*** Job Subfunction: executePreparedJobGuarded finished ***");
    }

    /**
     * The input is taken in its string form, and setNewValueToComParam compares strings, not
     * numbers.
     */
    private String getValueToSet() throws MCDException {
        String ipaValue = jobIpa.getItemByName("IPA_MicroSecon").getValue().getValueAsString();
        log.infoJobExec("IPA_Microseconds = " + ipaValue);
        return ipaValue;
    }

    /**
     * A creation failure happens before try, so no removal is attempted. An exception from removal
     * replaces the try block's result.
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
     * With an input of "1000" and a current value of "1000", nothing is written and the result is
     * true. With a current value of "500", the value is written and read back: the result is true
     * only if the read-back is exactly "1000".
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
     * Failures are rethrown unchecked, and executePreparedJob catches them.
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
     * A removal failure is logged and rethrown as a RuntimeException.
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
     * Fetches from the interface before reading, and rethrows failures unchanged after logging
     * them.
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
     * Changes the value's string, assigns it back and runs the set synchronously before the caller
     * reads it back.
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
     * The text is written before the code.
     */
    private void setJobStatus(JobStatus jobStatus) throws MCDException {
        setValue(opaJobStatuInfor, jobStatus.getText());
        setValue(opaJobStatuCode, "" + jobStatus.getCode());
    }

    /**
     * Fields are set first because later steps read them. Execution and sending failures are
     * caught inside their helpers, and exit runs in finally.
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
     * Catches checked and unchecked failures, so the final result is still sent.
     */
    private void executePreparedJob() {
        try {
            executePreparedJobGuarded();
        } catch (MCDException | RuntimeException e) {
            log.fatalJobExec("Error in Function ExecuteGuarded", e);
        }
    }

    /**
     * Failures are logged as fatal and not rethrown.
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
     * Changes the string of the value the parameter already holds and assigns it back.
     */
    protected void setValue(MCDResponseParameter mcdResponseParameter, String valueAsString) throws MCDException {
        MCDValue mcdValue = mcdResponseParameter.getValue();
        mcdValue.setValueAsString(valueAsString);
        mcdResponseParameter.setValue(mcdValue);
        log.infoJobExec(mcdResponseParameter.getShortName() + " := " + valueAsString);
    }
}

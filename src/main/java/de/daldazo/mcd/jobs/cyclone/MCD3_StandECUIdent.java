/*
 * Reads a set of ECU identification items through a StandEcuIdentSF helper and returns them as the
 * items of one container response parameter, along with a status text and a status code.
 * initResponseParameters looks up every response parameter by name and caches it in a field.
 * fillResponseParametersInitial gives each cached parameter a starting value: a failure status
 * pair, and an empty string for each item. execute stores its call arguments in inherited fields,
 * runs prepareJob and executeGuarded, writes the final status, sends the final result and calls
 * exit. The cached rp_ fields are the state these steps share, so lookup has to happen before any
 * step writes values.
 */
package de.daldazo.mcd.jobs.cyclone;

import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.cyclone.standecuident.StandEcuIdentSF;
import de.daldazo.mcd.jobs.logger.LogLevel;

/**
 * Besides the version string, the only state this class declares is the rp_ fields. Everything
 * else it uses is inherited: the logger, the job API, the link, the request and job objects, the
 * job response collection, the final result, and plh, which formats values and lists parameters.
 */
public class MCD3_StandECUIdent extends SingleEcuJobCyclone {

    // JobInfo
    String jobVersionNumber = "StandEcuIdent_V_0_67";

    // *************************************************************************
    // RESPONSE PARAMETER
    // Response Parameter AUSGANGS PARAMETER

    // Response Parameter JOB_STATUS_INFO (1 of n)
    MCDResponseParameter rp_OPA_JobStatusInfor = null;
    /**
     * Written next to the status text. Unlike the text lookup, its lookup result is not checked
     * for null. On every run execute overwrites it with 0 or 1.
     */
    MCDResponseParameter rp_OPA_JobStatusCode = null;
    // Response Parameter Resultparameter Allgemeinportal -Name: Jop_Result
    // (Gesamtes Array)
    MCDResponseParameter rp_OPA_JobResul = null;
    // Response Parameters (Container des Response Parameter Resultparameter
    // Allgemeinportal -Name: Jop_Result)
    MCDResponseParameters rps_OPA_JobResul = null;
    // Response Parameter - Innerhalb Container vom RP Resultparameter
    // Allgemeinportal -Name: Jop_Result
    MCDResponseParameter rp_OPA_JobResul_VehicManufECUSoftwNumbe = null;
    /**
     * Each item field comes from the container's nested collection, so setValue on it writes that
     * item of the container rather than a job-level parameter.
     */
    MCDResponseParameter rp_OPA_JobResul_ECUCoreAssemNumbe = null;
    MCDResponseParameter rp_OPA_JobResul_ECUDelivAssemNumbe = null;
    MCDResponseParameter rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe = null;
    MCDResponseParameter rp_OPA_JobResul_DiagnSpeciVersi = null;
    MCDResponseParameter rp_OPA_JobResul_NOSMessaDatab1VersiNumbe = null;
    MCDResponseParameter rp_OPA_JobResul_VehicIdentNumbe = null;
    MCDResponseParameter rp_OPA_JobResul_ECUSeriaNumbe = null;
    MCDResponseParameter rp_OPA_JobResul_ECUHardwNumbe = null;
    MCDResponseParameter rp_OPA_JobResul_ECUMainCalibDataNumbe = null;
    MCDResponseParameter rp_OPA_JobResul_ExterHardwNumbe = null;

    // *************************************************************************
    @Override
    protected void initResponseParameters() {

        // Resolves each response parameter by name once and caches it in a field.
        // fillResponseParametersInitial and executeGuarded dereference these fields without their
        // own lookups, so this method must already have run when they are called.
        log.infoJobExec("# Job Subfunction: initResponseParameters started");

        // *************************************************************************
        // Result Codes, Resultwurm, etc.

        try {

            // Response Parameter JOB_STATUS_INFO (1 of n)
            rp_OPA_JobStatusInfor = mcdJobResponseParameters.getItemByName("OPA_JobStatuInfor");

            // Only the status text lookup is checked. A missing name is logged as an error, the
            // field stays null and the remaining lookups still run.
            if (rp_OPA_JobStatusInfor == null) {
                log.errorJobExec("OPA Value: OPA_JobStatusInfor konnte nicht initalisiert werden");
            } else {
                log.traceJobExec("OPA Value: OPA_JobStatusInfor wurde erfolgreich initalisiert");
            }

            // Lookup names are fixed strings that must match the names in the response collection
            // exactly, and they are spelled differently from the field names. For example,
            // rp_OPA_JobStatusCode is fetched as OPA_JobStatuCode.
            rp_OPA_JobStatusCode = mcdJobResponseParameters.getItemByName("OPA_JobStatuCode");

            // Array Resultparameter Allgemeinportal (Container)
            rp_OPA_JobResul = mcdJobResponseParameters.getItemByName("OPA_JobResul");
            // Der Container wird als MCDResponseParemters abgespeichert
            rps_OPA_JobResul = rp_OPA_JobResul.getParameters();
            // Parameter innerhalb des Container aufloesen

            // Response Parameter - Innerhalb Container vom RP Resultparameter
            // Allgemeinportal -Name: Jop_Result
            rp_OPA_JobResul_VehicManufECUSoftwNumbe = rps_OPA_JobResul
                    .getItemByName("VehicManufECUSoftwNumbe");
            // The item lookups go through rps_OPA_JobResul, the collection returned by the
            // container's getParameters, and not through the job-level collection. An item name
            // that exists only at job level would not be found here.
            rp_OPA_JobResul_ECUCoreAssemNumbe = rps_OPA_JobResul
                    .getItemByName("ECUCoreAssemNumbe");
            rp_OPA_JobResul_ECUDelivAssemNumbe = rps_OPA_JobResul
                    .getItemByName("ECUDelivAssemNumbe");
            rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe = rps_OPA_JobResul
                    .getItemByName("SubsySpeciDiagnSpeciPartNumbe");
            rp_OPA_JobResul_DiagnSpeciVersi = rps_OPA_JobResul
                    .getItemByName("DiagnSpeciVersi");
            rp_OPA_JobResul_NOSMessaDatab1VersiNumbe = rps_OPA_JobResul
                    .getItemByName("NOSMessaDatab1VersiNumbe");
            rp_OPA_JobResul_VehicIdentNumbe = rps_OPA_JobResul
                    .getItemByName("VehicIdentNumbe");
            rp_OPA_JobResul_ECUSeriaNumbe = rps_OPA_JobResul
                    .getItemByName("ECUSeriaNumbe");
            rp_OPA_JobResul_ECUHardwNumbe = rps_OPA_JobResul
                    .getItemByName("ECUHardwNumbe");
            rp_OPA_JobResul_ECUMainCalibDataNumbe = rps_OPA_JobResul
                    .getItemByName("ECUMainCalibDataNumbe");
            rp_OPA_JobResul_ExterHardwNumbe = rps_OPA_JobResul
                    .getItemByName("ExterHardwNumbe");

        } catch (MCDException e) {
            e.printStackTrace();
            // One MCDException from any lookup jumps here and skips every lookup after it, so
            // those fields stay null. The method still logs and returns normally, and nothing
            // tells the caller which lookups were done.
            log.errorJobExec("Error in init ResponseParameter");
        }
        // Concatenating the parameter object prints its string form, or "null" when the
        // VehicIdentNumbe lookup gave no result or was skipped by an earlier exception.
        log.debugJobExec("rp_OPA_JobResul_VehicIdentNumbe" + rp_OPA_JobResul_VehicIdentNumbe);

        log.infoJobExec("# Job Subfunction: initResponseParameters finished");

    }

    @Override
    protected void fillResponseParametersInitial() {

        // Gives every cached response parameter a starting value, so the final result carries
        // content even for items executeGuarded never replaces. The status text and code start as
        // the failure pair, and each of the eleven container items starts as an empty string.
        log.infoJobExec("# Job Subfunction: fillResponseParameters started");

        // Export Parameter fuer Resultcode
        MCDValue mcdV_Opa_JobStatusInfor = null;
        MCDValue mcdV_Opa_JobStatusCode = null;

        // Export Parameter fuer Jop_Result
        MCDValue mcdV_Opa_VehicManufECUSoftwNumbe = null;
        MCDValue mcdV_Opa_ECUCoreAssemNumbe = null;
        MCDValue mcdV_Opa_ECUDelivAssemNumbe = null;
        MCDValue mcdV_Opa_SubsySpeciDiagnSpeciPartNumbe = null;
        MCDValue mcdV_Opa_DiagnSpeciVersi = null;
        MCDValue mcdV_Opa_NOSMessaDatab1VersiNumbe = null;
        MCDValue mcdV_Opa_VehicIdentNumbe = null;
        MCDValue mcdV_Opa_ECUSeriaNumbe = null;
        MCDValue mcdV_Opa_ECUHardwNumbe = null;
        MCDValue mcdV_Opa_ECUMainCalibDataNumbe = null;
        MCDValue mcdV_Opa_ExterHardwNumbe = null;

        // Jop Resultcodes
        try {

            // OPA_JobStatusInfor
            mcdV_Opa_JobStatusInfor = jobApi.createValue(18);
            // This text matches the text execute writes when executeGuarded throws. A run that
            // ends in failure therefore shows the same wording whether or not the final status
            // step succeeded.
            mcdV_Opa_JobStatusInfor.setUnicode2string("Reading Identication Failed");
            rp_OPA_JobStatusInfor.setValue(mcdV_Opa_JobStatusInfor);

            // OPA_JobStatusCode
            mcdV_Opa_JobStatusCode = jobApi.createValue(11);
            // Text and code start as the pair execute writes on failure. execute overwrites both
            // status parameters in either case, so they stand only if setting the final status
            // fails.
            mcdV_Opa_JobStatusCode.setUint32(1L);
            rp_OPA_JobStatusCode.setValue(mcdV_Opa_JobStatusCode);

        } // End Try Jop Resultcodes
        catch (MCDException e1) {
            // A failure here may leave the status text or code unset, but it does not stop the
            // item values below from being created and set.
            e1.printStackTrace();
            log.errorJobExec("Error in Fill ResponseParameter - Jop Result Code");
        }

        // Bereitstellung MCDValue fuer Resultparameter des Jops
        // Create Object for ResonseParameter
        try {
            // All eleven item values are created with the same type code, 14. executeGuarded
            // compares incoming value types against the types of these values. Its
            // NOSMessaDatab1VersiNumbe branch accepts a string only when the item's current value
            // still carries exactly this code, so changing the code here changes which reads are
            // accepted later.
            mcdV_Opa_VehicManufECUSoftwNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_ECUCoreAssemNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_ECUDelivAssemNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_SubsySpeciDiagnSpeciPartNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_DiagnSpeciVersi = jobApi
                    .createValue(14);
            mcdV_Opa_NOSMessaDatab1VersiNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_VehicIdentNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_ECUSeriaNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_ECUHardwNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_ECUMainCalibDataNumbe = jobApi
                    .createValue(14);
            mcdV_Opa_ExterHardwNumbe = jobApi
                    .createValue(14);
        } catch (Exception e) {
            // Caught broadly. A value left null by a failed createValue makes its setter call
            // below throw, and the next catch logs that as a setUnicode2Sting error.
            e.printStackTrace();
            log.errorJobExec("Error in create Value");
        }
        log.traceJobExec("StandEcuIdent - fRP: fill Value ");

        // Fuellen des MCDValue for ResultParameter
        Boolean demoValues = false;

        // wenn im Entwicklungsmodus - fuelle Dumy Werte
        demoValues = false;

        try {
            // Every item starts as an empty string. Any item whose read in executeGuarded fails,
            // returns null or has a mismatched type is therefore sent as an empty string of the
            // prepared type, not left without a value.
            if (!demoValues) {
                mcdV_Opa_VehicManufECUSoftwNumbe.setUnicode2string("");
                mcdV_Opa_ECUCoreAssemNumbe.setUnicode2string("");
                mcdV_Opa_ECUDelivAssemNumbe.setUnicode2string("");
                mcdV_Opa_SubsySpeciDiagnSpeciPartNumbe.setUnicode2string("");
                mcdV_Opa_DiagnSpeciVersi.setUnicode2string("");
                mcdV_Opa_NOSMessaDatab1VersiNumbe.setUnicode2string("");
                mcdV_Opa_VehicIdentNumbe.setUnicode2string("");
                mcdV_Opa_ECUSeriaNumbe.setUnicode2string("");
                mcdV_Opa_ECUHardwNumbe.setUnicode2string("");
                mcdV_Opa_ECUMainCalibDataNumbe.setUnicode2string("");
                mcdV_Opa_ExterHardwNumbe.setUnicode2string("");
            } else {
                log.log(LogLevel.OFF, LogLevel.OFF, "!!! DEFAULT VALUES SET FOR TEST !!!");
                mcdV_Opa_VehicManufECUSoftwNumbe.setUnicode2string("WWW-MSG55.55.1100011111");
                mcdV_Opa_ECUCoreAssemNumbe.setUnicode2string("DS-1234-ABCD-BB");
                mcdV_Opa_ECUDelivAssemNumbe.setUnicode2string("DS-1234-ABCD-CC");
                mcdV_Opa_SubsySpeciDiagnSpeciPartNumbe
                        .setUnicode2string("DS-1234-1A234-AA");
                mcdV_Opa_DiagnSpeciVersi.setUnicode2string("GGDS 00.00.11.222-333");
                mcdV_Opa_NOSMessaDatab1VersiNumbe.setUnicode2string("13/03/21 - Rel: 99");
                mcdV_Opa_VehicIdentNumbe.setUnicode2string("XXXXXXXXXXXXXXXXX");
                mcdV_Opa_ECUSeriaNumbe.setUnicode2string("4711204800000011");
                mcdV_Opa_ECUHardwNumbe.setUnicode2string("9C9111222D");
                mcdV_Opa_ECUMainCalibDataNumbe.setUnicode2string("");
                mcdV_Opa_ExterHardwNumbe.setUnicode2string("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.errorJobExec("Error in setUnicode2Sting");
        }
        log.traceJobExec("StandEcuIdent - fRP: set Value to RP ");

        // Response Parameter auf Initial-Werte setzen
        try {

            // Each setValue hands the prepared value to its container item. One failing call skips
            // all the items after it, and those keep whatever value they held before this method
            // ran.
            rp_OPA_JobResul_VehicManufECUSoftwNumbe
                    .setValue(mcdV_Opa_VehicManufECUSoftwNumbe);
            rp_OPA_JobResul_ECUCoreAssemNumbe.setValue(mcdV_Opa_ECUCoreAssemNumbe);
            rp_OPA_JobResul_ECUDelivAssemNumbe.setValue(mcdV_Opa_ECUDelivAssemNumbe);
            rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe
                    .setValue(mcdV_Opa_SubsySpeciDiagnSpeciPartNumbe);
            rp_OPA_JobResul_DiagnSpeciVersi.setValue(mcdV_Opa_DiagnSpeciVersi);
            rp_OPA_JobResul_NOSMessaDatab1VersiNumbe
                    .setValue(mcdV_Opa_NOSMessaDatab1VersiNumbe);
            rp_OPA_JobResul_VehicIdentNumbe.setValue(mcdV_Opa_VehicIdentNumbe);
            rp_OPA_JobResul_ECUSeriaNumbe.setValue(mcdV_Opa_ECUSeriaNumbe);
            rp_OPA_JobResul_ECUHardwNumbe.setValue(mcdV_Opa_ECUHardwNumbe);
            rp_OPA_JobResul_ECUMainCalibDataNumbe
                    .setValue(mcdV_Opa_ECUMainCalibDataNumbe);
            rp_OPA_JobResul_ExterHardwNumbe.setValue(mcdV_Opa_ExterHardwNumbe);
        }
        // Ende Response Parameter auf Initial-Werte setzen
        catch (Exception e) {
            e.printStackTrace();
            log.errorJobExec("Error in setValue");
        }

        log.infoJobExec("# Job Subfunction: fillResponseParameters finished");

    }

    // *************************************************************************
    // Konstruktor
    public MCD3_StandECUIdent() {
        // Sets no state. All fields take their declared initial values, and the response
        // parameters stay null until initResponseParameters runs.
        System.out.println("STAND ECU IDENT Constuktor");
    }


    /**
     * Entry point. It receives the request parameters, job API, logical link and job object and
     * stores them in the inherited fields before doing anything else, because the later steps,
     * executeGuarded included, reach them only through those fields. The order is fixed: logging
     * setup, prepareJob, executeGuarded, status, sending the final result, then exit.
     */
    public void execute(MCDRequestParameters requestParameters, MCDJobApi api, MCDLogicalLink logicalLink,
                        MCDSingleEcuJob singleEcuJob) {
        jobIpa = requestParameters;
        jobApi = api;
        jobLL = logicalLink;
        jobObject = singleEcuJob;
        System.out.println("#+*+# - Log: " + log);
        startLog();

        System.out.println("#+*+# - Log: " + log);

        System.out.println("STAND ECU IDENT CYCLONE STARTED 123");

        // Starts at -1. Both paths of the try below overwrite it with 0 or 1 before the status
        // step, which tests only for 0.
        int executeGuardedResultCode = -1;
        log.log(LogLevel.OFF, LogLevel.OFF, "Job executed");
        log.log(LogLevel.OFF, LogLevel.OFF, "Job Version Number : " + jobVersionNumber);
        try {
            // Prints the short name of the link's database object. An MCDException here is only
            // printed, and the job carries on.
            System.out.println("Logical Link: " + jobLL.getDbObject().getShortName());
        } catch (MCDException e3) {
            e3.printStackTrace();
        }
        try {
            // Logs the data type of the IPA_LogLevel request value, not the value itself. An
            // MCDException from the lookup is printed and ignored.
            log.log(LogLevel.OFF, LogLevel.OFF, "Log Level : "
                    + jobIpa.getItemByName("IPA_LogLevel").getValue().getDataType());
        } catch (MCDException e2) {
            e2.printStackTrace();
        }


        // RUN PREPARE
        prepareJob();

        // Run executeguarded
        try {
            // Success is judged only by whether executeGuarded throws, and its return value is
            // ignored. Item reads that fail inside its own try blocks do not change the status.
            // Exceptions that escape it, such as from the logging calls between those blocks, set
            // the code to 1 and are logged as fatal without being printed.
            executeGuarded();
            executeGuardedResultCode = 0;
        } catch (Exception e) {
            log.fatalJobExec("Error in Function ExecuteGuarded");
            executeGuardedResultCode = 1;
        }

        try {

            // final Values
            MCDValue mcdValueTmpInt = jobApi.createValue(11);
            MCDValue mcdValueTmpTextTable = jobApi
                    .createValue(18);

            // Worked case: if executeGuarded returns normally, the code is 0, giving the text "Job
            // Completed Without Errors" and status 0. If it throws, the code is 1, giving the
            // failure text and status 1, the same pair fillResponseParametersInitial preset.
            if (executeGuardedResultCode == 0) {
                mcdValueTmpTextTable.setUnicode2string("Job Completed Without Errors");
                mcdValueTmpInt.setUint32(0L);
            } else {
                mcdValueTmpTextTable.setUnicode2string("Reading Identication Failed");
                mcdValueTmpInt.setUint32(1L);
            }
            rp_OPA_JobStatusInfor.setValue(mcdValueTmpTextTable);
            rp_OPA_JobStatusCode.setValue(mcdValueTmpInt);

        } catch (MCDException e1) {
            e1.printStackTrace();
            log.errorJobExec("Setzen des final Result fehlgeschlagen");
        }

        // final Result senden
        try {
            // Sent only after the status step, so the final result includes the status pair
            // written just above together with the container items filled by executeGuarded.
            jobApi.sendFinalResult(mcdJobResult);
            log.debugJobExec("Job send final result with no error");
        } catch (MCDException e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in Final Result Creation");
        }

        // Reached whether or not sending succeeded, because a send failure is caught and logged
        // above.
        exit();

        log.infoJobExec("Job Subfunction: execute finished");

    }

    /**
     * Reads each identification item through one StandEcuIdentSF built from the logger and the
     * link, and copies the item into its cached container item when the types agree. Each item has
     * its own try block, so a failed read is logged and the next item is still tried. Every item
     * resolved in initResponseParameters is requested exactly once. The method always returns 0
     * when it returns.
     */
    public int executeGuarded() throws MCDException {

        // Variable Definieren, welche verschieden Response Typen / Daten
        // enthalten kann
        MCDResponseParameter mcdResponseParameterTmp = null;

        // Subfunction Objekt mit Logger und Logical Link anlegen
        StandEcuIdentSF subFuncSEI = new StandEcuIdentSF(log, jobLL);

        // VehicIdentNumbe goes through the generic handleIdentParameter, which asks the
        // subfunction by item name. The 0 or -1 it returns is used only in this log text and does
        // not change the job status.
        log.infoJobExec("handleIdentParameter - VehicIdentNume" + handleIdentParameter(rp_OPA_JobResul_VehicIdentNumbe, subFuncSEI, "VehicIdentNumbe"));

        // handleFunktionen auf SE aufrufen
        log.infoJobExec("Exec: rp_OPA_JobResul_VehicIdentNumbe = subFuncSEI.handleECUSeriaNumbe();");
        // RP - ECUSer
        try {

            // Three checks guard the copy: the returned parameter's data type and parameter type
            // must equal those of the cached item, and then the two values' data types must match.
            // Example: if all three agree, the value is copied and logged. If the parameter types
            // agree but the value types differ, nothing is copied or logged, and the empty initial
            // string stays.
            mcdResponseParameterTmp = subFuncSEI.handleECUSeriaNumbe();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() == rp_OPA_JobResul_ECUSeriaNumbe
                        .getDataType()
                        && mcdResponseParameterTmp.getMCDParameterType() == rp_OPA_JobResul_ECUSeriaNumbe
                        .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() == rp_OPA_JobResul_ECUSeriaNumbe
                            .getValue().getDataType()) {
                        rp_OPA_JobResul_ECUSeriaNumbe
                                .setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - ECUSeriaNumbe");
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI.handleECUSeriaNumbe");
        }

        // RP - DiagSpecVer
        log.infoJobExec("Exec: rp_OPA_JobResul_VehicIdentNumbe = subFuncSEI.handleDiagnSpeciVersi();");
        try {
            mcdResponseParameterTmp = subFuncSEI.handleDiagnSpeciVersi();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() == rp_OPA_JobResul_DiagnSpeciVersi
                        .getDataType()
                        && mcdResponseParameterTmp.getMCDParameterType() ==
                        rp_OPA_JobResul_DiagnSpeciVersi.getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() ==
                            rp_OPA_JobResul_DiagnSpeciVersi.getValue().getDataType()) {
                        rp_OPA_JobResul_DiagnSpeciVersi
                                .setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - DiagnSpeciVersi");
                    }
                } else if (mcdResponseParameterTmp.getDataType() == 18) {
                    log.debugJobExec("Value Data Typer: " + mcdResponseParameterTmp.getValue().getDataType());

                    rp_OPA_JobResul_DiagnSpeciVersi
                            .setValue(mcdResponseParameterTmp.getValue());
                } else {
                    // Any other mismatch logs both the received and the expected data type and
                    // parameter type, so the log shows which side differs for this item.
                    log.fatalJobExec("Response Type did not match");
                    log
                            .fatalJobExec("Response Type DiagComm: Data Type: " +
                                    mcdResponseParameterTmp.getDataType() + "MCDParameterType" +
                                    mcdResponseParameterTmp.getMCDParameterType());
                    log
                            .fatalJobExec("Response Type erwartet: Data Type: " +
                                    rp_OPA_JobResul_DiagnSpeciVersi.getDataType() + "MCDParameterType"
                                    +
                                    rp_OPA_JobResul_DiagnSpeciVersi.getMCDParameterType());
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI.handleVehicIdentNumbe");
        }
        // These logging calls sit outside any try block. An MCDException from reading the item's
        // type or value leaves executeGuarded, skips the remaining items, and makes execute report
        // status 1.
        log.infoJobExec(
                "rp_OPA_JobResul_DiagnSpeciVersi - Data Type:" +
                        rp_OPA_JobResul_DiagnSpeciVersi.getDataType());
        log.infoJobExec("rp_OPA_JobResul_DiagnSpeciVersi :" +
                rp_OPA_JobResul_DiagnSpeciVersi);
        log.infoJobExec("rp_OPA_JobResul_DiagnSpeciVersi - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_DiagnSpeciVersi.getValue()));

        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleVehicManufECUSoftwNumbe();");
        try {
            // Uses the same three-step type check as ECUSeriaNumbe. A mismatch at parameter level
            // is logged as fatal, while a mismatch only in the value type leaves the initial value
            // without any log line.
            mcdResponseParameterTmp = subFuncSEI.handleVehicManufECUSoftwNumbe();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() == rp_OPA_JobResul_VehicManufECUSoftwNumbe
                        .getDataType()
                        && mcdResponseParameterTmp.getMCDParameterType() ==
                        rp_OPA_JobResul_VehicManufECUSoftwNumbe
                                .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() ==
                            rp_OPA_JobResul_VehicManufECUSoftwNumbe
                                    .getValue().getDataType()) {
                        rp_OPA_JobResul_VehicManufECUSoftwNumbe.setValue(mcdResponseParameterTmp
                                .getValue());
                        log.debugJobExec("Value settet - VehicManufECUSoftwNumbe");
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        log.infoJobExec(
                "rp_OPA_JobResul_xxx - Data Type:" +
                        rp_OPA_JobResul_VehicManufECUSoftwNumbe.getDataType());
        log.infoJobExec("rp_OPA_JobResul_xxx :" +
                rp_OPA_JobResul_VehicManufECUSoftwNumbe);
        log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_VehicManufECUSoftwNumbe
                        .getValue()));

        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleECUCoreAssemNumbe();");
        try {
            // A null result means the subfunction produced no parameter for this item. It is
            // logged as fatal, and the item keeps its empty initial string.
            mcdResponseParameterTmp = subFuncSEI.handleECUCoreAssemNumbe();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() == rp_OPA_JobResul_ECUCoreAssemNumbe
                        .getDataType()
                        && mcdResponseParameterTmp.getMCDParameterType() ==
                        rp_OPA_JobResul_ECUCoreAssemNumbe
                                .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() ==
                            rp_OPA_JobResul_ECUCoreAssemNumbe
                                    .getValue().getDataType()) {
                        rp_OPA_JobResul_ECUCoreAssemNumbe
                                .setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - ECUCoreAssemNumbe");
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        log.infoJobExec(
                "rp_OPA_JobResul_xxx - Data Type:" +
                        rp_OPA_JobResul_ECUCoreAssemNumbe.getDataType());
        log.infoJobExec("rp_OPA_JobResul_xxx :" +
                rp_OPA_JobResul_ECUCoreAssemNumbe);
        log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_ECUCoreAssemNumbe
                        .getValue()));

        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleECUDelivAssemNumbe();");
        try {
            // An exception from the subfunction or from any of the type reads is caught here and
            // logged, so the items after this one are still requested.
            mcdResponseParameterTmp = subFuncSEI.handleECUDelivAssemNumbe();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() == rp_OPA_JobResul_ECUDelivAssemNumbe
                        .getDataType()
                        && mcdResponseParameterTmp.getMCDParameterType() ==
                        rp_OPA_JobResul_ECUDelivAssemNumbe
                                .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() ==
                            rp_OPA_JobResul_ECUDelivAssemNumbe
                                    .getValue().getDataType()) {
                        rp_OPA_JobResul_ECUDelivAssemNumbe
                                .setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - ECUDelivAssemNumbe");
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        log.infoJobExec(
                "rp_OPA_JobResul_xxx - Data Type:" +
                        rp_OPA_JobResul_ECUDelivAssemNumbe.getDataType());
        log.infoJobExec("rp_OPA_JobResul_xxx :" +
                rp_OPA_JobResul_ECUDelivAssemNumbe);
        log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_ECUDelivAssemNumbe
                        .getValue()));

        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleSubsySpeciDiagnSpeciPartNumbe();");
        try {
            mcdResponseParameterTmp = subFuncSEI
                    .handleSubsySpeciDiagnSpeciPartNumbe();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() ==
                        rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe.getDataType()
                        &&
                        mcdResponseParameterTmp.getMCDParameterType() ==
                                rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe
                                        .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() ==
                            rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe
                                    .getValue().getDataType()) {
                        rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe
                                .setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - SubsySpeciDiagnSpeciPartNumbe");
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        log.infoJobExec(
                "rp_OPA_JobResul_xxx - Data Type:" +
                        rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe
                                .getDataType());
        log.infoJobExec("rp_OPA_JobResul_xxx :" +
                rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe);
        log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_SubsySpeciDiagnSpeciPartNumbe
                        .getValue()));

        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleNOSMessaDatab1VersiNumbe();");
        try {
            String nOSMessaDatab1VersiNumbeString = null;
            // This handler returns a String rather than a parameter, so the string is wrapped in a
            // new value before being set. The wrap happens only when the item's current value has
            // type code 14, which holds after fillResponseParametersInitial. A null string leaves
            // the empty initial value.
            nOSMessaDatab1VersiNumbeString = subFuncSEI
                    .handleNOSMessaDatab1VersiNumbe();
            log.debugJobExec("Value NOSMessaDatab1VersiNumbe: " + nOSMessaDatab1VersiNumbeString);
            if (nOSMessaDatab1VersiNumbeString != null) {
                // Der Wert kommt als String und wird in ein neues MCDValue verpackt
                if (rp_OPA_JobResul_NOSMessaDatab1VersiNumbe.getValue().getDataType() == 14) {
                    MCDValue mcdV_Opa_NOSMessaDatab1VersiNumbe2 = jobApi.createValue(14);
                    mcdV_Opa_NOSMessaDatab1VersiNumbe2.setUnicode2string(nOSMessaDatab1VersiNumbeString);
                    rp_OPA_JobResul_NOSMessaDatab1VersiNumbe
                            .setValue(mcdV_Opa_NOSMessaDatab1VersiNumbe2);
                    log.debugJobExec("Value settet - NOSMessaDatab1VersiNumbe");
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        log.infoJobExec(
                "rp_OPA_JobResul_xxx - Data Type:" +
                        rp_OPA_JobResul_NOSMessaDatab1VersiNumbe.getDataType());
        log.infoJobExec("rp_OPA_JobResul_xxx :" +
                rp_OPA_JobResul_NOSMessaDatab1VersiNumbe);
        log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_NOSMessaDatab1VersiNumbe
                        .getValue()));

        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleECUHardwNumbe();");
        try {
            mcdResponseParameterTmp = subFuncSEI.handleECUHardwNumbe();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() == rp_OPA_JobResul_ECUHardwNumbe
                        .getDataType()
                        && mcdResponseParameterTmp.getMCDParameterType() ==
                        rp_OPA_JobResul_ECUHardwNumbe
                                .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() ==
                            rp_OPA_JobResul_ECUHardwNumbe
                                    .getValue().getDataType()) {
                        rp_OPA_JobResul_ECUHardwNumbe
                                .setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - ECUHardwNumbe");
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        log.infoJobExec(
                "rp_OPA_JobResul_xxx - Data Type:" +
                        rp_OPA_JobResul_ECUHardwNumbe.getDataType());
        log.infoJobExec("rp_OPA_JobResul_xxx :" +
                rp_OPA_JobResul_ECUHardwNumbe);
        log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_ECUHardwNumbe
                        .getValue()));

        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleECUMainCalibDataNumbe();");
        try {
            mcdResponseParameterTmp = subFuncSEI.handleECUMainCalibDataNumbe();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() ==
                        rp_OPA_JobResul_ECUMainCalibDataNumbe.getDataType()
                        &&
                        mcdResponseParameterTmp.getMCDParameterType() ==
                                rp_OPA_JobResul_ECUMainCalibDataNumbe
                                        .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() ==
                            rp_OPA_JobResul_ECUMainCalibDataNumbe
                                    .getValue().getDataType()) {
                        rp_OPA_JobResul_ECUMainCalibDataNumbe
                                .setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - ECUMainCalibDataNumbe");
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        log.infoJobExec(
                "rp_OPA_JobResul_xxx - Data Type:" +
                        rp_OPA_JobResul_ECUMainCalibDataNumbe.getDataType());
        log.infoJobExec("rp_OPA_JobResul_xxx :" +
                rp_OPA_JobResul_ECUMainCalibDataNumbe);
        log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_ECUMainCalibDataNumbe
                        .getValue()));

        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleExterHardwNumbe();");
        try {
            // The last item read. Together with VehicIdentNumbe at the start and the blocks above,
            // this covers every item field filled in initResponseParameters.
            mcdResponseParameterTmp = subFuncSEI.handleExterHardwNumbe();
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() == rp_OPA_JobResul_ExterHardwNumbe
                        .getDataType()
                        && mcdResponseParameterTmp.getMCDParameterType() ==
                        rp_OPA_JobResul_ExterHardwNumbe
                                .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() ==
                            rp_OPA_JobResul_ExterHardwNumbe
                                    .getValue().getDataType()) {
                        rp_OPA_JobResul_ExterHardwNumbe
                                .setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - ExterHardwNumbe");
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        log.infoJobExec(
                "rp_OPA_JobResul_xxx - Data Type:" +
                        rp_OPA_JobResul_ExterHardwNumbe.getDataType());
        log.infoJobExec("rp_OPA_JobResul_xxx :" +
                rp_OPA_JobResul_ExterHardwNumbe);
        log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                plh.getMcdValueAsString(rp_OPA_JobResul_ExterHardwNumbe.getValue()));

        // List Response Paremters List
        try {
            // Lists the container's items after all reads, so the listing shows the values that
            // will be sent. A failure in this listing is printed and does not affect the return
            // value.
            plh.listResponseParameters(rps_OPA_JobResul);

        } catch (MCDException e) {
            e.printStackTrace();
        }

        // List all Response Parameters
        log.debugJobExec("JOB Response Parameter");

        // Passing the whole job-level collection lists the status pair alongside the container,
        // with the same print-and-continue handling of failures.
        try {
            // Statt Parameter -> gesamtes Parameterobjekt uebergeben
            plh.listResponseParameters(mcdJobResponseParameters);

        } catch (MCDException e) {
            e.printStackTrace();
        }

        log.debugJobExec("End excuteGuarded");
        return 0;
    }

    /**
     * Generic form of the per-item blocks in executeGuarded. It asks the subfunction for the item
     * by name through handleItem, applies the same three type checks, and copies the value into
     * itemMCDRP. It returns 0 only when the value was copied. A null result, any type mismatch or
     * any exception yields -1, which is also logged as an error at the end.
     */
    int handleIdentParameter(MCDResponseParameter itemMCDRP, StandEcuIdentSF sfEcuIdent, String itemName) {
        int returnvalue = -1;
        //Variable Definieren, welche verschieden Response Typen / Daten enthalten kann
        MCDResponseParameter mcdResponseParameterTmp = null;
        log.infoJobExec("Exec: rp_OPA_JobResul_xxx = subFuncSEI.handleExterHardwNumbe();");
        try {

            mcdResponseParameterTmp = sfEcuIdent.handleItem(itemName);
            if (mcdResponseParameterTmp != null) {
                if (mcdResponseParameterTmp.getDataType() == itemMCDRP
                        .getDataType()
                        && mcdResponseParameterTmp.getMCDParameterType() == itemMCDRP
                        .getMCDParameterType()) {
                    if (mcdResponseParameterTmp.getValue().getDataType() == itemMCDRP
                            .getValue().getDataType()) {
                        // returnvalue becomes 0 only after setValue succeeds, so an exception from
                        // setValue leaves -1.
                        itemMCDRP.setValue(mcdResponseParameterTmp.getValue());
                        log.debugJobExec("Value settet - ExterHardwNumbe");
                        returnvalue = 0;
                    }
                } else {
                    log.fatalJobExec("Response Type did not match");
                }
            } else {
                log.fatalJobExec("mcdResponseParameterTmp is NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in subFuncSEI");
        }
        // This trailing log block runs whatever the outcome. It checks itemMCDRP for null before
        // reading its type and value, and its own MCDException is only printed, so it never
        // changes the returned code.
        try {
            log.infoJobExec("rp_OPA_JobResul_xxx :" + itemMCDRP);
            if (itemMCDRP != null) {
                log.infoJobExec("rp_OPA_JobResul_xxx - Data Type:" +
                        itemMCDRP.getDataType());
                log.infoJobExec("rp_OPA_JobResul_xxx - Value:" +
                        plh.getMcdValueAsString(itemMCDRP.getValue()));
            }
        } catch (MCDException e) {
            e.printStackTrace();
        }
        
        if (returnvalue != 0) {
            log.errorJobExec(" ERROR in SF handleIdentParameter");
        }
    	return returnvalue;
    }

}

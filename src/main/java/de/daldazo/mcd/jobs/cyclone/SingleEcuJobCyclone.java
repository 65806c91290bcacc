/*
 * Base class for single-ECU jobs that holds the framework objects a subclass must assign before
 * prepareJob. It builds one job result with one response whose parameters the subclass fills.
 * prepareJob runs logInitial and then prepareJobGuarded. prepareJobGuarded creates the result,
 * sends it once as an intermediate result, adds a response, then calls initResponseParameters and
 * fillResponseParametersInitial in that order, listing the parameters between steps. Each step has
 * its own try block, so a failure is logged and later steps still run, possibly on null fields.
 * doVis runs variant identification on the link and logs the outcome.
 */
package de.daldazo.mcd.jobs.cyclone;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResults;
import asam.d.MCDSingleEcuJob;
import asam.job.SingleEcuJobTemplate;

import de.daldazo.mcd.jobs.logger.LogLevel;
import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import de.daldazo.mcd.jobs.util.ParamListsHelper;

public abstract class SingleEcuJobCyclone implements SingleEcuJobTemplate {
    /**
     * Replaced by startLog and closed by exit; subclasses log through whichever instance is
     * current.
     */
    protected TwoLevelLogger log = null;

    protected MCDRequestParameters jobIpa;
    protected MCDJobApi jobApi;
    protected MCDLogicalLink jobLL;
    protected MCDSingleEcuJob jobObject;
    protected MCDResponseParameters mcdJobResponseParameters;
    protected ParamListsHelper plh ;

    /**
     * Created in prepareJobGuarded; a subclass sends it as the final result.
     */
    protected MCDResult mcdJobResult;
    protected MCDResults mcdJobResults;
    protected MCDResponses mcdJobResponses;
    protected MCDResponse mcdJobResponse;

    /**
     * jobLL is still null here, because the fields are assigned only after construction, so the
     * first attempt throws and the fallback logger without the link name is used.
     */
    protected SingleEcuJobCyclone() {
        System.out.println("****** Job Subfunction: Constructor Parent started ******");
        try {
            log = new TwoLevelLogger(this.getClass().getName(),jobLL.getDbObject().getShortName());
            System.out.println("****** Job Subfunction: Constructor Step 2 ******");
        }
        catch (Exception e){
            log = new TwoLevelLogger(this.getClass().getName());
            System.out.println("****** Job Subfunction: Constructor Step Exception ******");
        }
        System.out.println("****** Job Subfunction: Constructor Step 3 ******");
        log.setLogLevel(LogLevel.ALL,LogLevel.ALL);

        // Recreated in prepareJob so that it logs to the logger made by startLog.
        plh = new ParamListsHelper(log);
    }

    protected void startLog() {
        System.out.println("****** Job Subfunction: startLog ******");
        if(log!=null){
            // Closes the current logger before it is replaced.
            log.exit();
        }
        try {
            log = new TwoLevelLogger(this.getClass().getName(),jobLL.getDbObject().getShortName());
            log.setLogLevel(LogLevel.ALL,LogLevel.ALL);
            System.out.println("****** Job Subfunction: Constructor Step 2 ******");
        }
        catch (Exception e){
            // Unlike the constructor, this fallback path does not set the log levels on the new
            // logger.
            log = new TwoLevelLogger(this.getClass().getName());
            System.out.println("****** Job Subfunction: Constructor Step Exception ******");
        }
    }

    protected void exit(){
        log.infoJobExec("****** Job Subfunction: exit started ******");
        // The field still refers to the closed logger afterwards.
        log.exit();
    }

    protected void prepareJob(){


        System.out.println("#+*+# - Log: "+log);
        try {
            // Binds the helper to the current logger, which startLog may have replaced since
            // construction.
            plh = new ParamListsHelper(log);
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            logInitial();
        }
        catch (Exception e1) {
            e1.printStackTrace();
            log.fatalJobExec("Job Subfunction: logInitial abborted");
        }

        try {
            prepareJobGuarded();
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("Job Subfunction: prepareJobGuarded abborted");
        }
    }

    protected void prepareJobGuarded(){
        log.infoJobExec("****** Job Subfunction: prepareJobGuarded started ******");
        try {
            plh.listInputParameters(jobIpa);
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in Subfunction: listInputParameters");
        }
        try {//create Result 1795 is hardcoded
            // The result is sent right away as an intermediate result; the same object is later
            // passed to the final send.
            mcdJobResult = jobObject.createResult(1795,0,"NO_ERROR",0,"",2049);
            mcdJobResults = jobObject.createResultCollection();
            mcdJobResults.addWithContent(mcdJobResult);
            jobApi.sendIntermediateResults(mcdJobResults);
            log.traceJobExec("Created result");
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in inital (intermediate) Result");
        }
        try {
            mcdJobResponses = mcdJobResult.getResponses();
            log.traceJobExec("Count of MCDResponses before add: "+ mcdJobResponses.getCount());
        }
        catch (MCDException e) {
            log.fatalJobExec("ERROR in mcdJobResponses = mcdJobResult.getResponses();");
            e.printStackTrace();
        }
        try {
            // The response is added at the link's database location; the collection is fetched
            // again to log the new count.
            mcdJobResponse = mcdJobResponses.add(jobLL.getDbObject().getDbLocation(),true);
            log.traceJobExec("Added response");
            mcdJobResponses = mcdJobResult.getResponses();
            log.traceJobExec("Count of MCDResponses after add: "+ mcdJobResponses.getCount());
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in Response Creation");
        }
        try {
            // This is the collection that initResponseParameters looks up by name; if this step
            // fails it stays null.
            mcdJobResponseParameters = mcdJobResponse.getResponseParameters();
        }
        catch (MCDException e) {
            log.fatalJobExec("ERROR in mcdJobResponseParameters = mcdJobResponse.getResponseParameters();");
            e.printStackTrace();
        }

        try {
            // The parameters are listed before and after each subclass hook, so the log shows what
            // each hook changed.
            plh.listResponseParameters(mcdJobResponseParameters);
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in Subfunction: listResponseParameters 1");
        }


        try {
            initResponseParameters();
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in Subfunction: initResponseParameters");
        }


        try {
            plh.listResponseParameters(mcdJobResponseParameters);
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in Subfunction: listResponseParameters 2");
        }



        try {
            fillResponseParametersInitial();
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in Subfunction: fillResponseParametersInitial");
        }


        try {
            plh.listResponseParameters(mcdJobResponseParameters);
        }
        catch (Exception e) {
            e.printStackTrace();
            log.fatalJobExec("ERROR in Subfunction: listResponseParameters 3");
        }
        log.infoJobExec("## Job Subfunction: prepareJobGuarded finished");
    }



    /**
     * Called after mcdJobResponseParameters is set and before fillResponseParametersInitial.
     */
    protected abstract void initResponseParameters();


    protected abstract void fillResponseParametersInitial();

    protected void logInitial () {
        // Set only when at least one selected variant access key exists; the matched variant
        // pattern is queried only in that case.
        Boolean variantAvailable=false;
        System.out.println("#+*+# - Log: (Log Initial "+ log + log.getLogLevel());
        try{
            log.debugDiagnExec("Job Name: "+jobObject.getDbObject().getShortName());
            log.debugDiagnExec("Job started with LL: "+jobLL.getDbObject().getShortName());
            log.debugDiagnExec("Job started with SAKs: "+jobLL.getSelectedVariantAccessKeys());
            log.debugDiagnExec("Job started with SAKs: String"+jobLL.getSelectedVariantAccessKeys().toString());
            log.debugDiagnExec("Job started with SAKs: Count"+jobLL.getSelectedVariantAccessKeys().getCount());
            if(jobLL.getSelectedVariantAccessKeys().getCount()>0)
            {   variantAvailable=true;
            }
        }
        catch(MCDException e){
            e.printStackTrace();
        }

        // Each query group has its own try block, so a failure in one group does not skip the
        // others.
        try{
            if(variantAvailable==true){
            log.debugDiagnExec("Job started with mEcuVariant :"+jobLL.getMatchedDbEcuVariantPattern());
            log.debugDiagnExec("Job started with mEcuVariant String:"+jobLL.getMatchedDbEcuVariantPattern().toString());
            log.debugDiagnExec("Job started with mEcuVariant OT :"+jobLL.getMatchedDbEcuVariantPattern().getObjectType());
            }
        }
        catch(MCDException e){
            e.printStackTrace();
        }

        try{
            log.debugDiagnExec("Job started with IAK :"+jobLL.getIdentifiedVariantAccessKeys());
            log.debugDiagnExec("Job started with IAK String:"+jobLL.getIdentifiedVariantAccessKeys().toString());
            log.debugDiagnExec("Job started with IAK Count:"+jobLL.getIdentifiedVariantAccessKeys().getCount());
        }
        catch(MCDException e){
            e.printStackTrace();
        }

    }

    /**
     * doVis
     * Function to execute the DiagComm for VIS to identify the Variant
     */
    protected void doVis(){
        // Executes the identification primitive synchronously, logs its error code and first
        // response, and then logs the link state again.
        log.debugJobExec("## Execute doVis ##");
        MCDDiagComPrimitive mcdDiagCommVis = null;
        MCDResult resultVis = null;
        MCDResponses mcdResponses = null;
        MCDResponse mcdResponse =null;


        long responsesCount = 0;

        try {
            // 1206: variant identification and selection primitive type
            mcdDiagCommVis = jobLL.createDiagComPrimitiveByType(1206);
            resultVis = mcdDiagCommVis.executeSync();

            if(resultVis!=null)
            {   log.debugJobExec("DiagComm VIS - ErrorCode (int): "+resultVis.getError().getCode());
                log.debugJobExec("DiagComm VIS - ErrorCode (String): "+resultVis.getError().getCodeDescription());
                log.infoDiagnExec("DiagComm: eMCDVARIANTIDENTIFICATIONANDSELECTION /  executed with ErrorCode: "+resultVis.getError().getCodeDescription());

                mcdResponses = resultVis.getResponses();
                log.debugJobExec("DiagComm VIS - Responses Count:"+ mcdResponses.getCount());
                responsesCount= mcdResponses.getCount();
            }
            else{
                log.errorJobExec("mcdResultDiagComm VIS is null");
            }
            // responsesCount stays 0 when the result is null, so the response logging is skipped.
            if (responsesCount>=1){
                try {
                    mcdResponse = mcdResponses.getItemByIndex(0);
                    log.debugJobExec("DiagCommTmp - Response ShortName: "+ mcdResponse.getShortName());
                    log.debugJobExec("DiagCommTmp - Response ObjectType: "+ mcdResponse.getDbObject().getObjectType());
                    log.debugJobExec("DiagCommTmp - Response ResponseType: "+ mcdResponse.getDbObject().getResponseType());

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            jobLL.removeDiagComPrimitive(mcdDiagCommVis);
        } catch (MCDException e) {
            e.printStackTrace();
        }

        // Run again so the log shows the access keys and matched variant after identification.
        logInitial();
        log.debugJobExec("## End doVis ##");
    }

    }

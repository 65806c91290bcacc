/*
 * Adds one element to a caller-supplied response parameter list and gives each of its thirteen
 * named children a starting value, then lets callers overwrite those children through typed
 * setters. addDtcStructToOpa must run first: it returns the new element, and every setter takes
 * that element as opaRp and finds its child by short name on each call. The setters share no state
 * with the fields that addDtcStructToOpa fills. Most setters check the child's data type code,
 * edit its value object, read the child back, and call setValue only when the read-back differs.
 * checkTextTable stops three of the setters from writing a text that is not a long name in the
 * child's database text table. MCD exceptions are logged and not rethrown, so callers learn of a
 * failure only through a false return or an unchanged value.
 */
package de.daldazo.mcd.jobs.cyclone.readalldtc;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDTextTableElement;
import asam.d.MCDValue;

import de.daldazo.mcd.jobs.logger.TwoLevelLogger;
import de.daldazo.mcd.jobs.util.ParamListsHelper;

/**
 * One instance can build several structures in turn. Each addDtcStructToOpa call replaces the
 * child references kept in the fields, while the setters work only on the element they are given.
 */
public class ReadAllDtcFreezeFrameSF_EopStruct
{
    /**
     * Shared by every method here, and handed on to the ParamListsHelper and to each
     * DTC_Status_Mask that this class creates.
     */
    protected TwoLevelLogger log;
    /**
     * The only source of new MCDValue objects, and used only inside addDtcStructToOpa to build
     * each child's starting value.
     */
    protected MCDJobApi jobApi;
    /**
     * Becomes true the first time addDtcStructToOpa is entered and never goes back to false.
     */
    Boolean structCreated = false;

    //Hilfscklassen
    ParamListsHelper plh;

    /**
     * These thirteen fields hold the children of the structure built by the latest
     * addDtcStructToOpa call, found by short name. Only that method reads or writes them. If a
     * lookup fails or the child list is empty, a field keeps the value from the previous call,
     * which is null on the first call.
     */
    MCDResponseParameter rp_OPA_DisplTroubCode = null;
    MCDResponseParameter rp_OPA_TroubCodeValue = null;
    MCDResponseParameter rp_OPA_DTCText = null;
    MCDResponseParameter rp_OPA_DTCTextTI = null;
    MCDResponseParameter rp_OPA_StatuOfDTC = null;
    MCDResponseParameter rp_OPA_OperaCycleCount2Sup = null;
    MCDResponseParameter rp_OPA_OperaCycleCount2 = null;
    MCDResponseParameter rp_OPA_UsedDTCSnapShot = null;
    MCDResponseParameter rp_OPA_GlobaRealTime = null;
    MCDResponseParameter rp_OPA_KmMileaSup = null;
    MCDResponseParameter rp_OPA_KmMilea = null;
    MCDResponseParameter rp_OPA_FreezDataStrin = null;
    MCDResponseParameter rp_OPA_FreezDataByteField = null;

    /**
     * Stores the logger and job API for later calls and builds the ParamListsHelper with the same
     * logger. Nothing is created in the response yet.
     */
    public ReadAllDtcFreezeFrameSF_EopStruct(TwoLevelLogger iLog, MCDJobApi iJobApi)
    {
        this.log = iLog;
        this.jobApi = iJobApi;

        plh = new ParamListsHelper(iLog);
    }

    /**
     * Reports whether addDtcStructToOpa has ever been entered on this instance, not whether the
     * build succeeded.
     */
    public Boolean isStructCreated()
    {
        return structCreated;
    }

    /**
     * Adds a new element to the given list, fetches its children, finds the thirteen known
     * children by name and gives each a starting value, then lists the parent. Most steps have
     * their own try block, so a failure skips only that step and the build goes on. Returns the
     * new element, which callers then pass as opaRp to the setters.
     */
    public MCDResponseParameter addDtcStructToOpa(MCDResponseParameters rps_OPA_EOPFDTCInforParam)
    {
        // Set before any step runs. A build that fails at every step still makes isStructCreated
        // return true.
        structCreated = true;

      log.debugJobExec("## create Struct ##");
        // Struct Einbauen

        MCDResponseParameter rp_OPA_STRUC_DTCInfoRecorConteFreezFrame = null;
        // Stays null if the new element could not be made or has no child list; that null sends
        // control to the "is NULL" branch further down.
        MCDResponseParameters rps_OPA_STRUC_DTCInfoRecorConteFreezFrame = null;

        try
        {
            log.debugJobExec("create Struct Step 5b-1");
            //Punkt 5
            try
            {
                // The element is appended to the caller's list, which the count logged below
                // shows. Whatever this returns, including null when the call throws, is the value
                // this method returns at the end.
                rp_OPA_STRUC_DTCInfoRecorConteFreezFrame = rps_OPA_EOPFDTCInforParam.addElement();
                if (rp_OPA_STRUC_DTCInfoRecorConteFreezFrame != null)
                {
                    log.traceJobExec("rp_OPA_STRUC_DTCInfoRecorConteFreezFrame DT: "+rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getDataType());
                    log.traceJobExec("rp_OPA_STRUC_DTCInfoRecorConteFreezFrame SN: "+rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getShortName());
                }
                log.debugJobExec("create Struct Step 5b-3");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                log.debugJobExec("Error in rps_OPA_EOPFDTCInforParam.addElement or set Value");
            }

            try
            {
                log.debugJobExec("create Struct Step 5b- plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getValue()");
                // The result is not kept; this step only exercises getValue. When addElement
                // failed, the element is null, so this throws and the catch logs and carries on.
                plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getValue());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                log.debugJobExec("Error in plh.getMcdValueAsString(rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getValue())");
            }
            log.debugJobExec("plh.listResponseParameters(rps_OPA_EOPFDTCInforParam)");
            log.debugJobExec("create Struct Step 5");
            // Counts the parent list after the append, so a list that had 2 elements logs 3 here
            // once addElement succeeded.
            log.debugJobExec("New Number of Childs of EOP : "+rps_OPA_EOPFDTCInforParam.getCount());
            //Punkt 6
            log.debugJobExec("create Struct Step 6");

            try
            {
                // With a null element this throws; the catch leaves the child list null, and the
                // method then skips all lookups and fills.
                rps_OPA_STRUC_DTCInfoRecorConteFreezFrame = rp_OPA_STRUC_DTCInfoRecorConteFreezFrame.getParameters(); //Should be Struct {rp_OPA_STRUC_DTCInfoRecorConte2}
            }
            catch (Exception e)
            {
                e.printStackTrace();
                log.debugJobExec("rp_OPA_STRUC_DTCInfoRecorConte2 has no Parameters");
            }

            if (rps_OPA_STRUC_DTCInfoRecorConteFreezFrame != null)
            {
                log.traceJobExec("create Struct: rps_OPA_STRUC_DTCInfoRecorConteFreezFrame not null");
                log.traceJobExec("create Struct: rps_OPA_STRUC_DTCInfoRecorConteFreezFrame - Count: "+rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getCount());
                // Lookups run only when the new element actually has children. With a count of 0
                // the fields keep their earlier values and the fills below act on those.
                if (rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getCount() >0)
                {
                  log.errorJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 : Count >0");

                    // A single try covers all thirteen lookups. A failure on one name leaves that
                    // field and every later one at their previous values, while the fields looked
                    // up before it already hold the new children.
                    try
                    {
                        //GetResponseParameters
                        rp_OPA_DisplTroubCode = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("DisplTroubCode");
                        rp_OPA_TroubCodeValue = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("TroubCodeValue");
                        rp_OPA_DTCText = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("DTCText");
                        rp_OPA_DTCTextTI = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("DTCTextTI");
                        rp_OPA_StatuOfDTC = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("StatuOfDTC");
                        rp_OPA_OperaCycleCount2Sup = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("OperaCycleCount2Sup");
                        rp_OPA_OperaCycleCount2 = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("OperaCycleCount2");
                        rp_OPA_UsedDTCSnapShot = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("UsedDTCSnapShot");
                        rp_OPA_GlobaRealTime = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("GlobaRealTime");
                        rp_OPA_KmMileaSup = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("KmMileaSup");
                        rp_OPA_KmMilea = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("KmMilea");
                        rp_OPA_FreezDataStrin = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("FreezDataStrin");
                        rp_OPA_FreezDataByteField = rps_OPA_STRUC_DTCInfoRecorConteFreezFrame.getItemByName("FreezDataByteField");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        log.errorJobExec("Job Subfunction: initResponseParameters: rps_OPA_STRUC_DTCInfoRecorConteFreezFrame - get Childs Error");
                    }
                }
                else
                {
                    log.errorJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 : Count = 0");
                }

                log.debugJobExec("plh.listResponseParameters(rps_OPA_STRUC_DTCInfoRecorConte2)");

                //wenn die .fld diese Parameter nicht enthält muss hier mit setValue AsString gearbeitet werden
                //hier wird davon ausgegangen dass die .fld korrekt ist

                //Fill Values

                //Prepare MCDValues
                log.debugJobExec("create MCDValues");
                // Locals for the starting values. Each is created and attached in its own try
                // block, so one child that cannot be set, for example because its field is null,
                // does not stop the others.
                MCDValue mcdV_OPA_DisplTroubCode = null;
                MCDValue mcdV_OPA_TroubCodeValue = null;
                MCDValue mcdV_OPA_DTCText = null;
                MCDValue mcdV_OPA_DTCTextTI = null;
                MCDValue mcdV_OPA_StatuOfDTC = null;
                MCDValue mcdV_OPA_OperaCycleCount2Sup = null;
                MCDValue mcdV_OPA_OperaCycleCount2 = null;
                MCDValue mcdV_OPA_UsedDTCSnapShot = null;
                MCDValue mcdV_OPA_GlobaRealTime = null;
                MCDValue mcdV_OPA_KmMileaSup = null;
                MCDValue mcdV_OPA_KmMilea = null;
                MCDValue mcdV_OPA_FreezDataStrin = null;
                MCDValue mcdV_OPA_FreezDataByteField = null;

                //rp_OPA_DisplTroubCode - DTC as Hexadecimal
                try
                {
                    // Each text child is created with type code 14 and filled through
                    // setUnicode2string. setOpaDisplTroubCode, setOpaDTCText, setOpaDTCTextTI and
                    // setOpaFreezDataStrin later check for this same code 14.
                    mcdV_OPA_DisplTroubCode = jobApi.createValue(14);
                    log.debugJobExec("mcdV_OPA_DisplTroubCode created");
                    mcdV_OPA_DisplTroubCode.setUnicode2string("");
                    log.debugJobExec("Value setted");
                    rp_OPA_DisplTroubCode.setValue(mcdV_OPA_DisplTroubCode);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_DisplTroubCode createValue");
                }

                //rp_OPA_TroubCodeValue - DTC as int
                try
                {
                    // Type code 11 together with setUint32(0) matches the check and write in
                    // setOpaTroubCodeValue. Any child built with a different code would make that
                    // setter log a wrong data type and write nothing.
                    mcdV_OPA_TroubCodeValue = jobApi.createValue(11);
                    log.debugJobExec("mcdV_OPA_TroubCodeValue created");
                    mcdV_OPA_TroubCodeValue.setUint32(0);
                    log.debugJobExec("Value setted");
                    rp_OPA_TroubCodeValue.setValue(mcdV_OPA_TroubCodeValue);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_TroubCodeValue createValue");
                }

                //rp_OPA_DTCText - hier fehlt noch ein Call zum Catalog
                try
                {
                    // Built the same way as the displayed trouble code: type code 14 and a text
                    // value, which setOpaDTCText expects.
                    mcdV_OPA_DTCText = jobApi.createValue(14);
                    log.debugJobExec("mcdV_OPA_DTCText created");
                    mcdV_OPA_DTCText.setUnicode2string("");
                    log.debugJobExec("Value setted");
                    rp_OPA_DTCText.setValue(mcdV_OPA_DTCText);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_DTCText createValue");
                }

                //rp_OPA_DTCTextTI - hier fehlt noch ein Call zum Catalog
                try
                {
                    // Same pattern for the second text child, matching the code 14 check in
                    // setOpaDTCTextTI.
                    mcdV_OPA_DTCTextTI = jobApi.createValue(14);
                    log.debugJobExec("mcdV_OPA_DTCTextTI created");
                    mcdV_OPA_DTCTextTI.setUnicode2string("");
                    log.debugJobExec("Value setted");
                    rp_OPA_DTCTextTI.setValue(mcdV_OPA_DTCTextTI);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_DTCTextTI createValue");
                }

                //rp_OPA_StatuOfDTC - hier fehlt ein Call zum Catalog
                try
                {
                    // The starting value depends on how the database defines this child. Code 11
                    // gets a plain number, and any other code is treated as a structure;
                    // setOpaStatuOfDTC(int) and setOpaStatuOfDTC(rp, rpSM) are split along the
                    // same line.
                    if (rp_OPA_StatuOfDTC.getDataType() == 11) //Nur wenn ich StatusMask auf int gesetzt ist
                    {
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig UInt32");
                        mcdV_OPA_StatuOfDTC = jobApi.createValue(11);
                        log.debugJobExec("mcdV_OPA_StatuOfDTC created");
                        mcdV_OPA_StatuOfDTC.setUint32(0);
                        log.debugJobExec("Value setted");
                        rp_OPA_StatuOfDTC.setValue(mcdV_OPA_StatuOfDTC);
                        log.debugJobExec("Value added to rp");
                    }
                    else
                    {
                        // Structure branch: the child's own list is fetched and eight members are
                        // found by short name. A failure anywhere here jumps to the catch at the
                        // end of the StatuOfDTC block, so the remaining status children stay
                        // untouched.
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt ? :" + rp_OPA_StatuOfDTC.getDataType());

                        //rp_OPA_StatuOfDTC as Struct
                        MCDResponseParameters mcdRPs_StatusMask = rp_OPA_StatuOfDTC.getParameters();
                        log.traceJobExec("*DTCSM-fillReqP: getItems");

                        // Get StatusMask Parameter
                        MCDResponseParameter mcdRP_SM_WarniIndicReque = mcdRPs_StatusMask.getItemByName("WarniIndicReque");
                        MCDResponseParameter mcdRP_SM_TestNotComplThisOperaCycle = mcdRPs_StatusMask.getItemByName("TestNotComplThisOperaCycle");
                        MCDResponseParameter mcdRP_SM_TestFaileSinceLastClear = mcdRPs_StatusMask.getItemByName("TestFaileSinceLastClear");
                        MCDResponseParameter mcdRP_SM_TestNotComplSinceLastClear = mcdRPs_StatusMask.getItemByName("TestNotComplSinceLastClear");
                        MCDResponseParameter mcdRP_SM_ConfiDTC = mcdRPs_StatusMask.getItemByName("ConfiDTC");
                        MCDResponseParameter mcdRP_SM_PendiDTC = mcdRPs_StatusMask.getItemByName("PendiDTC");
                        MCDResponseParameter mcdRP_SM_TestFaileThisOperaCycle = mcdRPs_StatusMask.getItemByName("TestFaileThisOperaCycle");
                        MCDResponseParameter mcdRP_SM_TestFaile = mcdRPs_StatusMask.getItemByName("TestFaile");
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a1");
                        MCDValue mcdV_WarniIndicReque = null;
                        MCDValue mcdV_TestNotComplThisOperaCycle = null;
                        MCDValue mcdV_TestFaileSinceLastClear = null;
                        MCDValue mcdV_TestNotComplSinceLastClear = null;
                        MCDValue mcdV_ConfiDTC = null;
                        MCDValue mcdV_PendiDTC = null;
                        MCDValue mcdV_TestFaileThisOperaCycle = null;
                        MCDValue mcdV_TestFaile = null;

                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a2");

                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a4");
                        // All eight member values use type code 18. That is the code which
                        // setOpaOperaCycleCount2Sup, setOpaUsedDTCSnapShot and setOpaKmMileaSup
                        // require before they consult a text table.
                        if (mcdV_WarniIndicReque == null) mcdV_WarniIndicReque = jobApi.createValue(18);
                        if (mcdV_TestNotComplThisOperaCycle == null) mcdV_TestNotComplThisOperaCycle = jobApi.createValue(18);
                        if (mcdV_TestFaileSinceLastClear == null) mcdV_TestFaileSinceLastClear = jobApi.createValue(18);
                        if (mcdV_TestNotComplSinceLastClear == null) mcdV_TestNotComplSinceLastClear = jobApi.createValue(18);
                        if (mcdV_ConfiDTC == null) mcdV_ConfiDTC = jobApi.createValue(18);
                        if (mcdV_PendiDTC == null) mcdV_PendiDTC = jobApi.createValue(18);
                        if (mcdV_TestFaileThisOperaCycle == null) mcdV_TestFaileThisOperaCycle = jobApi.createValue(18);
                        if (mcdV_TestFaile == null) mcdV_TestFaile = jobApi.createValue(18);

                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a5");
                        // Funktioniert natürlich noch nicht wenn einer der UnicodeValues noch keine TextTable zu hinterlegt hat z.B. Bit3&4 werden so gesetzt als wären es UnicodeValues
                        mcdV_WarniIndicReque.setUnicode2string("Warning Indicator Off");
                        // Each member gets a fixed text. Unlike the three text-table setters,
                        // these writes do not go through checkTextTable first.
                        mcdV_TestNotComplThisOperaCycle.setUnicode2string("Test Completed This Monitoring Cycle");
                        mcdV_TestFaileSinceLastClear.setUnicode2string("Test Not Failed Since Last Clear");
                        mcdV_TestNotComplSinceLastClear.setUnicode2string("Test Completed Since Last Clear");
                        mcdV_ConfiDTC.setUnicode2string("Not Confirmed DTC");
                        mcdV_PendiDTC.setUnicode2string("Not Pending DTC");
                        mcdV_TestFaileThisOperaCycle.setUnicode2string("Test Not Failed This Operation Cycle");
                        mcdV_TestFaile.setUnicode2string("passive");
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a6");
                        // set Values
                        try {mcdRP_SM_WarniIndicReque.setValue(mcdV_WarniIndicReque);mcdRP_SM_TestNotComplThisOperaCycle.setValue(mcdV_TestNotComplThisOperaCycle);} catch (Exception e) {e.printStackTrace();}
                        // Writes run in pairs, each pair in its own try. If the first setValue of
                        // a pair throws, the second is skipped, but the next pair still runs, and
                        // the failure is only printed.
                        try {mcdRP_SM_TestFaileSinceLastClear.setValue(mcdV_TestFaileSinceLastClear);mcdRP_SM_TestNotComplSinceLastClear.setValue(mcdV_TestNotComplSinceLastClear);} catch (Exception e) {e.printStackTrace();}
                        try {mcdRP_SM_ConfiDTC.setValue(mcdV_ConfiDTC);mcdRP_SM_PendiDTC.setValue(mcdV_PendiDTC);} catch (Exception e) {e.printStackTrace();}
                        // These two writes have no try of their own. A failure here skips to the
                        // outer catch of this block and logs the StatuOfDTC error message.
                        mcdRP_SM_TestFaileThisOperaCycle.setValue(mcdV_TestFaileThisOperaCycle);
                        mcdRP_SM_TestFaile.setValue(mcdV_TestFaile);
                        log.debugJobExec("rp_OPA_StatuOfDTC - Zweig Strukt - Step a7");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_StatuOfDTC createValue");
                }

                //rp_OPA_OperaCycleCount2Sup - TRUE oder false

                try
                {
                    // Starts as "FALSE", the same text that setOpaOperaCycleCount2Sup writes for
                    // false. It uses type code 18 so that setter's type check passes.
                    mcdV_OPA_OperaCycleCount2Sup = jobApi.createValue(18);
                    log.debugJobExec("mcdV_OPA_OperaCycleCount2Sup created");
                    mcdV_OPA_OperaCycleCount2Sup.setUnicode2string("FALSE");
                    log.debugJobExec("Value setted");
                    rp_OPA_OperaCycleCount2Sup.setValue(mcdV_OPA_OperaCycleCount2Sup);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_OperaCycleCount2Sup createValue");
                }

                //rp_OPA_OperaCycleCount2 - (int)
                try
                {
                    // The counter starts at 0 with type code 11, which is what
                    // setOpaOperaCycleCount2 checks before it writes.
                    mcdV_OPA_OperaCycleCount2 = jobApi.createValue(11);
                    log.debugJobExec("mcdV_OPA_OperaCycleCount2 created");
                    mcdV_OPA_OperaCycleCount2.setUint32(0);
                    log.debugJobExec("Value setted");
                    rp_OPA_OperaCycleCount2.setValue(mcdV_OPA_OperaCycleCount2);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_OperaCycleCount2 createValue");
                }

                //rp_OPA_UsedDTCSnapShot
                try
                {
                    // Starts as the text "00" under type code 18. setOpaUsedDTCSnapShot later
                    // accepts only texts found in this child's text table.
                    mcdV_OPA_UsedDTCSnapShot = jobApi.createValue(18);
                    log.debugJobExec("mcdV_OPA_UsedDTCSnapShot created");
                    mcdV_OPA_UsedDTCSnapShot.setUnicode2string("00");
                    log.debugJobExec("Value setted");
                    rp_OPA_UsedDTCSnapShot.setValue(mcdV_OPA_UsedDTCSnapShot);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_UsedDTCSnapShot createValue");
                }

                //rp_OPA_GlobaRealTime - float int oder String
                try
                {
                    // The value is created with whatever type code the child already has instead
                    // of a fixed one, so this fill works for any type code whose value accepts the
                    // string "0".
                    int grtDataType = rp_OPA_GlobaRealTime.getDataType();
                    log.debugJobExec("mcdV_OPA_GlobaRealTime created");
                    mcdV_OPA_GlobaRealTime = jobApi.createValue(grtDataType);
                    // Setting "0" through setValueAsString leaves the parsing to the value for its
                    // type code. A type code that cannot parse it throws and only this child stays
                    // unset.
                    mcdV_OPA_GlobaRealTime.setValueAsString("0");
                    log.debugJobExec("Value set");
                    rp_OPA_GlobaRealTime.setValue(mcdV_OPA_GlobaRealTime);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_GlobaRealTime createValue");
                }

                //rp_OPA_KmMileaSup - hier fehlt ein Call gegen den Catalog
                try
                {
                    // Starts as "FALSE" under type code 18, matching the boolean overload of
                    // setOpaKmMileaSup.
                    mcdV_OPA_KmMileaSup = jobApi.createValue(18);
                    log.debugJobExec("mcdV_OPA_KmMileaSup created");
                    mcdV_OPA_KmMileaSup.setUnicode2string("FALSE");
                    log.debugJobExec("Value setted");
                    rp_OPA_KmMileaSup.setValue(mcdV_OPA_KmMileaSup);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_KmMileaSup createValue");
                }

                //rp_OPA_KmMilea
                try
                {
                    // Starts at 0 with type code 11, the code setOpaKmMilea checks for.
                    mcdV_OPA_KmMilea = jobApi.createValue(11);
                    log.debugJobExec("mcdV_OPA_KmMilea created");
                    mcdV_OPA_KmMilea.setUint32(0);
                    log.debugJobExec("Value setted");
                    rp_OPA_KmMilea.setValue(mcdV_OPA_KmMilea);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in KmMilea createValue");
                }

                //rp_OPA_FreezDataStrin
                try
                {
                    // The freeze-frame text starts empty with type code 14. addOpaFreezDataStrin
                    // then appends to whatever text is held here.
                    mcdV_OPA_FreezDataStrin = jobApi.createValue(14);
                    log.debugJobExec("mcdV_OPA_DTCTextTI created");
                    mcdV_OPA_FreezDataStrin.setUnicode2string("");
                    log.debugJobExec("Value setted");
                    rp_OPA_FreezDataStrin.setValue(mcdV_OPA_FreezDataStrin);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_FreezDataStrin createValue");
                }

                //rp_OPA_FreezDataByteField
                try
                {
                    // Type code 3 is the code both byte-field setters require. A child built with
                    // another code makes them log an error and return false.
                    mcdV_OPA_FreezDataByteField = jobApi.createValue(3);
                    log.debugJobExec("mcdV_OPA_FreezDataByteField created");

                    // The byte field starts empty. addOpaFreezDataByteField appends to it, and
                    // setOpaFreezDataByteField replaces the whole field.
                    byte[] emptyByteField = new byte[] {};

                    mcdV_OPA_FreezDataByteField.setBytefield(emptyByteField);
                    log.debugJobExec("Value setted");
                    rp_OPA_FreezDataByteField.setValue(mcdV_OPA_FreezDataByteField);
                    log.debugJobExec("Value added to rp");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    log.debugJobExec("Error in mcdV_OPA_FreezDataByteField createValue");
                }

            }
            else
            {
                // Reached when the new element yields no child list: nothing is looked up or
                // filled, but the parent is still listed below.
                log.infoJobExec("rps_OPA_STRUC_DTCInfoRecorConte2 is NULL");
            }
            log.debugJobExec("plh.listResponseParameters(rps_OPA_EOPFDTCInforParam)");
            // Runs on both branches, after all fills, so the listing shows the parent with the new
            // element in it.
            plh.listResponseParameters(rps_OPA_EOPFDTCInforParam);
        }
        catch (MCDException e)
        {
            e.printStackTrace();
            log.errorJobExec("Error in CreateStruct");
        }
        // Null when addElement threw. Otherwise this is the element whose children the setters
        // below look up by name.
        return rp_OPA_STRUC_DTCInfoRecorConteFreezFrame;
    }

    /**
     * Writes the displayed trouble code text into the DisplTroubCode child of opaRp. Nothing is
     * returned, so callers cannot tell a type mismatch or failure from success except through the
     * log.
     */
    public void setOpaDisplTroubCode(MCDResponseParameter opaRp, String displTroubCodeString ) {
        log.debugJobExec("setOpaDisplTroubCode");
        try {
            // Each step fetches the child again by name from opaRp rather than using the stored
            // fields, so the element passed in decides which structure changes.
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("DisplTroubCode").getValue();
            if (mcdV_tmp.getDataType() == 14) {
                mcdV_tmp.setUnicode2string(displTroubCodeString);
                // The value object is edited first, then the child is read back. setValue is
                // called with the edited object only when the read-back does not yet show the new
                // text, which saves a write when it already does.
                if (!opaRp.getParameters().getItemByName("DisplTroubCode").getValue().getUnicode2string().equals(displTroubCodeString)) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("DisplTroubCode").setValue(mcdV_tmp);
                }
                // Logs what the child holds after the possible setValue.
                log.debugJobExec("OpaDisplTroubCode" + opaRp.getParameters().getItemByName("DisplTroubCode").getValue().getUnicode2string());
            } else {
                // A type code other than 14 means nothing is written at all.
                log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
        }
    }

    /**
     * Writes the numeric trouble code into TroubCodeValue, following the same edit, read back and
     * write-if-different steps as setOpaDisplTroubCode.
     */
    public void setOpaTroubCodeValue(MCDResponseParameter opaRp, int troubCodeValueInt ) {
        log.debugJobExec("setOpaTroubCodeValue");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("TroubCodeValue").getValue();
            // Only a child with type code 11 is written, the code the starting value in
            // addDtcStructToOpa uses.
            if (mcdV_tmp.getDataType() == 11) {
                mcdV_tmp.setUint32(troubCodeValueInt);
                // Compares the number read back with the int argument. If they differ, the edited
                // value object is set on the child.
                if (opaRp.getParameters().getItemByName("TroubCodeValue").getValue().getUint32() != troubCodeValueInt) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("TroubCodeValue").setValue(mcdV_tmp);
                }
                log.debugJobExec("OpaTroubCodeValue" + opaRp.getParameters().getItemByName("TroubCodeValue").getValue().getUint32());
            } else {
                log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
        }
    }

    /**
     * Writes DTCText the same way as the displayed trouble code: type code 14 required, then read
     * back and write if different.
     */
    public void setOpaDTCText(MCDResponseParameter opaRp, String dtcTextString ) {
        log.debugJobExec("setOpaDTCText");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("DTCText").getValue();
            if (mcdV_tmp.getDataType() == 14) {
                mcdV_tmp.setUnicode2string(dtcTextString);
                if (!opaRp.getParameters().getItemByName("DTCText").getValue().getUnicode2string().equals(dtcTextString)) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("DTCText").setValue(mcdV_tmp);
                }
                log.debugJobExec("OpaDTCText" + opaRp.getParameters().getItemByName("DTCText").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
        }
    }

    /**
     * Writes DTCTextTI with the same text pattern and type code 14 check.
     */
    public void setOpaDTCTextTI(MCDResponseParameter opaRp, String dtcTextTiString ) {
        log.debugJobExec("setOpaDTCTextTI");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("DTCTextTI").getValue();
            if (mcdV_tmp.getDataType() == 14) {
                mcdV_tmp.setUnicode2string(dtcTextTiString);
                if (!opaRp.getParameters().getItemByName("DTCTextTI").getValue().getUnicode2string().equals(dtcTextTiString)) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("DTCTextTI").setValue(mcdV_tmp);
                }
                log.debugJobExec("OpaDTCTextTI" + opaRp.getParameters().getItemByName("DTCTextTI").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
        }
    }

    /**
     * Numeric form of the status. It writes only when the child has type code 11; a
     * structure-typed status needs the overload that takes a response parameter.
     */
    public void setOpaStatuOfDTC(MCDResponseParameter opaRp, int statusOfDtcInt ) {
        log.debugJobExec("setOpaStatuOfDTC");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("StatuOfDTC").getValue();
            if (mcdV_tmp.getDataType() == 11) {
                mcdV_tmp.setUint32(statusOfDtcInt);
                if (opaRp.getParameters().getItemByName("StatuOfDTC").getValue().getUint32() != statusOfDtcInt) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("StatuOfDTC").setValue(mcdV_tmp);
                }
                log.debugJobExec("OpaStatuOfDTC" + opaRp.getParameters().getItemByName("StatuOfDTC").getValue().getUint32());
            } else {
                log.errorJobExec("Error in setOpaDisplTroubCode - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
        }
    }

    /**
     * Returns true only when the type code is 18, the text is found in the text table and the
     * read-back equals it. An unknown text leaves the value unchanged.
     */
    public Boolean setOpaOperaCycleCount2Sup(MCDResponseParameter opaRp, boolean in) {
        // Starts false, so a wrong type, an unknown text or an MCD exception all return false.
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaOperaCycleCount2Sup");
        try {
            String inString;
            // true becomes "TRUE" and false becomes "FALSE". These texts must exist as long names
            // in the child's text table, or the value is left as it was.
            if (in) {inString = "TRUE";}else{inString = "FALSE";}
            MCDResponseParameter mcdRPTmp = opaRp.getParameters().getItemByName("OperaCycleCount2Sup");
            MCDValue mcdV_tmp = mcdRPTmp.getValue();
            if (mcdV_tmp.getDataType() == 18) {
                // The text-table check runs before the value object is touched, so an unknown text
                // changes nothing.
                if (checkTextTable(mcdRPTmp,inString)) {
                    mcdV_tmp.setUnicode2string(inString);
                    if (!opaRp.getParameters().getItemByName("OperaCycleCount2Sup").getValue().getUnicode2string().equals(inString)) {
                        log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                        opaRp.getParameters().getItemByName("OperaCycleCount2Sup").setValue(mcdV_tmp);
                    }
                    // A second read-back after the possible setValue decides the result, so true
                    // means the child really holds the requested text.
                    if (opaRp.getParameters().getItemByName("OperaCycleCount2Sup").getValue().getUnicode2string().equals(inString)) {
                        internalReturnValue = true;
                    }
                }
                log.debugJobExec("setOpaOperaCycleCount2Sup" + opaRp.getParameters().getItemByName("OperaCycleCount2Sup").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaOperaCycleCount2Sup - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaOperaCycleCount2Sup - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * Writes the counter as a number. Returns true only when the type code is 11 and the child
     * reads back the same number, for example 5 written and 5 read back.
     */
    public Boolean setOpaOperaCycleCount2(MCDResponseParameter opaRp, long inValue) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaOperaCycleCount2");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("OperaCycleCount2").getValue();
            if (mcdV_tmp.getDataType() == 11) {
                // The long argument goes to setUint32. The comparison below is against that same
                // long, so a value the child stores differently reads back unequal and the method
                // returns false.
                mcdV_tmp.setUint32(inValue);
                if (opaRp.getParameters().getItemByName("OperaCycleCount2").getValue().getUint32() != inValue) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("OperaCycleCount2").setValue(mcdV_tmp);
                }
                // Checked after the possible setValue, so the result reflects the child's final
                // state.
                if (opaRp.getParameters().getItemByName("OperaCycleCount2").getValue().getUint32() == inValue) {
                    internalReturnValue = true;
                }
                log.debugJobExec("setOpaOperaCycleCount2" + opaRp.getParameters().getItemByName("OperaCycleCount2").getValue().getUint32());
            } else {
                log.errorJobExec("Error in setOpaOperaCycleCount2 - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaOperaCycleCount2 - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * Writes a text into UsedDTCSnapShot. It requires type code 18 and a long name from the
     * child's text table, and returns true only after a matching read-back.
     */
    public Boolean setOpaUsedDTCSnapShot(MCDResponseParameter opaRp, String inString) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaUsedDTCSnapShot");
        try {
            // Used only for the text-table lookup. The value object is fetched through a fresh
            // name lookup on the next line.
            MCDResponseParameter mcdRPTmp = opaRp.getParameters().getItemByName("UsedDTCSnapShot");
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("UsedDTCSnapShot").getValue();
            if (mcdV_tmp.getDataType() == 18) {
                if (checkTextTable(mcdRPTmp,inString)) {
                    mcdV_tmp.setUnicode2string(inString);
                    if (!opaRp.getParameters().getItemByName("UsedDTCSnapShot").getValue().getUnicode2string().equals(inString)) {
                        log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                        opaRp.getParameters().getItemByName("UsedDTCSnapShot").setValue(mcdV_tmp);
                    }
                    if (opaRp.getParameters().getItemByName("UsedDTCSnapShot").getValue().getUnicode2string().equals(inString)) {
                        internalReturnValue = true;
                    }
                } else {log.debugJobExec("setOpaUsedDTCSnapShot Value not found in Texttable: " + inString);}
                // Logs the child's current text whether or not the new text was accepted.
                log.debugJobExec("setOpaUsedDTCSnapShot" + opaRp.getParameters().getItemByName("UsedDTCSnapShot").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaUsedDTCSnapShot - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaUsedDTCSnapShot - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * Numeric overload: writes only when the child has type code 11 and returns true only after
     * the number reads back equal.
     */
    public Boolean setOpaGlobaRealTime(MCDResponseParameter opaRp, long inValue) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaGlobaRealTime");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("GlobaRealTime").getValue();
            if (mcdV_tmp.getDataType() == 11) {
                mcdV_tmp.setUint32(inValue);
                if (opaRp.getParameters().getItemByName("GlobaRealTime").getValue().getUint32() != inValue) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("GlobaRealTime").setValue(mcdV_tmp);
                }
                if (opaRp.getParameters().getItemByName("GlobaRealTime").getValue().getUint32() == inValue) {
                    internalReturnValue = true;
                }
                log.debugJobExec("setOpaGlobaRealTime" + opaRp.getParameters().getItemByName("GlobaRealTime").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaGlobaRealTime - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaGlobaRealTime - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * String overload without any type check. setValueAsString leaves parsing to the child's
     * value, so this also covers children that were created with a non-numeric type code.
     */
    public Boolean setOpaGlobaRealTime(MCDResponseParameter opaRp, String inValue) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaGlobaRealTime auf " + inValue);
        try {
            MCDResponseParameter paramToSet = opaRp.getParameters().getItemByName("GlobaRealTime");
            MCDValue value = paramToSet.getValue();
            value.setValueAsString(inValue);
            paramToSet.setValue(value);
            // true means only that setValue returned without throwing. No read-back is done here.
            internalReturnValue = true;
            log.infoJobExec("Set Global Real Time = " + inValue);
        } catch (MCDException | RuntimeException e) {
            // RuntimeException is caught as well as MCDException, so a missing child or a failed
            // parse returns false instead of propagating.
            log.errorJobExec("Could not set Global Real Time: Error in setOpaGlobaRealTime", e);
        }
        return internalReturnValue;
    }
    /**
     * Float overload: same steps as the String overload, but it goes through setFloat32 and also
     * has no type check or read-back.
     */
    public Boolean setOpaGlobaRealTime(MCDResponseParameter opaRp, float inValueFloat) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaGlobaRealTime auf " + inValueFloat);
        try {
            MCDResponseParameter paramToSet = opaRp.getParameters().getItemByName("GlobaRealTime");
            MCDValue value = paramToSet.getValue();
            value.setFloat32(inValueFloat);
            paramToSet.setValue(value);
            internalReturnValue = true;
            log.infoJobExec("Set Global Real Time = " + inValueFloat);
        } catch (MCDException | RuntimeException e) {
            log.errorJobExec("Could not set Global Real Time: Error in setOpaGlobaRealTime", e);
        }
        return internalReturnValue;
    }

    /**
     * Text overload: the caller supplies the exact long name. Returns true only with type code 18,
     * a text-table match and a matching read-back.
     */
    public Boolean setOpaKmMileaSup(MCDResponseParameter opaRp, String inString) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaKmMileaSup");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("KmMileaSup").getValue();
            if (mcdV_tmp.getDataType() == 18) {
                // The child is fetched again here only to pass its parameter to checkTextTable.
                if (checkTextTable(opaRp.getParameters().getItemByName("KmMileaSup"),inString)) {
                    mcdV_tmp.setUnicode2string(inString);
                    if (!opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string().equals(inString)) {
                        log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                        opaRp.getParameters().getItemByName("KmMileaSup").setValue(mcdV_tmp);
                    }
                    if (opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string().equals(inString)) {
                        internalReturnValue = true;
                    }
                }
                log.debugJobExec("setOpaKmMileaSup" + opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaKmMileaSup - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaKmMileaSup - MCD Exception");
        }
        return internalReturnValue;
    }
    /**
     * Boolean overload: maps true to "TRUE" and false to "FALSE", then follows the same path as
     * the text overload.
     */
    public Boolean setOpaKmMileaSup(MCDResponseParameter opaRp, boolean in) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaKmMileaSup");
        try {
            String inString;
            if (in) {inString = "TRUE";}else{inString = "FALSE";}
            MCDResponseParameter mcdRPTmp = opaRp.getParameters().getItemByName("KmMileaSup");
            MCDValue mcdV_tmp = mcdRPTmp.getValue();
            // Logs the text held before any change, which helps show what the write replaced.
            log.debugJobExec("setOpaKmMileaSup: "+mcdV_tmp.getUnicode2string());
            if (mcdV_tmp.getDataType() == 18) {
                if (checkTextTable(mcdRPTmp,inString)) {
                    mcdV_tmp.setUnicode2string(inString);
                    if (!opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string().equals(inString)) {
                        log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                        opaRp.getParameters().getItemByName("KmMileaSup").setValue(mcdV_tmp);
                    }
                    if (opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string().equals(inString)) {
                        internalReturnValue = true;
                    }
                }
                log.debugJobExec("setOpaKmMileaSup" + opaRp.getParameters().getItemByName("KmMileaSup").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaKmMileaSup - wrong DataType " + mcdV_tmp.getDataType()+" soll:"+18);
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaKmMileaSup - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * Writes the mileage number. Returns true only with type code 11 and a matching read-back.
     */
    public Boolean setOpaKmMilea(MCDResponseParameter opaRp, long inValue) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaKmMilea");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("KmMilea").getValue();
            if (mcdV_tmp.getDataType() == 11) {
                mcdV_tmp.setUint32(inValue);
                if (opaRp.getParameters().getItemByName("KmMilea").getValue().getUint32() != inValue) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("KmMilea").setValue(mcdV_tmp);
                }
                if (opaRp.getParameters().getItemByName("KmMilea").getValue().getUint32() == inValue) {
                    internalReturnValue = true;
                }
            log.debugJobExec("setOpaKmMilea" + opaRp.getParameters().getItemByName("KmMilea").getValue().getUint32());
            } else {
                log.errorJobExec("Error in setOpaKmMilea - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaKmMilea - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * Appends a line to the freeze-frame text instead of replacing it. Each call adds a line
     * break, the key, a semicolon and the value, so repeated calls build up a list of entries.
     */
    public Boolean addOpaFreezDataStrin(MCDResponseParameter opaRp, String inKey, String inValue) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaFreezDataStrin");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("FreezDataStrin").getValue();
            if (mcdV_tmp.getDataType() == 14) {
                // Keine Liste, der neue Eintrag wird manuell an den bestehenden String angehaengt
                String oldStringValue = mcdV_tmp.getUnicode2string();
                // Example: if the text holds "X" and the call passes key "K" and value "7", the
                // new text is "X\r\nK;7". The break comes before the entry, so the first entry
                // also starts with a line break.
                String newStringValue = oldStringValue + "\r\n" + inKey + ";" + inValue;
                mcdV_tmp.setUnicode2string(newStringValue);
                if (!opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string().equals(newStringValue)) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("FreezDataStrin").setValue(mcdV_tmp);
                }
                // The read-back must equal the whole combined text, not just the new entry, for
                // the method to return true.
                if (opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string().equals(newStringValue)) {
                    internalReturnValue = true;
                }
                log.debugJobExec("setOpaFreezDataStrin" + opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaFreezDataStrinp - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaFreezDataStrin - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * Replaces the whole freeze-frame text with inString. Use addOpaFreezDataStrin to extend it
     * instead.
     */
    public Boolean setOpaFreezDataStrin(MCDResponseParameter opaRp, String inString) {
        Boolean internalReturnValue = false;
        log.debugJobExec("setOpaFreezDataStrin");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("FreezDataStrin").getValue();
            if (mcdV_tmp.getDataType() == 14) {
                mcdV_tmp.setUnicode2string(inString);
                if (!opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string().equals(inString)) {
                    log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                    opaRp.getParameters().getItemByName("FreezDataStrin").setValue(mcdV_tmp);
                }
                if (opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string().equals(inString)) {
                    internalReturnValue = true;
                }
                log.debugJobExec("setOpaFreezDataStrin" + opaRp.getParameters().getItemByName("FreezDataStrin").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in setOpaFreezDataStrinp - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaFreezDataStrin - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * Replaces the whole byte field with inByteField on a child with type code 3.
     */
    public Boolean setOpaFreezDataByteField(MCDResponseParameter opaRp, byte[] inByteField) {
        Boolean internalReturnValue = false;
        log.debugJobExec("etOpaFreezDataByteField");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("FreezDataByteField").getValue();
            if (mcdV_tmp.getDataType() == 3) {
                mcdV_tmp.setBytefield(inByteField);
                if (!opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getBytefield().equals(inByteField)) {
                }
                log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                // The edited value object is always written back with setValue once the type code
                // matches.
                opaRp.getParameters().getItemByName("FreezDataByteField").setValue(mcdV_tmp);
                if (opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getBytefield().equals(inByteField)) {
                }
                // The result is true whenever the type code is 3 and no MCD exception is thrown.
                internalReturnValue = true;
                log.debugJobExec("etOpaFreezDataByteField" + opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getUnicode2string());
            } else {
                log.errorJobExec("Error in etOpaFreezDataByteField - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in etOpaFreezDataByteField - MCD Exception");
        }
        return internalReturnValue;
    }

    /**
     * Appends inByteField to the existing bytes instead of replacing them. A null inByteField
     * throws a NullPointerException at its length, which the MCDException catch does not handle.
     */
    public Boolean addOpaFreezDataByteField(MCDResponseParameter opaRp, byte[] inByteField) {
        Boolean internalReturnValue = false;
        log.debugJobExec("etOpaFreezDataByteField");
        try {
            MCDValue mcdV_tmp = opaRp.getParameters().getItemByName("FreezDataByteField").getValue();
            if (mcdV_tmp.getDataType() == 3) {
                //Get Old Value
                byte[] oldByteField = mcdV_tmp.getBytefield();
                // Current bytes come from the child's value, so the result builds on whatever
                // earlier add or set calls left there.
                int oldLength = oldByteField.length;

                // The new array holds both parts, for example 2 old bytes plus 3 new bytes gives
                // length 5.
                byte[] newByteField = new byte[oldLength + inByteField.length];

                //Create New Value
                for(int i=0; i< oldByteField.length;i++){
                    newByteField[i] = oldByteField[i];
                }
                // New bytes start right after the old ones. With old {01, 02} and new {03}, index
                // 2 receives 03, giving {01, 02, 03}.
                for(int i=0; i< inByteField.length;i++){
                    newByteField[oldByteField.length + i] = inByteField[i];
                }

                //Write New Value
                mcdV_tmp.setBytefield(newByteField);
                if (!opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getBytefield().equals(newByteField)) {
                }
                log.debugJobExec("zurï¿½cklesen des Value von RP fehlgeschlagen - setze Value");
                opaRp.getParameters().getItemByName("FreezDataByteField").setValue(mcdV_tmp);
                if (opaRp.getParameters().getItemByName("FreezDataByteField").getValue().getBytefield().equals(newByteField)) {
                }
                // As in the set variant, true follows from a matching type code and no MCD
                // exception, with setValue always called.
                internalReturnValue = true;
            } else {
                log.errorJobExec("Error in etOpaFreezDataByteField - wrong DataType " + mcdV_tmp.getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in etOpaFreezDataByteField - MCD Exception");
        }
        return internalReturnValue;
    }

    //Helper function
    Boolean checkTextTable(MCDResponseParameter opaRp, String inString) {
        // Returns true only when some text-table entry of the child's database parameter has a
        // long name exactly equal to inString. The comparison is case-sensitive, so "true" does
        // not match "TRUE".
        Boolean matchFound = false;
        try {
            // The text table comes from the database definition behind the child, not from the
            // value it currently holds.
            MCDDbParameter mcdDbP_tmp = opaRp.getDbObject();
            //Texttabelle durchsuchen ob String wirklich drinne ist
            for (int i=0;i<mcdDbP_tmp.getTextTableElements().getCount();i++)
            {
                MCDTextTableElement mcdTTE_tmp = mcdDbP_tmp.getTextTableElements().getItemByIndex(i);
                // Stops at the first match. An empty table or an MCD exception leaves the result
                // false, so the calling setters skip the write.
                if (mcdTTE_tmp.getLongName().equals(inString)) {
                    matchFound = true;
                    break;
                }
            }
        } catch (MCDException e) {e.printStackTrace();
        log.errorJobExec("Error in checkTextTable");}
        return matchFound;
    }


    /**
     * Structure overload for the status. It runs only when the child has type code 17, then
     * creates a DTC_Status_Mask with the shared logger and passes rpSM and the StatuOfDTC child to
     * its copyMCDResP2MCDResP.
     */
    public void setOpaStatuOfDTC(MCDResponseParameter opaRp, MCDResponseParameter rpSM) {
        log.debugJobExec("setOpaStatuOfDTC");
        try {
            // Any other type code, including the code 11 used by the numeric overload, only logs
            // an error and writes nothing.
            if (opaRp.getParameters().getItemByName("StatuOfDTC").getDataType() == 17) {
                log.debugJobExec("setOpaStatusOfDtc - Parameter Type match");
                DTC_Status_Mask dtcSM = new DTC_Status_Mask(log);
                log.debugJobExec("setOpaStatusOfDtc - DTC SM created");
                // rpSM is the first argument and the child in opaRp the second. The child is
                // fetched fresh by name, as in the other setters.
                dtcSM.copyMCDResP2MCDResP(rpSM,opaRp.getParameters().getItemByName("StatuOfDTC"));
                log.debugJobExec("setOpaStatusOfDtc - DTC SM copied");
            } else {
                log.errorJobExec("Error in setOpaDisplTroubCode - can not set a Struct for a int" + opaRp.getParameters().getItemByName("StatuOfDTC").getDataType());
            }
        } catch (MCDException e) {e.printStackTrace();
            log.errorJobExec("Error in setOpaDisplTroubCode - MCD Exception");
        }
    }
}

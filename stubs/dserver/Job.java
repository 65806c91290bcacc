// Stand-in D-server: the job object handed to a job (single-ECU or flash job).
package dserver;

import java.util.ArrayList;
import java.util.List;

import asam.d.MCDFlashJob;
import asam.d.MCDResult;
import asam.d.MCDResults;
import asam.d.MCDSingleEcuJob;

public class Job implements MCDSingleEcuJob, MCDFlashJob {

    final DbJob db;
    final Request request;

    public Job(DbJob db) {
        this.db = db;
        this.request = new Request(db.shortName, db.inputs);
    }

    @Override
    public DbJob getDbObject() {
        return db;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    /** A result whose responses, once added, carry the job's OPA_* parameters. */
    @Override
    public MCDResult createResult(int resultType, int errorCode, String codeDescription, int vendorCode,
            String vendorCodeDescription, int severity) {
        return new Result(db.outputs, errorCode, codeDescription);
    }

    @Override
    public MCDResults createResultCollection() {
        List<MCDResult> results = new ArrayList<>();
        return results::add;
    }
}

// Stand-in D-server: the job API handed to a job; keeps the final result it is sent.
package dserver;

import asam.d.MCDJobApi;
import asam.d.MCDResult;
import asam.d.MCDResults;
import asam.d.MCDValue;

public class JobApi implements MCDJobApi {

    private MCDResult finalResult;

    @Override
    public MCDValue createValue(int dataType) {
        return new Value(dataType);
    }

    /** Intermediate results go to no client here. */
    @Override
    public void sendIntermediateResults(MCDResults results) {
    }

    @Override
    public void sendFinalResult(MCDResult result) {
        finalResult = result;
    }

    /** The result the job sent last with sendFinalResult, or null. */
    public MCDResult getFinalResult() {
        return finalResult;
    }

    @Override
    public int getObjectType() {
        return 0;
    }
}

// Stand-in D-server: the result of a job or of a diagnostic primitive, with its error and responses.
package dserver;

import java.util.List;

import asam.d.MCDError;
import asam.d.MCDResult;

public class Result implements MCDResult, MCDError {

    final Responses responses;
    private final int errorCode;
    private final String errorDescription;

    /** outputs: what a response added by the job holds; null where nobody adds responses. */
    public Result(List<DbParameter> outputs, int errorCode, String errorDescription) {
        this.responses = new Responses(outputs);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    @Override
    public Responses getResponses() {
        return responses;
    }

    @Override
    public MCDError getError() {
        return this;
    }

    @Override
    public int getCode() {
        return errorCode;
    }

    @Override
    public String getCodeDescription() {
        return errorDescription;
    }
}

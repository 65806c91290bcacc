// Stand-in D-server: one response, its parameters and, for a diagnostic service, the answer's bytes.
package dserver;

import asam.d.MCDDbResponse;
import asam.d.MCDException;
import asam.d.MCDResponse;
import asam.d.MCDValue;

public class Response implements MCDResponse, MCDDbResponse {

    private final String shortName;
    private final int responseType;
    private final Parameters parameters;
    private final Value message;

    /** responseType: 1 positive, 2 negative; message: the answer PDU or null. */
    public Response(String shortName, int responseType, Parameters parameters, byte[] message) {
        this.shortName = shortName;
        this.responseType = responseType;
        this.parameters = parameters;
        this.message = message == null ? null : new Value(3, message);
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public MCDDbResponse getDbObject() {
        return this;
    }

    /**
     * Always 0 in this stub, whereas a real D-server gives each object the type constant of its
     * own class.
     */
    @Override
    public int getObjectType() {
        return 0;
    }

    @Override
    public int getResponseType() {
        return responseType;
    }

    @Override
    public Parameters getResponseParameters() {
        return parameters;
    }

    @Override
    public MCDValue getResponseMessage() throws MCDException {
        if (message == null) {
            throw new MCDException("response " + shortName + " carries no message");
        }
        return message;
    }

    @Override
    public MCDValue getContainedResponseMessage() throws MCDException {
        return getResponseMessage();
    }
}

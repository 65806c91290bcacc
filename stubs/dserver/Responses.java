// Stand-in D-server: the responses of a result.
package dserver;

import java.util.ArrayList;
import java.util.List;

import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDResponses;

public class Responses implements MCDResponses {

    private final List<DbParameter> outputs;
    private final List<Response> items = new ArrayList<>();

    public Responses(List<DbParameter> outputs) {
        this.outputs = outputs;
    }

    public void add(Response response) {
        items.add(response);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Response getItemByIndex(long index) throws MCDException {
        if (index < 0 || index >= items.size()) {
            throw new MCDException("no response at index " + index);
        }
        return items.get((int) index);
    }

    /** A job's response: its parameters are the job's declared OPA_* tree. */
    @Override
    public Response add(MCDDbLocation location, boolean positive) throws MCDException {
        if (outputs == null) {
            throw new MCDException("this result takes no new responses");
        }
        Response response = new Response(location.getShortName(), positive ? 1 : 2, Parameters.of(outputs), null);
        items.add(response);
        return response;
    }
}

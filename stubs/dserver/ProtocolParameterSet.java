// Stand-in D-server: the protocol parameter set (1193): reads and writes the link's communication parameters.
package dserver;

import java.util.ArrayList;

import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDResult;

public class ProtocolParameterSet extends Primitive implements MCDProtocolParameterSet {

    private final LogicalLink link;

    public ProtocolParameterSet(LogicalLink link) {
        super("ProtocolParameterSet", 1193, new Request("ProtocolParameterSetRequest", new ArrayList<>()));
        this.link = link;
    }

    /** Loads the link's current value of the parameter into the request parameter of that name. */
    @Override
    public void fetchValueFromInterface(String name) throws MCDException {
        Value current = link.comParams.get(name);
        if (current == null) {
            throw new MCDException("logical link " + link.getShortName() + " has no communication parameter " + name);
        }
        Parameter parameter = request.parameter(name, current.getDataType());
        parameter.setValue(current.copy());
    }

    /** Writes the values of the request parameters to the link. */
    @Override
    public MCDResult executeSync() throws MCDException {
        for (int i = 0; i < request.parameters.getCount(); i++) {
            Parameter parameter = request.parameters.getItemByIndex(i);
            link.comParams.put(parameter.getShortName(), ((Value) parameter.getValue()).copy());
        }
        return new Result(null, 0, "eSUCCESS");
    }
}

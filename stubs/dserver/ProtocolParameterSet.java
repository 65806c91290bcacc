// Stand-in D-server: the protocol parameter set (1193): reads and writes the link's communication parameters.
package dserver;

import java.util.ArrayList;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDResult;

public class ProtocolParameterSet implements MCDProtocolParameterSet, MCDDbDiagComPrimitive {

    private final LogicalLink link;
    private final Request request = new Request("ProtocolParameterSetRequest", new ArrayList<>());

    public ProtocolParameterSet(LogicalLink link) {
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

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public MCDDbDiagComPrimitive getDbObject() {
        return this;
    }

    @Override
    public Request getDbRequest() {
        return request;
    }

    @Override
    public String getShortName() {
        return "ProtocolParameterSet";
    }

    @Override
    public String getLongName() {
        return "ProtocolParameterSet";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getObjectType() {
        return 1193;
    }
}

// Stand-in D-server: the request of a job or a diagnostic primitive: its parameters and its PDU.
package dserver;

import java.util.List;

import asam.d.MCDDbRequest;
import asam.d.MCDDbRequestParameters;
import asam.d.MCDException;
import asam.d.MCDRequest;
import asam.d.MCDValue;

public class Request extends NamedObject implements MCDRequest, MCDDbRequest {

    private final List<DbParameter> declarations;
    final Parameters parameters;
    private Value pdu = new Value(3);

    public Request(String shortName, List<DbParameter> declarations) {
        super(shortName);
        this.declarations = declarations;
        this.parameters = Parameters.of(declarations);
        try {
            parameters.giveDefaults();
        } catch (MCDException e) {
            throw new IllegalStateException("request " + shortName + " has a default its parameter does not take", e);
        }
    }

    /** The request parameter of that name, added with that data type where it is missing. */
    Parameter parameter(String name, int dataType) throws MCDException {
        for (String present : parameters.getNames()) {
            if (present.equals(name)) {
                return parameters.getItemByName(name);
            }
        }
        DbParameter declaration = new DbParameter(name, dataType, 0);
        declarations.add(declaration);
        Parameter parameter = new Parameter(declaration);
        parameters.add(parameter);
        return parameter;
    }

    @Override
    public Parameters getRequestParameters() {
        return parameters;
    }

    /** The request's own PDU value: bytes set on it are sent even without enterPDU. */
    @Override
    public MCDValue createValue() {
        return pdu;
    }

    @Override
    public void enterPDU(MCDValue value) throws MCDException {
        if (value.getDataType() != 3) {
            throw new MCDException("a PDU is a byte field");
        }
        pdu = (Value) value;
    }

    @Override
    public Value getPDU() {
        return pdu;
    }

    @Override
    public MCDDbRequest getDbObject() {
        return this;
    }

    @Override
    public MCDDbRequestParameters getDbRequestParameters() {
        return name -> {
            for (DbParameter declaration : declarations) {
                if (declaration.shortName.equals(name)) {
                    return declaration;
                }
            }
            throw new MCDException("no request parameter " + name);
        };
    }
}

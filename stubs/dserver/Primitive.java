// Stand-in D-server: what every diagnostic primitive of the stand-in shares: its name, type and request.
package dserver;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDiagComPrimitive;

/** A primitive is its own db object. */
public abstract class Primitive extends NamedObject implements MCDDiagComPrimitive, MCDDbDiagComPrimitive {

    private final int objectType;
    final Request request;

    protected Primitive(String shortName, int objectType, Request request) {
        super(shortName);
        this.objectType = objectType;
        this.request = request;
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
    public int getObjectType() {
        return objectType;
    }
}

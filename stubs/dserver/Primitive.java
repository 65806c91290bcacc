// Stand-in D-server: what every diagnostic primitive of the stand-in shares: its name, type and request.
package dserver;

import asam.d.MCDDbDiagComPrimitive;
import asam.d.MCDDiagComPrimitive;

/** A primitive is its own db object. */
public abstract class Primitive implements MCDDiagComPrimitive, MCDDbDiagComPrimitive {

    private final String shortName;
    private final int objectType;
    final Request request;

    protected Primitive(String shortName, int objectType, Request request) {
        this.shortName = shortName;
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
    public String getShortName() {
        return shortName;
    }

    @Override
    public String getLongName() {
        return shortName;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getObjectType() {
        return objectType;
    }
}

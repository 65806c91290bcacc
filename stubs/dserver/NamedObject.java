// Stand-in D-server: what every named object of the stand-in shares; its long name is its short name.
package dserver;

import asam.d.MCDNamedObject;

public abstract class NamedObject implements MCDNamedObject {

    String shortName;

    protected NamedObject(String shortName) {
        this.shortName = shortName;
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
        return 0;
    }
}

// Stand-in D-server: the declaration of one job, its IPA_* inputs and OPA_* outputs.
package dserver;

import java.util.ArrayList;
import java.util.List;

import asam.d.MCDNamedObject;

public class DbJob implements MCDNamedObject {

    final String name;
    final List<DbParameter> inputs = new ArrayList<>();
    final List<DbParameter> outputs = new ArrayList<>();

    public DbJob(String name) {
        this.name = name;
    }

    @Override
    public String getShortName() {
        return name;
    }

    @Override
    public String getLongName() {
        return name;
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

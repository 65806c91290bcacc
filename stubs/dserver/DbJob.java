// Stand-in D-server: the declaration of one job, its IPA_* inputs and OPA_* outputs.
package dserver;

import java.util.ArrayList;
import java.util.List;

public class DbJob extends NamedObject {

    final List<DbParameter> inputs = new ArrayList<>();
    final List<DbParameter> outputs = new ArrayList<>();

    public DbJob(String name) {
        super(name);
    }
}

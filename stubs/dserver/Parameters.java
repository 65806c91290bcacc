// Stand-in D-server: the ordered children of a parameter, or the top-level parameters of a request or response.
package dserver;

import java.util.ArrayList;
import java.util.List;

import asam.d.MCDException;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameters;

public class Parameters implements MCDRequestParameters, MCDResponseParameters {

    private final Parameter owner;
    private final List<Parameter> items = new ArrayList<>();

    public Parameters(Parameter owner) {
        this.owner = owner;
    }

    /** Top-level parameters, one for each declaration. */
    public static Parameters of(List<DbParameter> declarations) {
        Parameters parameters = new Parameters(null);
        for (DbParameter declaration : declarations) {
            parameters.add(new Parameter(declaration));
        }
        return parameters;
    }

    void giveDefaults() throws MCDException {
        for (Parameter item : items) {
            item.giveDefaults();
        }
    }

    public void add(Parameter parameter) {
        items.add(parameter);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Parameter getItemByIndex(long index) throws MCDException {
        if (index < 0 || index >= items.size()) {
            throw new MCDException("no parameter at index " + index);
        }
        return items.get((int) index);
    }

    @Override
    public Parameter getItemByName(String name) throws MCDException {
        for (Parameter item : items) {
            if (item.getShortName().equals(name)) {
                return item;
            }
        }
        throw new MCDException("no parameter " + name);
    }

    @Override
    public String[] getNames() {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getShortName();
        }
        return names;
    }

    /** Appends a new element built from the field's declared element. */
    @Override
    public Parameter addElement() throws MCDException {
        if (owner == null || owner.db.dataType != 15 || owner.db.children.isEmpty()) {
            throw new MCDException("addElement needs a field with a declared element");
        }
        Parameter element = new Parameter(owner.db.children.get(0));
        items.add(element);
        return element;
    }
}

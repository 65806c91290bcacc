// Stand-in D-server: a request or response parameter built from its declaration.
package dserver;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponseParameter;
import asam.d.MCDValue;

public class Parameter implements MCDRequestParameter, MCDResponseParameter {

    final DbParameter db;
    final Parameters children;
    private MCDValue value;
    MCDDbDiagTroubleCode dbDtc;

    /** A structure gets its declared children; a field starts with no element. */
    public Parameter(DbParameter db) {
        this.db = db;
        this.children = new Parameters(this);
        if (db.dataType != 15) {
            for (DbParameter child : db.children) {
                children.add(new Parameter(child));
            }
        }
    }

    @Override
    public String getShortName() {
        return db.shortName;
    }

    @Override
    public int getMCDParameterType() {
        return db.parameterType;
    }

    @Override
    public int getType() {
        return db.parameterType;
    }

    @Override
    public int getDataType() {
        return db.dataType;
    }

    /**
     * A field's or structure's value is its number of children; any other parameter has none until
     * one is set.
     */
    @Override
    public MCDValue getValue() throws MCDException {
        if (value == null && (db.dataType == 15 || db.dataType == 17)) {
            return new Value(db.dataType, (long) children.getCount());
        }
        if (value == null) {
            throw new MCDException("parameter " + db.shortName + " has no value");
        }
        return value;
    }

    public boolean hasValue() {
        return value != null;
    }

    /** A value of another data type is converted to the parameter's own through its text. */
    @Override
    public void setValue(MCDValue value) throws MCDException {
        if (value.getDataType() != db.dataType) {
            Value converted = new Value(db.dataType);
            converted.setValueAsString(value.getValueAsString());
            value = converted;
        }
        this.value = value;
    }

    /** Every parameter below gets a value of its data type; a text table's is its first element. */
    void giveDefaults() throws MCDException {
        if (db.dataType == 15 || db.dataType == 17) {
            children.giveDefaults();
        } else {
            Value value = new Value(db.dataType);
            if (!db.textTable.isEmpty()) {
                value.setValueAsString(db.textTable.get(0).longName);
            }
            setValue(value);
        }
    }

    @Override
    public MCDValue createValue() {
        return new Value(db.dataType);
    }

    @Override
    public Parameters getParameters() {
        return children;
    }

    @Override
    public boolean hasError() {
        return false;
    }

    @Override
    public MCDDbDiagTroubleCode getDbDTC() {
        return dbDtc;
    }

    @Override
    public MCDDbParameter getDbObject() {
        return db;
    }
}

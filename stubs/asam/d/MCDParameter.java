// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDParameter {

    String getShortName() throws MCDException;

    int getMCDParameterType() throws MCDException;

    int getDataType() throws MCDException;

    MCDValue getValue() throws MCDException;

    void setValue(MCDValue value) throws MCDException;

    MCDDbParameter getDbObject() throws MCDException;
}

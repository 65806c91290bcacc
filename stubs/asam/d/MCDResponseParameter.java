// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDResponseParameter extends MCDParameter {

    MCDResponseParameters getParameters() throws MCDException;

    boolean hasError() throws MCDException;

    MCDDbDiagTroubleCode getDbDTC() throws MCDException;

    int getType() throws MCDException;
}

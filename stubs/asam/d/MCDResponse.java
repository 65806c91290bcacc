// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDResponse {

    String getShortName() throws MCDException;

    MCDDbResponse getDbObject() throws MCDException;

    MCDResponseParameters getResponseParameters() throws MCDException;

    MCDValue getResponseMessage() throws MCDException;

    MCDValue getContainedResponseMessage() throws MCDException;
}

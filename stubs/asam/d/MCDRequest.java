// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDRequest {

    MCDRequestParameters getRequestParameters() throws MCDException;

    MCDValue createValue() throws MCDException;

    void enterPDU(MCDValue pdu) throws MCDException;

    MCDValue getPDU() throws MCDException;

    MCDDbRequest getDbObject() throws MCDException;
}

// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDSingleEcuJob {

    MCDNamedObject getDbObject() throws MCDException;

    MCDResult createResult(int resultType, int errorCode, String codeDescription, int vendorCode,
            String vendorCodeDescription, int severity) throws MCDException;

    MCDResults createResultCollection() throws MCDException;

    MCDRequest getRequest() throws MCDException;
}

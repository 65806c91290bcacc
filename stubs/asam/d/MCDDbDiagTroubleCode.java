// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDDbDiagTroubleCode extends MCDNamedObject {

    String getDisplayTroubleCode() throws MCDException;

    String getDTCText() throws MCDException;

    String getDiagTroubleCodeTextID() throws MCDException;

    String getUnicodeDTCText() throws MCDException;

    long getTroubleCode() throws MCDException;

    long getLevel() throws MCDException;

    MCDCollection getDbSDGs() throws MCDException;
}

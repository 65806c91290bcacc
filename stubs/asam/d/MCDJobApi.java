// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDJobApi {

    MCDValue createValue(int dataType) throws MCDException;

    void sendIntermediateResults(MCDResults results) throws MCDException;

    void sendFinalResult(MCDResult result) throws MCDException;

    int getObjectType() throws MCDException;
}

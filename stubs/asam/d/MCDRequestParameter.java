// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDRequestParameter extends MCDParameter {

    MCDRequestParameters getParameters() throws MCDException;

    MCDValue createValue() throws MCDException;
}

// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDProtocolParameterSet extends MCDDiagComPrimitive {

    void fetchValueFromInterface(String name) throws MCDException;
}

// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDNamedObject extends MCDObject {

    String getShortName() throws MCDException;

    String getLongName() throws MCDException;

    String getDescription() throws MCDException;
}

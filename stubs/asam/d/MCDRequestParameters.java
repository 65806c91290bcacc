// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDRequestParameters {

    int getCount() throws MCDException;

    MCDRequestParameter getItemByIndex(long index) throws MCDException;

    MCDRequestParameter getItemByName(String name) throws MCDException;
}

// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDResponses {

    int getCount() throws MCDException;

    MCDResponse getItemByIndex(long index) throws MCDException;

    MCDResponse add(MCDDbLocation location, boolean positive) throws MCDException;
}

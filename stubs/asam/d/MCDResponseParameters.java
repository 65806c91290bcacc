// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDResponseParameters {

    int getCount() throws MCDException;

    MCDResponseParameter getItemByIndex(long index) throws MCDException;

    MCDResponseParameter getItemByName(String name) throws MCDException;

    String[] getNames() throws MCDException;

    MCDResponseParameter addElement() throws MCDException;
}

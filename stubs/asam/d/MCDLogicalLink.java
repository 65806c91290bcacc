// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDLogicalLink {

    MCDDbLogicalLink getDbObject() throws MCDException;

    MCDCollection getSelectedVariantAccessKeys() throws MCDException;

    MCDCollection getIdentifiedVariantAccessKeys() throws MCDException;

    MCDObject getMatchedDbEcuVariantPattern() throws MCDException;

    MCDDiagComPrimitive createDiagComPrimitiveByType(int type) throws MCDException;

    MCDDiagComPrimitive createDiagComPrimitiveByName(String name) throws MCDException;

    void removeDiagComPrimitive(MCDDiagComPrimitive primitive) throws MCDException;
}

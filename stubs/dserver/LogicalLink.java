// Stand-in D-server: the logical link to the one stand-in ECU, and its diagnostic primitives.
package dserver;

import java.util.ArrayList;
import java.util.List;

import asam.d.MCDCollection;
import asam.d.MCDDbLocation;
import asam.d.MCDDbLogicalLink;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDObject;

public class LogicalLink implements MCDLogicalLink, MCDDbLogicalLink, MCDDbLocation {

    private final String shortName;
    final Ecu ecu;
    private final List<MCDDiagComPrimitive> primitives = new ArrayList<>();
    final List<String> variantAccessKeys = new ArrayList<>();

    public LogicalLink(String shortName, Ecu ecu) {
        this.shortName = shortName;
        this.ecu = ecu;
    }

    @Override
    public LogicalLink getDbObject() {
        return this;
    }

    @Override
    public MCDDbLocation getDbLocation() {
        return this;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public String getLongName() {
        return shortName;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getObjectType() {
        return 0;
    }

    @Override
    public MCDCollection getSelectedVariantAccessKeys() {
        return keys();
    }

    @Override
    public MCDCollection getIdentifiedVariantAccessKeys() {
        return keys();
    }

    private MCDCollection keys() {
        List<String> keys = List.copyOf(variantAccessKeys);
        return new MCDCollection() {
            @Override
            public int getCount() {
                return keys.size();
            }

            @Override
            public String toString() {
                return keys.toString();
            }
        };
    }

    @Override
    public MCDObject getMatchedDbEcuVariantPattern() throws MCDException {
        throw new MCDException("no variant has been identified on " + shortName);
    }

    /** 1190: hex service. */
    @Override
    public MCDDiagComPrimitive createDiagComPrimitiveByType(int type) throws MCDException {
        MCDDiagComPrimitive primitive;
        if (type == 1190) {
            primitive = new HexService(ecu);
        } else {
            throw new MCDException("the stand-in has no diagnostic primitive of type " + type);
        }
        primitives.add(primitive);
        return primitive;
    }

    @Override
    public MCDDiagComPrimitive createDiagComPrimitiveByName(String name) throws MCDException {
        throw new MCDException("the stand-in ECU has no service " + name);
    }

    @Override
    public void removeDiagComPrimitive(MCDDiagComPrimitive primitive) throws MCDException {
        if (!primitives.remove(primitive)) {
            throw new MCDException("the primitive does not belong to " + shortName);
        }
    }
}

// Stand-in D-server: the logical link to the one stand-in ECU, and its diagnostic primitives.
package dserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import asam.d.MCDCollection;
import asam.d.MCDDbLocation;
import asam.d.MCDDbLogicalLink;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDObject;

public class LogicalLink extends NamedObject implements MCDLogicalLink, MCDDbLogicalLink, MCDDbLocation {

    final Ecu ecu;
    private final List<MCDDiagComPrimitive> primitives = new ArrayList<>();
    /** The one variant of the stand-in ECU, selected by variant identification (1206). */
    public static final String VARIANT = "EV_StandInECU";
    String variant;
    final Map<Long, DbDtc> dtcDatabase = new HashMap<>();
    final Map<String, Value> comParams = new LinkedHashMap<>();
    final Map<String, DbJob> services = new LinkedHashMap<>();

    public LogicalLink(String shortName, Ecu ecu) {
        super(shortName);
        this.ecu = ecu;
    }

    /**
     * The starting values of the communication parameters, one a line:
     * <code>&lt;name&gt; &lt;data type&gt; = &lt;value&gt;</code>, '#' starting a comment.
     */
    public void loadComParams(Path file) throws IOException {
        for (Map.Entry<Integer, String> entry : Declarations.dataLines(file).entrySet()) {
            String line = entry.getValue();
            int equals = line.indexOf('=');
            if (equals < 0) {
                throw new IOException(file + " line " + entry.getKey() + ": expected <name> <data type> = <value>");
            }
            DbParameter declaration = Declarations.parseParameter(line.substring(0, equals), entry.getKey());
            Value value = new Value(declaration.dataType);
            try {
                value.setValueAsString(line.substring(equals + 1).strip());
            } catch (MCDException e) {
                throw new IOException(file + " line " + entry.getKey() + ": " + e.getMessage());
            }
            comParams.put(declaration.shortName, value);
        }
    }

    /** The current value of a communication parameter, or null. */
    public Value comParam(String name) {
        return comParams.get(name);
    }

    @Override
    public LogicalLink getDbObject() {
        return this;
    }

    @Override
    public MCDDbLocation getDbLocation() {
        return this;
    }

    /**
     * Selected and identified access keys both come from the one variant field, so they never
     * differ here, whereas a real D-server keeps a selected variant apart from the one
     * identification found.
     */
    @Override
    public MCDCollection getSelectedVariantAccessKeys() {
        return keys();
    }

    @Override
    public MCDCollection getIdentifiedVariantAccessKeys() {
        return keys();
    }

    private MCDCollection keys() {
        List<String> keys = variant == null ? List.of() : List.of("[EcuVariant]" + variant);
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
        if (variant == null) {
            throw new MCDException("no variant has been identified on " + shortName);
        }
        String pattern = "MatchingPattern " + variant;
        return new MCDObject() {
            @Override
            public int getObjectType() {
                return 0;
            }

            @Override
            public String toString() {
                return pattern;
            }
        };
    }

    /** 1190: hex service; 1193: protocol parameter set; 1206: variant identification and selection. */
    @Override
    public MCDDiagComPrimitive createDiagComPrimitiveByType(int type) throws MCDException {
        MCDDiagComPrimitive primitive;
        if (type == 1190) {
            primitive = new HexService(ecu);
        } else if (type == 1193) {
            primitive = new ProtocolParameterSet(this);
        } else if (type == 1206) {
            primitive = new VariantIdentification(this);
        } else {
            throw new MCDException("the stand-in has no diagnostic primitive of type " + type);
        }
        primitives.add(primitive);
        return primitive;
    }

    /** The DTC database of the ECU (stubs/dtc-database.txt). */
    public void loadDtcDatabase(Path file) throws IOException {
        dtcDatabase.putAll(DbDtc.load(file));
    }

    /** The services of the ECU description (stubs/ecu-description.txt). */
    public void loadServices(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            services.putAll(Declarations.parse(in));
        }
    }

    @Override
    public MCDDiagComPrimitive createDiagComPrimitiveByName(String name) throws MCDException {
        DbJob service = services.get(name);
        if (service == null) {
            throw new MCDException("the stand-in ECU has no service " + name);
        }
        NamedService primitive = new NamedService(this, service);
        primitives.add(primitive);
        return primitive;
    }

    @Override
    public void removeDiagComPrimitive(MCDDiagComPrimitive primitive) throws MCDException {
        if (!primitives.remove(primitive)) {
            throw new MCDException("the primitive does not belong to " + shortName);
        }
    }
}

// Stand-in D-server: a diagnostic service of the stand-in ECU description, called by name.
package dserver;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import asam.d.MCDException;
import asam.d.MCDResult;

/**
 * Encodes its request parameters into a PDU by the service's layout, sends it to the stand-in ECU
 * and decodes the answer into the response parameters: a positive answer into RP_&lt;service&gt;, a
 * negative one (7F) into NR_&lt;service&gt; with its NRC. The parameters are declared in
 * stubs/ecu-description.txt.
 */
public class NamedService extends Primitive {

    private final LogicalLink link;
    private final DbJob db;

    public NamedService(LogicalLink link, DbJob db) {
        super(db.shortName, 0, new Request("RQ_" + responseName(db), db.inputs));
        this.link = link;
        this.db = db;
    }

    /** DS_ReadDataByIdentDID answers in RP_ReadDataByIdentDID. */
    private static String responseName(DbJob db) {
        return db.shortName.startsWith("DS_") ? db.shortName.substring(3) : db.shortName;
    }

    @Override
    public MCDResult executeSync() throws MCDException {
        Result result = new Result(null, 0, "eSUCCESS");
        byte[] answer = link.ecu.answer(encode());
        if (answer == null) {
            return result;
        }
        if (answer.length >= 3 && answer[0] == 0x7F) {
            DbParameter nrc = new DbParameter("NRC", 13, 0);
            Parameters parameters = Parameters.of(List.of(nrc));
            parameters.getItemByIndex(0).setValue(new Value(13, (long) (answer[2] & 0xFF)));
            result.responses.add(new Response("NR_" + responseName(db), 2, parameters, answer));
        } else {
            result.responses.add(new Response("RP_" + responseName(db), 1, decode(answer), answer));
        }
        return result;
    }

    private byte[] encode() throws MCDException {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        switch (db.shortName) {
        case "DS_ReadDataByIdentDID":
            pdu.write(0x22);
            writeNumber(pdu, textTableNumber("DataIdent"), 2);
            break;
        case "DS_ReadDTCInforReporDTCByStatuMask":
            pdu.write(0x19);
            pdu.write(0x02);
            pdu.write(bits(request.parameters.getItemByName("DTCStatuMask")));
            break;
        case "DS_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe":
        case "DS_ReadDTCInforReporDTCSnapsRecorByDTCNumbe":
            boolean extended = db.shortName.contains("Exten");
            pdu.write(0x19);
            pdu.write(extended ? 0x06 : 0x04);
            writeNumber(pdu, request.parameters.getItemByName("DTCMaskRecor").getValue().getUint32(), 3);
            writeNumber(pdu, textTableNumber(extended ? "DTCExtenDataRecorNumbe" : "DTCSnapsRecorNumbe"), 1);
            break;
        default:
            throw new MCDException("the stand-in has no layout for service " + db.shortName);
        }
        return pdu.toByteArray();
    }

    private Parameters decode(byte[] answer) throws MCDException {
        switch (db.shortName) {
        case "DS_ReadDataByIdentDID":
            return decodeReadDataByIdent(answer);
        case "DS_ReadDTCInforReporDTCByStatuMask":
            return decodeDtcByStatusMask(answer);
        case "DS_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe":
            return decodeExtendedData(answer);
        case "DS_ReadDTCInforReporDTCSnapsRecorByDTCNumbe":
            return decodeSnapshot(answer);
        default:
            throw new MCDException("the stand-in has no layout for service " + db.shortName);
        }
    }

    /**
     * 62 &lt;DID&gt; &lt;data&gt;: DataIdent, and DataRecor holding the record declared for that DID
     * (the child of DataRecor whose name starts with DID_&lt;hex&gt;_): a string record takes the
     * data's printable bytes, a structure's numeric items one byte each.
     */
    private Parameters decodeReadDataByIdent(byte[] answer) throws MCDException {
        if (answer.length < 3 || answer[0] != 0x62) {
            throw new MCDException("answer " + Hex.toHex(answer) + " does not fit " + db.shortName);
        }
        long did = ((answer[1] & 0xFF) << 8) | (answer[2] & 0xFF);
        DbParameter dataIdent = output("DataIdent");
        DbParameter recordDeclarations = output("DataRecor");
        DbParameter record = new DbParameter("DataRecor", 17, 0);
        for (DbParameter candidate : recordDeclarations.children) {
            if (candidate.shortName.startsWith(String.format("DID_%04X_", did))) {
                record.children.addAll(candidate.dataType == 17 ? candidate.children : List.of(candidate));
            }
        }
        Parameters parameters = Parameters.of(List.of(dataIdent, record));
        parameters.getItemByName("DataIdent").setValue(textValue(dataIdent, did, 4));
        int offset = 3;
        Parameters items = parameters.getItemByName("DataRecor").getParameters();
        for (int i = 0; i < items.getCount(); i++) {
            Parameter item = items.getItemByIndex(i);
            if (item.getDataType() == 1 || item.getDataType() == 14) {
                StringBuilder text = new StringBuilder();
                for (; offset < answer.length; offset++) {
                    if (answer[offset] >= 0x20 && answer[offset] < 0x7F) {
                        text.append((char) answer[offset]);
                    }
                }
                item.setValue(new Value(item.getDataType(), text.toString()));
            } else if (offset < answer.length) {
                item.setValue(new Value(item.getDataType(), (long) (answer[offset++] & 0xFF)));
            }
        }
        return parameters;
    }

    /**
     * 59 02 &lt;availability mask&gt; (&lt;DTC: 3 bytes&gt; &lt;status&gt;)*: DTCStatuAvailMask, and one
     * element of the field DTCAndStatuRecor for each record, its DTC linked to the DTC database.
     */
    private Parameters decodeDtcByStatusMask(byte[] answer) throws MCDException {
        if (answer.length < 3 || answer[0] != 0x59 || answer[1] != 0x02) {
            throw new MCDException("answer " + Hex.toHex(answer) + " does not fit " + db.shortName);
        }
        Parameters parameters = Parameters.of(db.outputs);
        setBits(parameters.getItemByName("DTCStatuAvailMask"), answer[2]);
        Parameters records = parameters.getItemByName("DTCAndStatuRecor").getParameters();
        for (int offset = 3; offset + 4 <= answer.length; offset += 4) {
            Parameters record = records.addElement().getParameters();
            long code = dtcCode(answer, offset);
            Parameter dtc = record.getItemByName("DTC");
            dtc.setValue(new Value(20, code));
            dtc.dbDtc = link.dtcDatabase.get(code);
            setBits(record.getItemByName("Statu"), answer[offset + 3]);
        }
        return parameters;
    }

    /**
     * 59 06 &lt;DTC&gt; &lt;status&gt; (&lt;record number&gt; &lt;count&gt;)*: DTCMaskRecor, StatuOfDTC and
     * the environment data DTCExtenDataRecorNumbeAndRecorCount, whose field holds one structure
     * (record number as text, count) for each record.
     */
    private Parameters decodeExtendedData(byte[] answer) throws MCDException {
        Parameters parameters = decodeDtcRecord(answer, 0x06);
        Parameter envData = parameters.getItemByName("DTCExtenDataRecorNumbeAndRecorCount").getParameters().getItemByIndex(0);
        Parameters records = envData.getParameters().getItemByIndex(0).getParameters();
        for (int offset = 6; offset + 2 <= answer.length; offset += 2) {
            Parameters record = records.addElement().getParameters();
            Parameter number = record.getItemByName("PA_DTCExtenDataRecorNumbe");
            number.setValue(textValue(number.db, answer[offset] & 0xFF, 2));
            record.getItemByName("PA_ExtenDataRecorCount").setValue(new Value(13, (long) (answer[offset + 1] & 0xFF)));
        }
        return parameters;
    }

    /**
     * 59 04 &lt;DTC&gt; &lt;status&gt; &lt;record number&gt; &lt;number of identifiers&gt; &lt;data&gt;:
     * DTCMaskRecor, StatuOfDTC, DTCSnapsRecorNumbe, DTCSnapsRecorNumbeOfIdent and the data bytes.
     */
    private Parameters decodeSnapshot(byte[] answer) throws MCDException {
        Parameters parameters = decodeDtcRecord(answer, 0x04);
        if (answer.length >= 8) {
            Parameter number = parameters.getItemByName("DTCSnapsRecorNumbe");
            number.setValue(textValue(number.db, answer[6] & 0xFF, 2));
            parameters.getItemByName("DTCSnapsRecorNumbeOfIdent").setValue(new Value(13, (long) (answer[7] & 0xFF)));
            parameters.getItemByName("SnapsData").setValue(new Value(3, Arrays.copyOfRange(answer, 8, answer.length)));
        }
        return parameters;
    }

    /** 59 &lt;sub-function&gt; &lt;DTC: 3 bytes&gt; &lt;status&gt; into DTCMaskRecor and StatuOfDTC. */
    private Parameters decodeDtcRecord(byte[] answer, int subFunction) throws MCDException {
        if (answer.length < 6 || answer[0] != 0x59 || answer[1] != subFunction) {
            throw new MCDException("answer " + Hex.toHex(answer) + " does not fit " + db.shortName);
        }
        Parameters parameters = Parameters.of(db.outputs);
        long code = dtcCode(answer, 2);
        parameters.getItemByName("DTCMaskRecor").setValue(new Value(11, code));
        parameters.getItemByName("StatuOfDTC").setValue(new Value(13, (long) (answer[5] & 0xFF)));
        return parameters;
    }

    /** The 24-bit DTC at the offset. */
    private static long dtcCode(byte[] answer, int offset) {
        return ((answer[offset] & 0xFFL) << 16) | ((answer[offset + 1] & 0xFF) << 8) | (answer[offset + 2] & 0xFF);
    }

    /** A text-table value: the long name of the number's element, or the number in hex where none holds it. */
    private static Value textValue(DbParameter declaration, long number, int hexDigits) {
        TextTableElement element = declaration.textTableElement(number);
        return new Value(18, element == null ? String.format("%0" + hexDigits + "X", number) : element.longName);
    }

    /** A structure of one-bit text tables, its first child the lowest bit, as one byte. */
    private static int bits(Parameter structure) throws MCDException {
        int bits = 0;
        for (int i = 0; i < structure.getParameters().getCount(); i++) {
            Parameter bit = structure.getParameters().getItemByIndex(i);
            String longName = bit.getValue().getValueAsString();
            TextTableElement element = bit.db.textTableElement(longName);
            if (element == null) {
                throw new MCDException("\"" + longName + "\" is no element of the text table of " + bit.getShortName());
            }
            bits |= (int) (element.lower & 1) << i;
        }
        return bits;
    }

    private static void setBits(Parameter structure, byte bits) throws MCDException {
        for (int i = 0; i < structure.getParameters().getCount(); i++) {
            Parameter bit = structure.getParameters().getItemByIndex(i);
            bit.setValue(new Value(18, bit.db.textTableElement((bits >> i) & 1).longName));
        }
    }

    private DbParameter output(String name) throws MCDException {
        for (DbParameter output : db.outputs) {
            if (output.shortName.equals(name)) {
                return output;
            }
        }
        throw new MCDException("service " + db.shortName + " declares no response parameter " + name);
    }

    /** The number of the text-table element whose long name the request parameter holds. */
    private long textTableNumber(String name) throws MCDException {
        Parameter parameter = request.parameters.getItemByName(name);
        String longName = parameter.getValue().getValueAsString();
        TextTableElement element = parameter.db.textTableElement(longName);
        if (element == null) {
            throw new MCDException("\"" + longName + "\" is no element of the text table of " + name);
        }
        return element.lower;
    }

    private static void writeNumber(ByteArrayOutputStream pdu, long number, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            pdu.write((int) (number >> (8 * i)) & 0xFF);
        }
    }
}

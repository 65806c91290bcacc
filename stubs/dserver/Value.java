// Stand-in D-server: an in-memory value of one MCD data type, with the conversions the jobs use.
package dserver;

import java.math.BigInteger;

import asam.d.MCDException;
import asam.d.MCDValue;

/**
 * Holds a string (1 ASCII, 14 unicode, 18 text table), a byte field (3) or a number (all numeric
 * types; the count of a field, 15) under the data type it was created with.
 */
public class Value implements MCDValue {

    private final int dataType;
    private Object content;

    public Value(int dataType) {
        this.dataType = dataType;
        this.content = initial(dataType);
    }

    public Value(int dataType, Object content) {
        this.dataType = dataType;
        this.content = content;
    }

    private static Object initial(int dataType) {
        switch (dataType) {
        case 1: case 14: case 18: return "";
        case 3: return new byte[0];
        case 4: case 5: return 0.0d;
        case 12: return BigInteger.ZERO;
        default: return 0L;
        }
    }

    private static boolean isString(int dataType) {
        return dataType == 1 || dataType == 14 || dataType == 18;
    }

    public Value copy() {
        return new Value(dataType, content instanceof byte[] ? ((byte[]) content).clone() : content);
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public String getValueAsString() {
        if (content instanceof byte[]) {
            return Hex.toHex((byte[]) content);
        }
        if (content instanceof Double && dataType == 4) {
            return String.valueOf(((Double) content).floatValue());
        }
        return String.valueOf(content);
    }

    @Override
    public void setValueAsString(String value) throws MCDException {
        if (isString(dataType)) {
            content = value;
        } else if (dataType == 3) {
            content = Hex.parse(value);
        } else {
            content = parseNumber(value.trim());
        }
    }

    private Object parseNumber(String value) throws MCDException {
        try {
            if (dataType == 4 || dataType == 5) {
                return Double.parseDouble(value);
            }
            BigInteger number = value.toLowerCase().startsWith("0x")
                    ? new BigInteger(value.substring(2), 16) : new BigInteger(value);
            return dataType == 12 ? number : (Object) number.longValue();
        } catch (NumberFormatException e) {
            throw new MCDException("\"" + value + "\" is no value of data type " + dataType);
        }
    }

    @Override
    public byte[] getBytefield() throws MCDException {
        if (!(content instanceof byte[])) {
            throw new MCDException("value of data type " + dataType + " is no byte field");
        }
        return (byte[]) content;
    }

    @Override
    public void setBytefield(byte[] value) throws MCDException {
        checkType(3);
        content = value.clone();
    }

    @Override
    public String getAsciistring() throws MCDException {
        return string();
    }

    @Override
    public String getUnicode2string() throws MCDException {
        return string();
    }

    @Override
    public void setUnicode2string(String value) throws MCDException {
        if (!isString(dataType) || value == null) {
            throw new MCDException("value of data type " + dataType + " takes no string " + value);
        }
        content = value;
    }

    private String string() throws MCDException {
        if (!(content instanceof String)) {
            throw new MCDException("value of data type " + dataType + " is no string");
        }
        return (String) content;
    }

    private Number number() throws MCDException {
        if (content instanceof Number) {
            return (Number) content;
        }
        throw new MCDException("value of data type " + dataType + " is no number");
    }

    private void checkType(int expected) throws MCDException {
        if (dataType != expected) {
            throw new MCDException("value of data type " + dataType + " is not of data type " + expected);
        }
    }

    @Override
    public float getFloat32() throws MCDException {
        return number().floatValue();
    }

    @Override
    public void setFloat32(float value) throws MCDException {
        checkType(4);
        content = (double) value;
    }

    @Override
    public double getFloat64() throws MCDException {
        return number().doubleValue();
    }

    @Override
    public byte getInt8() throws MCDException {
        return number().byteValue();
    }

    @Override
    public short getInt16() throws MCDException {
        return number().shortValue();
    }

    @Override
    public int getInt32() throws MCDException {
        return number().intValue();
    }

    @Override
    public long getInt64() throws MCDException {
        return number().longValue();
    }

    @Override
    public short getUint8() throws MCDException {
        return (short) (number().intValue() & 0xFF);
    }

    @Override
    public int getUint16() throws MCDException {
        return number().intValue() & 0xFFFF;
    }

    @Override
    public void setUint16(int value) throws MCDException {
        checkType(10);
        content = (long) (value & 0xFFFF);
    }

    @Override
    public long getUint32() throws MCDException {
        return number().longValue() & 0xFFFFFFFFL;
    }

    @Override
    public void setUint32(long value) throws MCDException {
        checkType(11);
        content = value & 0xFFFFFFFFL;
    }

    @Override
    public BigInteger getUint64() throws MCDException {
        Number number = number();
        return number instanceof BigInteger ? (BigInteger) number : BigInteger.valueOf(number.longValue());
    }

    @Override
    public String toString() {
        return getValueAsString();
    }
}

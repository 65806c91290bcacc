// Stands in for the D-server's MCD-3 D Java API: only the members the jobs call.
package asam.d;

public interface MCDValue {

    int getDataType() throws MCDException;

    String getValueAsString() throws MCDException;

    void setValueAsString(String value) throws MCDException;

    byte[] getBytefield() throws MCDException;

    void setBytefield(byte[] value) throws MCDException;

    String getAsciistring() throws MCDException;

    String getUnicode2string() throws MCDException;

    void setUnicode2string(String value) throws MCDException;

    float getFloat32() throws MCDException;

    void setFloat32(float value) throws MCDException;

    double getFloat64() throws MCDException;

    byte getInt8() throws MCDException;

    short getInt16() throws MCDException;

    int getInt32() throws MCDException;

    long getInt64() throws MCDException;

    short getUint8() throws MCDException;

    int getUint16() throws MCDException;

    void setUint16(int value) throws MCDException;

    long getUint32() throws MCDException;

    void setUint32(long value) throws MCDException;

    java.math.BigInteger getUint64() throws MCDException;
}

// Stand-in for the ByteConverter library: hex text, string bytes and array copies.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
    public static String hex(byte[] data, String separator) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data)
            sb.append(sb.length() == 0 ? "" : separator).append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }

    public String HexFromBytes(byte[] data) {
        return hex(data, "");
    }

    public byte[] StringToBytes(String text, String encoding) throws UnsupportedEncodingException {
        return text.getBytes(encoding.equalsIgnoreCase("utf8") ? "UTF-8" : encoding);
    }

    public void ArrayCopy(byte[] source, int sourceOffset, byte[] destination, int destinationOffset, int count) {
        System.arraycopy(source, sourceOffset, destination, destinationOffset, count);
    }
}

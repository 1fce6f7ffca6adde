/*
 * Turns a byte array into a lowercase hex string with two characters per byte, high half first.
 */
package engine.android.util.secure;

/**
 * 十六进制编码
 */
public final class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 编码为小写十六进制字符串
     */
    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Shifting takes the high four bits and the mask drops the sign bits, so byte -1
            // (0xFF) gives index 15 twice, which is "ff".
            chars[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            chars[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }

        return new String(chars);
    }
}

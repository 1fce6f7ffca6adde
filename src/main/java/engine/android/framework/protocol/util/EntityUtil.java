/*
 * Converts message text to UTF-8 bytes and back, passing both directions through Blowfish only if
 * encryptor was built at class load; with encrypt false, encryptor stays null and bytes pass
 * through unchanged.
 */
package engine.android.framework.protocol.util;

import engine.android.util.secure.Blowfish;

import java.nio.charset.Charset;

public final class EntityUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final boolean encrypt = false;// 是否加密
    private static final String encryptKey = "I'm super man";// 加密key
    private static Blowfish encryptor;// 双方需要使用相同的加密key
    static {
        if (encrypt) {
            encryptor = new Blowfish(encryptKey);
        }
    }

    /**
     * 将消息内容((JSON格式)转换成二进制数据
     */
    public static byte[] toByteArray(String entity) {
        // Null and empty input both yield an empty array, which toString maps back to "".
        if (entity == null || entity.length() == 0)
            return new byte[0];

        byte[] bytes = entity.getBytes(UTF_8);
        return encryptor != null ? encryptor.encrypt(bytes) : bytes;
    }

    /**
     * 将二进制内容转换成字符串(UTF-8格式的)
     */
    public static String toString(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return "";

        bytes = encryptor != null ? encryptor.decrypt(bytes) : bytes;
        return new String(bytes, UTF_8);
    }

}

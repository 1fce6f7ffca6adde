/*
 * Computes MD5 and SHA-1 digests and AES encryption in ECB mode with PKCS5 padding, each through a
 * fresh JCA object; checked security exceptions are rethrown as IllegalStateException.
 */
package engine.android.util.secure;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要与加密
 */
public final class CryptoUtil {

    public static byte[] md5(byte[] data) {
        return digest("MD5", data);
    }

    public static byte[] SHA1(byte[] data) {
        return digest("SHA-1", data);
    }

    /**
     * AES加密（ECB模式，PKCS5填充）
     *
     * @param key 16、24或32字节的密钥
     */
    public static byte[] AES_encrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A key of another length fails here with InvalidKeyException, surfacing as
            // IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // AES blocks are 16 bytes and a full padding block is added to exact multiples, e.g.
            // 20 bytes give 32 and 16 give 32.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            // MD5 returns 16 bytes and SHA-1 returns 20.
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

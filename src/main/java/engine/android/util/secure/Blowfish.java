/*
 * Encrypts and decrypts byte arrays with Blowfish in ECB mode with PKCS5 padding, using the UTF-8
 * bytes of a string as the key. A new Cipher is made for each call, so calls share only the
 * immutable key.
 */
package engine.android.util.secure;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish对称加密（ECB模式，PKCS5填充），密钥为字符串的UTF-8字节
 */
public class Blowfish {

    private final SecretKeySpec key;

    public Blowfish(String key) {
        this.key = new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "Blowfish");
    }

    public byte[] encrypt(byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) {
        return doFinal(Cipher.DECRYPT_MODE, data);
    }

    private byte[] doFinal(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(mode, key);
            // Output is padded to a multiple of the 8-byte block, e.g. 10 bytes encrypt to 16;
            // badly padded input to decrypt throws, and every security exception becomes
            // IllegalStateException.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

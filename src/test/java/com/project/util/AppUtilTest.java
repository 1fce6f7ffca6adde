/*
 * Each test builds its expected string with the JDK primitive and the shared hex helper, so a
 * change in AppUtil's encoding or charset shows as a mismatch.
 */
package com.project.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password and secret hashing as sent to the server: each result is compared with a digest
 * computed here directly with java.security / javax.crypto.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns a byte into 0 to 255, so each byte gives exactly two lowercase digits,
            // e.g. -1 becomes 255 and "ff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    @Test
    public void passwordIsLowercaseHexSha1() throws Exception {
        String expected = hex(MessageDigest.getInstance("SHA-1").digest("abc123".getBytes("UTF-8")));
        assertEquals(expected, AppUtil.encryptPassword("abc123"));
        // A second check against a fixed literal, independent of the hex helper.
        assertEquals("a9d6c8324dd7c13bf798e82164c14c0bfe27f39f", AppUtil.encryptPassword("abc"));
    }

    @Test
    public void md5SecretIsLowercaseHexMd5() throws Exception {
        String expected = hex(MessageDigest.getInstance("MD5").digest("123456".getBytes("UTF-8")));
        assertEquals(expected, AppUtil.md5Secret("123456"));
    }

    @Test
    public void secretIsLowercaseHexAesEcbPkcs5WithTheAppKey() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("UTF-8"), "AES"));
        // PKCS5 pads the 6-byte input to one 16-byte block, so the expected value is 32 hex
        // characters.
        String expected = hex(cipher.doFinal("666666".getBytes("UTF-8")));
        assertEquals(expected, AppUtil.encryptSecret("666666"));
    }
}

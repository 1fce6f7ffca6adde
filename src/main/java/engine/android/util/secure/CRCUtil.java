/*
 * Computes a checksum over a byte range with a lookup table, one nibble at a time, and appends or
 * checks it as two trailing bytes. generate() writes it right after the range, low byte first;
 * validate() recomputes it and compares it with those two bytes; both use calculate().
 */
package engine.android.util.secure;

public final class CRCUtil {
    /**
     * Looked up with an index from 0 to 255 built from the running checksum's low nibble and one
     * nibble of an input byte; changing or reordering entries makes existing checksums stop
     * matching.
     */
    private static final int[] CRC16table = {
        61888, 62024, 21822, 44648, 51027, 25193, 39449, 32749, 45072, 19780,
        27911, 40640, 22412, 47959, 2033, 15647, 26948, 7977, 333, 52810, 2229, 28457, 56115, 3222, 7819, 8261,
        37040, 26479, 46017, 37654, 52255, 36436, 49642, 26018, 41611, 57969, 22529, 40087, 25454, 12785, 50531,
        1739, 4421, 44187, 14573, 60124, 48843, 50551, 63571, 18928, 9702, 31935, 37924, 53689, 43138, 29106, 22299,
        17913, 22765, 17733, 13233, 54102, 63095, 54790, 45315, 4283, 52320, 21487, 24719, 23499, 25688, 43296,
        18522, 46226, 54051, 23750, 63855, 40050, 23830, 13909, 53473, 35269, 6541, 59749, 45495, 7225, 26512,
        17657, 28777, 4159, 17208, 50565, 48334, 33575, 10897, 26141, 42425, 51911, 4632, 28267, 27030, 57778,
        15356, 31158, 14774, 53522, 27342, 33231, 29241, 52365, 12102, 5400, 40637, 7989, 51774, 31639, 1064, 46043,
        38691, 42315, 25171, 2606, 94, 25879, 50273, 48389, 61059, 63334, 38144, 34805, 17489, 9758, 21488, 31104,
        40127, 47832, 19575, 8379, 62899, 64770, 6327, 15962, 35087, 34000, 41978, 50244, 40758, 57390, 20080,
        51537, 61759, 31722, 57084, 25726, 3693, 42772, 41971, 46086, 30626, 46885, 37383, 847, 38119, 23229, 59572,
        58742, 40006, 20034, 62943, 57283, 50816, 54485, 36496, 28963, 5481, 23375, 51432, 3135, 18675, 20557, 968,
        55963, 47914, 45119, 25284, 1646, 34994, 1493, 10573, 32670, 64131, 45013, 56896, 57534, 26361, 47505,
        26941, 31536, 886, 43364, 32112, 18014, 13600, 60378, 12717, 60596, 9862, 56041, 44055, 39986, 37168, 28168,
        55209, 30733, 5480, 6034, 17485, 56710, 63417, 33557, 9848, 39651, 64250, 14639, 63835, 38963, 7906, 39909,
        7971, 10158, 40564, 25844, 3305, 50258, 28353, 42316, 44088, 44477, 1500, 42481, 45659, 44289, 10989, 54239,
        19915, 42407, 19391, 1463, 50295, 60742, 8528, 50215, 445, 89, 39965, 42071,
    };

    //编码（计算校验码）
    public static byte[] generate(byte[] bytes) {
        // Example: a 3-byte array comes back as a new 5-byte array with the checksum at indices 3
        // and 4.
        return generate(bytes, 0, bytes.length);
    }

    public static byte[] generate(byte[] bytes, int off, int len) {
        // Without room for two bytes after the range the data is copied into a larger array, so
        // callers must use the returned array; otherwise the two bytes after the range are
        // overwritten in place.
        if (bytes.length < off + len + 2) {
            byte[] bytes1 = new byte[off + len + 2];
            System.arraycopy(bytes, 0, bytes1, 0, bytes.length);
            bytes = bytes1;
        }

        int crc16 = calculate(bytes, off, len);
        bytes[off+len] = (byte) ((crc16 >>> 0) & 0xFF);
        bytes[off+len + 1] = (byte) ((crc16 >>> 8) & 0xFF);
        return bytes;
    }

    //解码（校验验证码）
    public static boolean validate(byte[] bytes) {
        // Treats the last two bytes as the checksum; arrays shorter than two bytes get length 0
        // and then fail the size check below.
        return validate(bytes, 0, Math.max(0, bytes.length - 2));
    }

    public static boolean validate(byte[] bytes, int off, int len) {
        if (bytes.length < off + len + 2) {
            return false;
        }

        int crc16 = calculate(bytes, off, len);
        // Compares low byte then high byte, the same order generate() writes them.
        if (((bytes[off+len] & 0xFF) != ((crc16 >>> 0) & 0xFF)) ||
            ((bytes[off+len + 1] & 0xFF) != ((crc16 >>> 8) & 0xFF))) {
            return false;
        }
        else {
            return true;
        }
    }

    //计算
    public static int calculate(byte[] bytes) {
        return calculate(bytes, 0, bytes.length);
    }

    public static int calculate(byte[] bytes, int off, int len) {
        // Starts at 0, so an empty range yields 0.
        int crc16 = 0;
        // Each byte takes two steps, low nibble then high nibble: the table entry picked by the
        // checksum's low nibble and the byte's nibble is XORed with the checksum shifted right by
        // 4.
        for(int i = off; i < off+len; i++) {
            crc16 = (CRC16table[(crc16 & 0xF) | ((bytes[i] & 0xF) << 4)]) ^ (crc16 >>> 4);
            // The high nibble from & 0xF0 already sits in bits 4 to 7, so unlike the line above it
            // needs no shift.
            crc16 = (CRC16table[(crc16 & 0xF) | (bytes[i] & 0xF0)]) ^ (crc16 >>> 4);
        }
        return crc16;
    }
}

/*
 * Reads a stream to its end into a byte array, and closes any Closeable while swallowing its
 * IOException, accepting null.
 */
package engine.android.util.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 输入输出流工具
 */
public final class IOUtil {

    /**
     * 读取流的全部内容（不关闭流）
     */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // Copies in 8 KB chunks until read signals end of stream with -1; the caller still owns
        // the stream and must close it.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }

        return out.toByteArray();
    }

    /**
     * 关闭流并忽略异常（允许为null）
     */
    public static void closeSilently(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            // 忽略
        }
    }
}

/*
 * Provides file helpers: choosing a cache directory, reading a class-path resource fully, writing
 * bytes with parent directories created, and deleting a whole file tree. Streams are read and
 * closed through IOUtil, so failures while closing never surface.
 */
package engine.android.util.file;

import android.content.Context;

import engine.android.util.io.IOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public final class FileManager {

    /**
     * 缓存目录
     *
     * @param external 优先使用外部存储的缓存目录（不可用时使用内部的）
     */
    public static File getCacheDir(Context context, boolean external) {
        File dir = null;
        if (external) {
            // getExternalCacheDir can return null when external storage is unavailable, which
            // triggers the internal fallback below.
            dir = context.getExternalCacheDir();
        }

        if (dir == null) {
            dir = context.getCacheDir();
        }

        dir.mkdirs();
        return dir;
    }

    /**
     * 读取与类同一包下的资源文件
     */
    public static byte[] readFile(Class<?> cls, String name) throws IOException {
        // A relative name resolves against the class's package; a leading '/' resolves from the
        // class-path root.
        InputStream in = cls.getResourceAsStream(name);
        if (in == null) {
            throw new FileNotFoundException(name);
        }

        try {
            return IOUtil.readStream(in);
        } finally {
            IOUtil.closeSilently(in);
        }
    }

    /**
     * 写入文件（必要时创建上级目录）
     *
     * @param append 是否追加
     * @return 是否成功
     */
    public static boolean writeFile(File file, byte[] content, boolean append) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(content);
            return true;
        } catch (IOException e) {
            // Any I/O failure, including failing to open the file, yields false instead of an
            // exception.
            return false;
        } finally {
            IOUtil.closeSilently(out);
        }
    }

    /**
     * 删除文件或目录（包括其中的全部内容）
     *
     * @return 是否已不存在
     */
    public static boolean delete(File file) {
        // listFiles returns null for a plain file, so only directories recurse; children go first
        // because a non-empty directory cannot be deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }

        // Also true when the file was already absent, so it reports whether the file is gone, not
        // whether this call removed it.
        return file.delete() || !file.exists();
    }
}

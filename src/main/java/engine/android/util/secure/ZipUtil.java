/*
 * Writes a single file, or every file and subfolder under a directory, into one zip archive. The
 * public method opens the archive stream. For a directory it starts each child at its bare name,
 * so entry names are relative to that directory. The private method recurses, adding a
 * slash-terminated entry for each subfolder and copying file bytes in 8 KB chunks.
 */
package engine.android.util.secure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public final class ZipUtil {

    /**
     * 将文件或目录（包括其中的全部内容，条目名相对于该目录）压缩成zip文件
     */
    public static void zip(File zipFile, File source) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // The source directory itself gets no entry; only its children do.
            if (source.isDirectory()) {
                File[] files = source.listFiles();
                // listFiles returns null when the directory cannot be listed, and that case is
                // treated as empty.
                if (files != null) {
                    for (File file : files) {
                        zip(out, file, file.getName());
                    }
                }
            } else {
                zip(out, source, source.getName());
            }
        }
    }

    private static void zip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // A name ending in "/" marks a directory entry, so empty folders are kept in the
            // archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Child names extend the parent path with "/", e.g. folder a holding b/c.txt
                    // yields a/b/c.txt.
                    zip(out, f, name + "/" + f.getName());
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }

            out.closeEntry();
        }
    }
}

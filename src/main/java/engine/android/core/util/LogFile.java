/*
 * Appends each record's text and a newline to one file, opening the writer lazily and reusing it
 * across calls.
 */
package engine.android.core.util;

import engine.android.util.io.IOUtil;

import java.io.File;
import java.io.FileWriter;

/**
 * 日志文件
 */
class LogFile {
    
    private final File logFile;

    private FileWriter fw;

    public LogFile(File log) {
        this.logFile = log;
    }

    /**
     * 记录
     * 
     * @param record
     */
    public void LOG(LogRecord record) {
        try {
            if (fw == null) {
                fw = new FileWriter(logFile, true);
            }
            fw.append(record.toString()).append('\n');
            fw.flush();
        } catch (Exception e) {
            // On any failure the writer is closed and cleared, so the next call reopens the file
            // in append mode; the failed record is lost.
            if (fw != null) {
                IOUtil.closeSilently(fw);
                fw = null;
            }
        }
    }
}

/*
 * Holds one log entry, capturing the creation time and the current thread's name when it is
 * constructed, and renders it as a single line. toString formats the time with a fixed pattern and
 * appends the thread in brackets. It then appends the caller and tag only when they are non-null,
 * and ends with getMessage, which expands a Throwable into its full stack trace.
 */
package engine.android.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志记录（一条）
 */
class LogRecord {

    private final long time = System.currentTimeMillis();

    private final String thread = Thread.currentThread().getName();

    /** Where the log call was made; null when unknown. */
    private final StackTraceElement caller;

    private final String tag;

    private final Object message;

    public LogRecord(StackTraceElement caller, String tag, Object message) {
        this.caller = caller;
        this.tag = tag;
        this.message = message;
    }

    /**
     * 日志内容（异常带堆栈）
     */
    public String getMessage() {
        if (message instanceof Throwable) {
            StringWriter sw = new StringWriter();
            ((Throwable) message).printStackTrace(new PrintWriter(sw));
            // trim drops the trailing line break that printStackTrace leaves, so the record ends
            // with the last stack frame.
            return sw.toString().trim();
        }

        return String.valueOf(message);
    }

    /**
     * 时间 [线程] 类.方法(文件:行) 标签: 内容
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder()
        .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)))
        .append(" [").append(thread).append("] ");
        if (caller != null) {
            sb.append(caller).append(' ');
        }

        if (tag != null) {
            sb.append(tag).append(": ");
        }

        return sb.append(getMessage()).toString();
    }
}

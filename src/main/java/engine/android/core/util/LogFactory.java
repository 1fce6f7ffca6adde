/*
 * Routes log calls to Logcat and to per-name files in the app's log directory. LOG.log finds the
 * calling frame from a stack trace, derives a Logcat tag from it, and asks getLogFile for the file
 * assigned to the caller's class, falling back to the default name. File objects are cached per
 * name, and the cache is dropped whenever the current Application changes. All map access goes
 * through the class lock, and each write locks its file object.
 */
package engine.android.core.util;

import android.app.Application;
import android.util.Log;

import engine.android.core.ApplicationManager;

import java.io.File;
import java.util.HashMap;

/**
 * 日志工厂
 * <p>
 * 日志写入日志目录（{@link #getLogDir()}）下的文件：默认写入app.log，
 * 由{@link #addLogFile}登记的类写入各自的文件；同时输出到Logcat。
 */
public final class LogFactory {

    private static final String DEFAULT_LOG = "app";

    /** Top-level class name -> log file name (without ".log"). */
    private static final HashMap<String, String> classToLog = new HashMap<String, String>();

    private static final HashMap<String, LogFile> logFiles = new HashMap<String, LogFile>();

    /** The Application whose directory logFiles point into. */
    private static Application logApp;

    private LogFactory() {}

    /**
     * 日志目录（不存在时创建）
     */
    public static File getLogDir() {
        File dir = new File(ApplicationManager.getMainApplication().getFilesDir(), "log");
        // The mkdirs result is ignored, so an existing directory is fine.
        dir.mkdirs();
        return dir;
    }

    /**
     * 这些类的日志写入同一个文件（以第一个类命名）
     */
    public static synchronized void addLogFile(Class<?>... classes) {
        // At least one class is required, since an empty call throws
        // ArrayIndexOutOfBoundsException. Example: addLogFile(Net.class, Api.class) sends both to
        // Net.log; registering a class again overwrites its entry.
        String name = classes[0].getSimpleName();
        for (Class<?> c : classes) {
            classToLog.put(c.getName(), name);
        }
    }

    private static synchronized LogFile getLogFile(StackTraceElement caller) {
        Application app = ApplicationManager.getMainApplication();
        if (app == null) {
            // No Application yet, so there is no directory to write into.
            return null;
        }

        if (app != logApp) {
            // Cached files point into the previous Application's directory, so they are discarded
            // rather than reused.
            logFiles.clear();
            logApp = app;
        }

        String name = null;
        if (caller != null) {
            String className = caller.getClassName();
            name = classToLog.get(className);
            int index = className.indexOf('$');
            // index > 0 skips names that start with '$'. Example: a.b.Net$1 has no entry of its
            // own and falls back to a.b.Net's entry.
            if (name == null && index > 0) {
                // Inner and anonymous classes log into their top-level class's file.
                name = classToLog.get(className.substring(0, index));
            }
        }

        if (name == null) {
            name = DEFAULT_LOG;
        }

        LogFile logFile = logFiles.get(name);
        if (logFile == null) {
            logFiles.put(name, logFile = new LogFile(new File(getLogDir(), name + ".log")));
        }

        return logFile;
    }

    /** The first stack frame outside this class, i.e. the code that called LOG.log. */
    private static StackTraceElement findCaller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            // startsWith also excludes nested classes of this one such as LogFactory$LOG, so the
            // frame returned is the code that called log.
            if (!element.getClassName().startsWith(LogFactory.class.getName())) {
                return element;
            }
        }

        return null;
    }

    /**
     * 日志输出
     */
    public static final class LOG {

        private LOG() {}

        public static void log(Object message) {
            log(null, message);
        }

        public static void log(String tag, Object message) {
            StackTraceElement caller = findCaller();
            LogRecord record = new LogRecord(caller, tag, message);

            String logTag = tag;
            if (logTag == null) {
                logTag = "LOG";
                if (caller != null) {
                    String className = caller.getClassName();
                    // Keeps the part after the last dot, e.g. a.b.Net$1 becomes Net$1.
                    logTag = className.substring(className.lastIndexOf('.') + 1);
                }
            }

            // Logcat receives every message, even when no file is written.
            Log.i(logTag, record.getMessage());

            LogFile logFile = getLogFile(caller);
            if (logFile != null) {
                // Callers resolving the same name get the same cached object, so locking it keeps
                // their writes to one file from interleaving while other files proceed
                // independently.
                synchronized (logFile) {
                    logFile.LOG(record);
                }
            }
        }
    }
}

/*
 * Uploads the log directory on a new background thread. The result is reported on the main thread,
 * through the given callback or, without one, a short toast. Success means UploadLog.execute
 * returned non-null without throwing.
 */
package com.project.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.project.network.action.file.UploadLog;

import engine.android.core.util.LogFactory;

/**
 * 上传日志：把日志目录打包后上传到服务器
 */
public class LogUploader {

    /**
     * 上传结果（主线程回调）
     */
    public interface Callback {

        void onResult(boolean success);
    }

    /**
     * 在后台上传日志
     *
     * @param callback 为null时以Toast提示结果
     */
    public static void upload(final Context context, final Callback callback) {
        // The handler is bound to the main looper, so the result reaches UI code from any calling
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread("LogUploader") {

            @Override
            public void run() {
                boolean success = false;
                try {
                    // Any exception leaves success false and is logged.
                    success = new UploadLog(LogFactory.getLogDir()).execute() != null;
                } catch (Exception e) {
                    LogFactory.LOG.log("LogUploader", e);
                }

                // This final copy lets the inner Runnable capture the result.
                final boolean result = success;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        } else {
                            Toast.makeText(context, result ? "日志上传成功" : "日志上传失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }
}

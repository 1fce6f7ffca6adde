/*
 * Dialog that starts a log upload each time it starts, then replaces its message with the outcome
 * when the upload reports back on the main thread.
 */
package com.project.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.project.util.LogUploader;

/**
 * 摇一摇上传日志：显示时开始上传，完成后显示结果
 */
public class LogUploadDialog extends AlertDialog implements LogUploader.Callback {

    public LogUploadDialog(Context context) {
        super(context);
        setTitle("上传日志");
        setMessage("正在上传日志…");
        // With a null listener the button only closes the dialog.
        setButton(BUTTON_NEGATIVE, "关闭", (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so reopening the dialog uploads again.
        LogUploader.upload(getContext(), this);
    }

    @Override
    public void onResult(boolean success) {
        setMessage(success ? "日志上传成功" : "日志上传失败");
    }
}

/*
 * Uploads a chosen photo as the avatar in a background task, then sends the key and url from the
 * upload response to the server in an EditAvatar request. Any failure, including an error object
 * in the response body, is logged and shows a failure toast on the UI thread. The task's cancel
 * cancels the upload action.
 */
package com.project.logic;

import com.project.app.MyApp;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.file.UploadAvatar;
import com.project.network.action.http.EditAvatar;
import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.core.Forelet;
import engine.android.core.util.LogFactory;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.presenter.PhotoPresenter;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UploadAvatarPresenter extends BaseFragment.Presenter<engine.android.framework.ui.BaseFragment> {

    public void upload(PhotoPresenter.PhotoInfo info) {
        getBaseActivity().executeTask(new UploadAvatarTask(info), false);
    }

    private class UploadAvatarTask implements Forelet.Task.TaskExecutor {

        private final UploadAvatar action;

        public UploadAvatarTask(PhotoPresenter.PhotoInfo info) {
            action = new UploadAvatar(info);
        }

        @Override
        public Object doExecute() {
            try {
                // 上传头像
                HttpEntity entity = action.exexute();
                // A null entity sends nothing and shows no message.
                if (entity != null) {
                    JSONObject json = new JSONObject(EntityUtils.toString(entity));
                    // An error object in the body becomes an exception, so it follows the same
                    // failure path as network errors.
                    ErrorInfo err = ErrorInfo.parse(json);
                    if (err != null)
                        throw new Exception(err.toString());
                    // 同步头像地址
                    getBaseActivity().sendHttpRequest(new EditAvatar(
                            json.getString("key"),
                            json.getString("url")));
                }
            } catch (final Exception e) {
                LogFactory.LOG.log("UploadAvatar", e);
                // Posted via runOnUiThread, so hiding progress and the toast run on the UI thread
                // whatever thread doExecute runs on.
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getBaseActivity().hideProgress();
                        MyApp.showMessage(getCallbacks().getString(R.string.toast_upload_avatar_failure));
                    }
                });
            }
            // Always null; success shows only through the EditAvatar request.
            return null;
        }

        @Override
        public void cancel() {
            action.cancel();
        }
    }

    public final BaseActivity getBaseActivity() {
        return getCallbacks().getBaseActivity();
    }
}

/*
 * Sends a new avatar for the current user: a key, and an image path when one is given. On success
 * it copies the path into the session's game data (if any) and the session user, and saves the
 * user's avatar_url column through the DAO.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.app.bean.GameData;
import com.project.network.action.Actions;
import com.project.network.http.HttpJsonParser;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.project.storage.provider.ProviderContract;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import org.json.JSONObject;

/**
 * Http修改头像
 * 
 *
 */
public class EditAvatar implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity,
        ProviderContract.UserColumns {

    public final String key;

    public final String avatar_url;

    public EditAvatar(String key, String avatar) {
        this.key = key;
        this.avatar_url = avatar;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(Actions.EDIT_AVATAR)
                .setUrl("http://203.0.113.10:8080/stu/upate")
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        form.addParameter("userId", MySession.getUser().id);
        form.addParameter("key", key);
        // imgPath is sent only when the avatar is non-empty, and then URL-encoded; with an empty
        // or null value, only userId and key are sent.
        if (!TextUtils.isEmpty(avatar_url)) {
            form.addParameter("imgPath", StringUtil.urlEncode(avatar_url, null));
        }
    }

    private class Parser extends HttpJsonParser {

        @Override
        protected Object parse(JSONObject json) throws Exception {
            final ErrorInfo error = ErrorInfo.parse(json);
            if (error != null) {
                return error;
            } else {
                final GameData data = MySession.getGameData();
                // Game data exists only in some session states, so it is updated only when
                // present.
                if (data != null) {
                    data.imgPath = avatar_url;
                }

                final User user = MySession.getUser();
                // The stored value is the raw path, not the URL-encoded form sent to the server.
                user.avatar_url = avatar_url;
                // Only the "avatar_url" column is written, so other unsaved changes on the user
                // object are not stored by this call.
                MyDAOManager.getDAO().update(user, "avatar_url");

                return null;
            }
        }
    }
}

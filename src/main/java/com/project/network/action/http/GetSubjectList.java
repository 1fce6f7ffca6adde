/*
 * Fetches the subjects for a room, posting the current user as owner and the room's user ids as
 * teamUsers. The owner id is captured at construction, and the room ids are sent as the single
 * string the caller gave. The parser skips error detection and returns the "data" array as
 * SubjectListData, or null when that field is missing or empty.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.app.MySession;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.SubjectListData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetSubjectList implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    private final int userId;
    /**
     * Passed through as one string, so any joining of several ids must be done by the caller.
     */
    private final String roomUserIds;

    public GetSubjectList(String roomUserIds) {
        this.userId = MySession.getUser().id;
        this.roomUserIds = roomUserIds;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("owner", String.valueOf(userId));
        parameters.put("teamUsers", roomUserIds);
        return builder.setAction("get_subject_list")
                .setUrl("http://203.0.113.1:8080/question/getSubjects")
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        // These form fields are what the server receives, since the URL is set without query
        // parameters.
        form.addParameter("owner", userId);
        form.addParameter("teamUsers", roomUserIds);
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            String data = json.optString("data");
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.parseJson(data,
                        new TypeToken<List<SubjectListData>>() {}.getType());
            }
            return null;
        }
    }
}

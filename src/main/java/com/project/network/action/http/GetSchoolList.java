/*
 * Lists schools of one level, optionally filtered by region and by a name search. The constructor
 * turns a grade id into a school type. Callers may set searchKey and regionCode before the
 * connector is built, because both are read only at that point. The search key also picks the
 * action name, so plain listings and searches are labelled apart, and the parser reads the "data"
 * array into SchoolListData without any error check.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.network.http.HttpJsonParser;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.SchoolListData;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.api.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetSchoolList implements HttpManager.HttpBuilder {

    private static final int TYPE_PRIMARY = 1;
    private static final int TYPE_JUNIOR = 2;
    private static final int TYPE_SENIOR = 3;

    /**
     * Holds 1, 2 or 3 for the three levels, or 0 when the grade id starts with any other
     * character.
     */
    private final int type;

    public String searchKey;
    public String regionCode;

    public GetSchoolList(int gradeId) {
        type = getGradeType(gradeId);
    }

    // The first digit of the grade id tells the school level
    public static int getGradeType(int gradeId) {
        // Works on the decimal text, so 21 gives "2" and TYPE_JUNIOR, while 45 or a negative id
        // gives 0.
        String str = String.valueOf(gradeId);
        if (str.startsWith("1")) {
            return TYPE_PRIMARY;
        } else if (str.startsWith("2")) {
            return TYPE_JUNIOR;
        } else if (str.startsWith("3")) {
            return TYPE_SENIOR;
        } else {
            return 0;
        }
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> parameters = new HashMap<>();
        // Empty or null optional values are left out of the query rather than sent blank.
        if (!TextUtils.isEmpty(regionCode)) {
            parameters.put("regionCode", regionCode);
        }
        // Always sent, even as 0 for an unrecognised grade.
        parameters.put("schoolType", String.valueOf(type));
        if (!TextUtils.isEmpty(searchKey)) {
            parameters.put("schoolName", searchKey);
        }
        return builder
                .setAction(TextUtils.isEmpty(searchKey) ? "get_school_list" : "search_school_list")
                .setUrl(StringUtil.appendQueryParameters("http://203.0.113.1:8080/sys/listSchoolByCriteria", parameters))
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            String data = json.optString("data");
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.parseJson(data,
                        new TypeToken<List<SchoolListData>>() {}.getType());
            }
            return null;
        }
    }
}

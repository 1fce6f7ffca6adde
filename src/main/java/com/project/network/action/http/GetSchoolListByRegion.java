/*
 * Fetches the schools of one region, given as a regionCode query parameter. The code is fixed at
 * construction and is always placed in the query, unlike GetSchoolList, where the region is
 * optional. The parser returns the "data" array as SchoolListData, or null when that field is
 * absent or empty.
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

public class GetSchoolListByRegion implements HttpManager.HttpBuilder {

    /**
     * Public and final, so callers can read back which region a response belongs to.
     */
    public final String regionCode;

    public GetSchoolListByRegion(String regionCode) {
        this.regionCode = regionCode;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("regionCode", regionCode);
        return builder.setAction("get_school_list_by_region")
                .setUrl(StringUtil.appendQueryParameters("http://203.0.113.1:8080/sys/getSchoolByRegionCode", parameters))
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            // There is no ErrorInfo check here, so an error response without a "data" field yields
            // null just like an empty answer.
            String data = json.optString("data");
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.parseJson(data,
                        new TypeToken<List<SchoolListData>>() {}.getType());
            }
            return null;
        }
    }
}

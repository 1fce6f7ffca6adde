/*
 * Requests one page of a user's account records as form fields and parses the "result" array into
 * MoneyDetail objects. The account type chosen at construction and the public page object are both
 * read each time buildForm runs. A caller can therefore move the page and send the same builder
 * again to fetch later pages.
 */
package com.project.network.action.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.http.HttpJsonParser;

import engine.android.dao.util.Page;
import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.framework.protocol.http.MoneyDetail;
import engine.android.framework.util.GsonUtil;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

import java.util.List;

import org.json.JSONObject;

public class GetMoneyDetail implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * These are the two values meant for the type argument, and they are sent unchanged as
     * accountType.
     */
    public static final int TYPE_GOLD = 1;
    public static final int TYPE_MONEY = 2;
    private final int type;
    /**
     * Public so callers can step through pages, because buildForm reads its current page and page
     * size at send time.
     */
    public final Page page;

    public GetMoneyDetail(int type) {
        this.page = new Page(20, Integer.MAX_VALUE);
        this.type = type;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("get_money_detail")
                .setUrl("http://203.0.113.1:8080/homePage/getUserAccountOnlineInfo")
                .setEntity(this)
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return new Parser();
    }

    @Override
    public void buildForm(HttpConnectorBuilder.FormEntity.Form form) {
        // The user id is read from the session when the form is built, not when this object is
        // created.
        form.addParameter("userId", MySession.getUser().id);
        form.addParameter("accountType", type);
        form.addParameter("pageNum", page.getCurrentPage());
        form.addParameter("pageSize", page.getPageSize());
    }

    private class Parser extends HttpJsonParser {
        @Override
        protected Object parse(JSONObject json) throws Exception {
            ErrorInfo errorInfo = ErrorInfo.parse(json);
            if (errorInfo != null) {
                return errorInfo;
            }
            String data = json.optString("result");
            // An absent or empty "result" gives null rather than an empty list.
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.parseJson(data,
                        new TypeToken<List<MoneyDetail>>() {}.getType());
            }
            return null;
        }
    }
}

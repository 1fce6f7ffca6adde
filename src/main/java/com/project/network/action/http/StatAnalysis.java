/*
 * Sends an analytics event and label, with device and app details, as a form post with no reply
 * parser. StatUtil is the entry point: each of its page methods builds a StatAnalysis with a fixed
 * event and label and hands it to the app's HttpManager. Device data and the session user are read
 * when the form is built, not when the event object is created.
 */
package com.project.network.action.http;

import com.project.app.MyApp;
import com.project.app.MyContext;
import com.project.app.MySession;
import com.project.storage.db.User;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;
import engine.android.util.AndroidUtil;
import engine.android.util.os.DeviceUtil;

/**
 * 统计埋点：/sys/buryingPointRecord
 */
public class StatAnalysis implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Event category such as "page", sent as the event field alongside its label.
     */
    private final String event;
    private final String label;

    public StatAnalysis(String event, String label) {
        this.event = event;
        this.label = label;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction(ACTION)
                .setUrl(URL)
                .setEntity(this)
                .build();
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("deviceId", DeviceUtil.getDeviceId());
        form.addParameter("deviceName", DeviceUtil.getDeviceInfo());
        form.addParameter("deviceType", "Android");

        final User user = MySession.getUser();
        // The userId field is left out entirely when no user is in session, for example on the
        // login page.
        if (user != null) {
            form.addParameter("userId", user.id);
        }

        form.addParameter("appVersion", AndroidUtil.getVersionName(MyContext.getContext()));
        form.addParameter("event", event);
        form.addParameter("label", label);
    }

    @Override
    public HttpParser buildParser() {
        return null;
    }

    public static class StatUtil {

        public static void pageLogin() {
            sendEvent(EVENT_PAGE, LABEL_LOGIN);
        }

        public static void pageMain() {
            sendEvent(EVENT_PAGE, LABEL_MAIN);
        }

        /**
         * Builds a fresh request for each call and passes it to the global HttpManager. Nothing is
         * returned to the caller.
         */
        private static void sendEvent(String event, String label) {
            MyApp.global().getHttpManager().sendHttpRequest(new StatAnalysis(event, label));
        }

        /**
         * Label values sent with page events.
         */
        private static final String LABEL_LOGIN = "登录";
        private static final String LABEL_MAIN = "首页";

        private static final String EVENT_PAGE = "page";
        private static final String EVENT_CLICK = "click";
    }

    private static final String ACTION = "stat_analysis";
    private static final String URL = "http://203.0.113.10:8080/sys/buryingPointRecord";
}

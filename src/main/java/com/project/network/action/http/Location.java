/*
 * Uploads the signed-in user's longitude and latitude as form fields.
 */
package com.project.network.action.http;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder;
import engine.android.framework.network.http.HttpManager;
import engine.android.http.HttpConnector;
import engine.android.http.util.HttpParser;

public class Location implements HttpManager.HttpBuilder, HttpConnectorBuilder.FormEntity {

    /**
     * Fixed at construction and sent unchanged each time the form is built.
     */
    public final double longitude, latitude;

    public Location(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public HttpConnector buildConnector(HttpConnectorBuilder builder) {
        return builder.setAction("location") //
                .setUrl("http://203.0.113.10:8080/stu/upPlaces") //
                .setEntity(this) //
                .build();
    }

    @Override
    public HttpParser buildParser() {
        return null;
    }

    @Override
    public void buildForm(Form form) {
        form.addParameter("userId", MySession.getUser().id);
        form.addParameter("longitude", longitude);
        form.addParameter("latitude", latitude);
    }

}

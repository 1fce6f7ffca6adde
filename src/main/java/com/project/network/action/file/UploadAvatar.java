/*
 * Uploads one photo file as a multipart part named "file" to a fixed upload address, resolved
 * through the app's HTTP manager, and returns the reply held in memory. The request is built once
 * in the constructor; exexute sends it and cancel aborts it.
 */
package com.project.network.action.file;

import com.project.app.MyApp;

import engine.android.framework.ui.presenter.PhotoPresenter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadAvatar {
    
    private final HttpPost request;
    
    public UploadAvatar(PhotoPresenter.PhotoInfo info) {
        final MultipartEntity entity = new MultipartEntity();
        // The part is named "file" to match the field the upload address reads.
        entity.addPart(new FormBodyPart("file", new FileBody(info.getPhotoFile())));
        
        request = new HttpPost(MyApp.global().getHttpManager().resolveUrl("http://203.0.113.10:8085/public/file/upload"));
        request.setEntity(entity);
    }
    
    public HttpEntity exexute() throws Exception {
        
        final DefaultHttpClient client = new DefaultHttpClient();
        try {
            final HttpResponse response = client.execute(request);
            final StatusLine status = response.getStatusLine();
            // A status other than 200 returns null rather than throwing, so callers must
            // null-check the result.
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            
            // Buffering keeps the body readable after the finally block shuts the client's
            // connection manager down.
            return new BufferedHttpEntity(response.getEntity());
        } finally {
            // Runs on success, on a non-200 reply and on an exception, so no client is left open.
            client.getConnectionManager().shutdown();
        }
    }
    
    public void cancel() {
        request.abort();
    }
}

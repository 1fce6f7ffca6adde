/*
 * Posts a ready multipart body to the file-upload address, resolved through the app's HTTP
 * manager, and returns the reply held in memory. The request is built once in the constructor;
 * execute sends it and cancel aborts it. Each execute call opens its own client and shuts it down
 * when done.
 */
package com.project.network.action.file;

import com.project.app.MyApp;
import com.project.network.NetworkConfig;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileUploader {
    
    private final HttpPost request;
    
    public FileUploader(MultipartEntity entity) {
        request = new HttpPost(MyApp.global().getHttpManager().resolveUrl(NetworkConfig.FILE_UPLOAD_URL));
        request.setEntity(entity);
    }
    
    public HttpEntity execute() throws Exception {
        
        final DefaultHttpClient client = new DefaultHttpClient();
        try {
            
            final HttpResponse response = client.execute(request);
            final StatusLine status = response.getStatusLine();
            // Any status other than 200 gives null instead of an exception, so callers must check
            // for null.
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            
            // The reply is buffered so it can still be read after the finally block shuts the
            // connection manager down.
            return new BufferedHttpEntity(response.getEntity());
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
    
    public void cancel() {
        request.abort();
    }
}

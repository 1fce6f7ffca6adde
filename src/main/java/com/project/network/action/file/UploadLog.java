/*
 * Packs a log directory into a zip beside it and uploads it through FileUploader, with a
 * "sourceApp" field set to "android". Zipping happens in the constructor, and the zip is deleted
 * once execute finishes, whether or not the upload worked.
 */
package com.project.network.action.file;

import engine.android.util.file.FileManager;
import engine.android.util.secure.ZipUtil;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadLog extends FileUploader {
    
    private final File logZip;
    
    public UploadLog(File logDir) {
        // The entity is built in a static helper because the super call must come first, so the
        // zip is written before this object exists.
        super(getMultipartEntity(logDir));
        
        this.logZip = getLogZip(logDir);
    }
    
    private static MultipartEntity getMultipartEntity(File logDir) {
        final MultipartEntity entity = new MultipartEntity();
        try {
            final File logZip = getLogZip(logDir);
            ZipUtil.zip(logZip, logDir);
            
            entity.addPart(new FormBodyPart("file", new FileBody(logZip)));
            entity.addPart(new FormBodyPart("sourceApp", new StringBody("android")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
    
    private static File getLogZip(File logDir) {
        // Adds ".zip" to the directory's path, e.g. "/data/logs" becomes "/data/logs.zip".
        return new File(logDir.getAbsolutePath() + ".zip");
    }
    
    @Override
    public HttpEntity execute() throws Exception {
        try {
            return super.execute();
        } finally {
            // Runs even when the upload throws, so the zip does not stay on disk.
            FileManager.delete(logZip);
        }
    }
}

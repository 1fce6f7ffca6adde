/*
 * Runs one blocking HTTP request over HttpURLConnection and returns the status code with the whole
 * body read into memory. The setters configure the fields before connect(); a non-null entity
 * turns the request into a POST with a fixed-length body, otherwise the default GET is sent. Each
 * connect() opens a fresh connection and disconnects it on every path, so the same object can
 * connect again.
 */
package engine.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http连接：没有实体时发送GET，设置了实体时发送POST
 */
public class HttpConnector {

    private final String name;
    private String url;
    private byte[] entity;
    private String contentType;
    /**
     * Defaults to 0, which HttpURLConnection treats as no limit for both connecting and reading.
     */
    private int timeout;

    /**
     * @param name 请求名称（动作）
     * @param url 请求地址
     */
    public HttpConnector(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置请求实体，请求方式随之变为POST
     */
    public void setEntity(byte[] entity, String contentType) {
        this.entity = entity;
        this.contentType = contentType;
    }

    /**
     * @param timeout 连接和读取超时（毫秒），0为不限
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public HttpResponse connect() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            if (entity != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Streams the body without buffering and fixes Content-Length to entity.length;
                // writing a different number of bytes makes the request fail.
                conn.setFixedLengthStreamingMode(entity.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(entity);
                } finally {
                    out.close();
                }
            }

            int code = conn.getResponseCode();
            // For status 400 and above the body is on the error stream, since getInputStream
            // throws IOException for such codes; getErrorStream can return null when there is no
            // body, which becomes an empty array.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new HttpResponse(code, in == null ? new byte[0] : read(in));
        } finally {
            // Runs even when writing or reading throws, so the connection is released before the
            // IOException propagates.
            conn.disconnect();
        }
    }

    /**
     * Reads to the end in 4096-byte chunks and closes the stream even when a read fails.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

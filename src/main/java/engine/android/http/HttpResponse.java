/*
 * Holds a response's status code and body bytes; getInputStream wraps the same bytes in a new
 * stream on each call, so the body can be read more than once.
 */
package engine.android.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Http响应：状态码和完整读入的内容
 */
public class HttpResponse {

    private final int statusCode;
    private final byte[] content;

    public HttpResponse(int statusCode, byte[] content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getContent() {
        // Returns the array itself, so changes a caller makes are seen by later getInputStream
        // calls.
        return content;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }
}

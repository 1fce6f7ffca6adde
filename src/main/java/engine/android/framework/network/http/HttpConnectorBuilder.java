/*
 * Collects an action name, a URL and at most one request body, then turns them into an
 * HttpConnector. The two setEntity overloads clear each other, so whichever was called last wins.
 * build writes a form as URL-encoded UTF-8 text, or a JSON entity as UTF-8 JSON, with a matching
 * content type. With neither set, the connector carries no body. The FormEntity fills a Form,
 * which gathers name=value pairs in call order.
 */
package engine.android.framework.network.http;

import engine.android.http.HttpConnector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Http请求构造器：没有实体为GET请求，表单实体为POST表单（UTF-8），JSON实体为POST JSON
 */
public class HttpConnectorBuilder {

    private String action;
    private String url;
    private FormEntity form;
    private JsonEntity json;

    public HttpConnectorBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public HttpConnectorBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpConnectorBuilder setEntity(FormEntity entity) {
        // Clearing json keeps the two entity kinds exclusive, so build never sees both.
        form = entity;
        json = null;
        return this;
    }

    public HttpConnectorBuilder setEntity(JsonEntity entity) {
        json = entity;
        form = null;
        return this;
    }

    public HttpConnector build() {
        HttpConnector connector = new HttpConnector(action, url);
        if (form != null) {
            FormEntity.Form f = new FormEntity.Form();
            // The entity fills a fresh Form on every build, so calling build twice does not
            // duplicate parameters.
            form.buildForm(f);
            connector.setEntity(f.toString().getBytes(StandardCharsets.UTF_8),
                    "application/x-www-form-urlencoded; charset=UTF-8");
        } else if (json != null) {
            connector.setEntity(json.toJson().getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=UTF-8");
        }

        return connector;
    }

    /**
     * 表单实体
     */
    public interface FormEntity {

        void buildForm(Form form);

        /**
         * 表单参数，值为null的参数不发送
         */
        class Form {

            private final StringBuilder sb = new StringBuilder();

            public void addParameter(String name, Object value) {
                // A null value adds nothing at all, not the text null. For example, ("q", "a b")
                // followed by ("n", 2) yields q=a+b&n=2, because URLEncoder turns a space into a
                // plus sign.
                if (value == null) return;
                if (sb.length() > 0) sb.append('&');
                sb.append(encode(name)).append('=').append(encode(String.valueOf(value)));
            }

            private static String encode(String s) {
                try {
                    return URLEncoder.encode(s, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every JVM must support, so this only turns the checked
                    // exception into an unchecked one.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public String toString() {
                return sb.toString();
            }
        }
    }

    /**
     * JSON实体（也是Socket请求的数据）
     */
    public interface JsonEntity {

        String toJson();
    }
}

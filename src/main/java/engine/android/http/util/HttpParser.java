/*
 * Converts an HttpResponse into a result object, letting any Exception propagate.
 */
package engine.android.http.util;

import engine.android.http.HttpResponse;

public interface HttpParser {
	public Object parse(HttpResponse response) throws Exception;
}

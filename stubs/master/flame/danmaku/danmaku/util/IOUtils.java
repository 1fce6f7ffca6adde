// Stand-in for DanmakuFlameMaster's IOUtils (the danmaku library, not served by Maven Central).
package master.flame.danmaku.danmaku.util;

import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /** Closes the stream (null allowed), ignoring errors */
    public static void closeQuietly(InputStream in) {
        if (in == null) return;
        try {
            in.close();
        } catch (IOException e) {
            // ignored
        }
    }
}

// Stand-in for DanmakuFlameMaster's IllegalDataException (the danmaku library, not served by Maven
// Central): a loader could not read its data.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}

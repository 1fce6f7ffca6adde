package engine.android.framework.network.http;

/**
 * 框架的Http解析器：解析结果为{@link Failure}时按失败分发
 */
public interface HttpParser extends engine.android.http.util.HttpParser {

    /**
     * 表示服务器返回了失败的结果
     */
    interface Failure {}
}

package engine.android.library;

/**
 * 第三方库功能调用入口
 */
public final class Library {

    private Library() {
    }

    /**
     * Runs a third-party function. The callback may be null when the caller waits for the
     * result elsewhere (e.g. a payment answered through an EventBus event).
     */
    public static <IN, OUT> void callFunction(Function<IN, OUT> function, IN params, Function.Callback<OUT> callback) {
        // Calls the function directly on the caller's thread; the function decides how the result
        // arrives.
        function.doFunction(params, callback);
    }

    /**
     * A third-party function taking IN and answering OUT through its callback.
     */
    public interface Function<IN, OUT> {

        void doFunction(IN params, Callback<OUT> callback);

        interface Callback<OUT> {

            void doResult(OUT result);

            void doError(Throwable e);
        }
    }
}

/*
 * Factory that returns a new PayFunction on every call.
 */
package engine.android.library.qqapi;

public class Pay {

    public static PayFunction FUNCTION() {
        return new PayFunction();
    }

}

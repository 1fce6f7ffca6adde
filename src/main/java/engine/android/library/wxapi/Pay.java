/*
 * Carries payment request fields in IN and returns a new PayFunction per call.
 */
package engine.android.library.wxapi;

public class Pay {

    public static class IN {
        public String prepayId, nonceStr, timeStamp, sign;
    }

    public static PayFunction FUNCTION() {
        return new PayFunction();
    }

}

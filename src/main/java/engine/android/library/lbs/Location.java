package engine.android.library.lbs;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * 百度定位
 */
public class Location {

    public static class IN {
        /** true = one fix, then the client stops; false = continuous updates */
        public boolean once;
    }

    public static class OUT {
        public double longitude, latitude;
        public BDLocation location;

        private final LocationClient client;
        private final BDAbstractLocationListener listener;

        OUT(LocationClient client, BDAbstractLocationListener listener) {
            this.client = client;
            this.listener = listener;
        }

        /** Stops the updates of the client that produced this result. */
        public void stopLocation() {
            // The listener is removed before stopping, so it gets no further updates.
            client.unRegisterLocationListener(listener);
            client.stop();
        }
    }

    /**
     * Returns a new function instance on every call.
     */
    public static LocationFunction FUNCTION() {
        return new LocationFunction();
    }
}

/*
 * Fetches the device location through a location client and passes each fix to the callback as a
 * Location.OUT, either once or as repeated updates depending on params.once.
 */
package engine.android.library.lbs;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import engine.android.core.ApplicationManager;
import engine.android.library.Library;

public class LocationFunction implements Library.Function<Location.IN, Location.OUT> {

    LocationFunction() {
    }

    @Override
    public void doFunction(final Location.IN params, final Callback<Location.OUT> callback) {
        final LocationClient locationClient = new LocationClient(ApplicationManager.getMainApplication());
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            // One OUT is made per request and reused, so every fix overwrites its fields and hands
            // the same object to the callback.
            final Location.OUT out = new Location.OUT(locationClient, this);

            @Override
            public void onReceiveLocation(BDLocation location) {
                out.longitude = location.getLongitude();
                out.latitude = location.getLatitude();
                out.location = location;
                callback.doResult(out);
                // In once mode the result is delivered before updates stop, so the caller still
                // gets that first fix.
                if (params.once) {
                    out.stopLocation();
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        // Automatic notification is only turned on when repeated updates are wanted.
        if (!params.once) {
            option.setOpenAutoNotifyMode(3000, 1, 1);
        }
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.SetIgnoreCacheException(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

}

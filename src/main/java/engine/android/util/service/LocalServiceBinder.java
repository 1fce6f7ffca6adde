/*
 * Starts a service and binds to it within the same process, then hands out the service object
 * itself. The connection callback fills the service field only when the bound binder is a
 * LocalBinder, and clears it on disconnect. Until that callback arrives, getService returns null.
 * The intent field marks the started-and-bound state, so each bind or unbind takes effect once per
 * cycle, and the two calls should be paired.
 */
package engine.android.util.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * 启动并绑定本地服务，绑定后可直接取得服务对象（服务的onBind需返回{@link LocalBinder}）
 */
public class LocalServiceBinder<T extends Service> {

    private final Context context;
    private Intent intent;
    /**
     * Set by the connection callback after binding completes, not by bindAndStartService itself.
     */
    private T service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        @SuppressWarnings("unchecked")
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Any other binder type leaves service null.
            if (binder instanceof LocalBinder) {
                service = (T) ((LocalBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public LocalServiceBinder(Context context) {
        this.context = context;
    }

    public void bindAndStartService(Class<? extends T> serviceClass) {
        // A second call while already bound is ignored.
        if (intent != null) return;
        intent = new Intent(context, serviceClass);
        // Starting as well as binding keeps the service alive apart from the binding;
        // unbindAndStopService undoes both.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * @return 尚未绑定时返回null
     */
    public T getService() {
        return service;
    }

    public void unbindAndStopService() {
        if (intent == null) return;
        context.unbindService(connection);
        context.stopService(intent);
        intent = null;
        service = null;
    }

    /**
     * 本地服务的Binder，持有服务对象
     */
    public static class LocalBinder extends Binder {

        private final Service service;

        public LocalBinder(Service service) {
            this.service = service;
        }

        public Service getService() {
            return service;
        }
    }
}

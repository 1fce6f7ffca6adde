/*
 * An AsyncTaskLoader base that caches the last delivered collection and reloads when told its
 * source changed. onStartLoading registers the observer, redelivers any cached data, and forces a
 * load if a change is pending or nothing is cached. onReset cancels the load, unregisters the
 * observer and drops the cache. The observing flag keeps register and unregister calls paired.
 */
package engine.android.core.extra;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

/**
 * 数据加载器
 * <p>
 * 在后台加载一组数据，并在数据源变化时（{@link DataChangeObserver}）重新加载。
 */
public abstract class JavaBeanLoader<T> extends AsyncTaskLoader<Collection<T>> {

    private Collection<T> data;

    private DataChangeObserver observer;

    private boolean observing;

    public JavaBeanLoader(Context context) {
        super(context);
    }

    /**
     * 设置数据源观察者（替换之前的观察者），加载器启动期间一直注册
     */
    public void setDataChangeObserver(DataChangeObserver observer) {
        // The old observer is unregistered before being replaced, so it never stays registered.
        stopObserving();
        this.observer = observer;
        if (isStarted()) {
            startObserving();
        }
    }

    /**
     * 数据源已变化，重新加载（可在任意线程调用）
     */
    protected void refresh() {
        // onContentChanged is meant for the main thread; from any other thread it is posted there
        // instead of called directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onContentChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onContentChanged();
                }
            });
        }
    }

    @Override
    public void deliverResult(Collection<T> data) {
        // Results that arrive after reset are dropped so the cache stays empty.
        if (isReset()) {
            return;
        }

        this.data = data;
        if (isStarted()) {
            // While stopped, the result is only cached; the next onStartLoading delivers it.
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        startObserving();
        if (data != null) {
            deliverResult(data);
        }

        // takeContentChanged also clears the pending flag, so a change reported while stopped
        // causes exactly one reload on restart.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        stopObserving();
        data = null;
    }

    private void startObserving() {
        if (observer != null && !observing) {
            observer.registerObserver(getContext());
            observing = true;
        }
    }

    private void stopObserving() {
        if (observer != null && observing) {
            observer.unregisterObserver(getContext());
            observing = false;
        }
    }

    /**
     * 数据源观察者
     */
    public static abstract class DataChangeObserver {

        public abstract void registerObserver(Context context);

        public abstract void unregisterObserver(Context context);
    }
}

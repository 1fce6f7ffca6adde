/*
 * Creates its value lazily on the first get, using double-checked locking on a volatile field so
 * concurrent callers see one instance; create runs again only if it returned null.
 */
package engine.android.util.extra;

/**
 * 延迟创建的单例（线程安全）
 */
public abstract class Singleton<T> {

    private volatile T instance;

    protected abstract T create();

    public final T get() {
        T t = instance;
        if (t == null) {
            synchronized (this) {
                t = instance;
                if (t == null) {
                    instance = t = create();
                }
            }
        }

        return t;
    }
}

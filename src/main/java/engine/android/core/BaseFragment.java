/*
 * A Fragment base that owns a list of Presenters and forwards its lifecycle to them, and exposes
 * the host Activity through getCallbacks when it implements Callbacks. addPresenter sets the
 * presenter's back-reference and calls onCreate at once, and also onStart if the fragment is
 * already started, so late additions catch up with the current state. onStart, onStop, onDestroy
 * and onActivityResult each iterate over a copy of the list, so a presenter may add others during
 * a callback without breaking the loop. onDestroy then empties the list.
 */
package engine.android.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类，管理与其生命周期绑定的Presenter
 */
public class BaseFragment extends Fragment {

    /**
     * 宿主Activity实现此接口（或其子接口）以接收Fragment的回调
     */
    public interface Callbacks {}

    /**
     * 子页面把数据变化回传给调用者
     */
    public interface Listener<T> {

        void update(T data);
    }

    /**
     * 业务处理层，生命周期跟随宿主Fragment
     */
    public static class Presenter<T extends BaseFragment> {

        /**
         * The host fragment, set by BaseFragment.addPresenter; it stays null until the presenter
         * is added.
         */
        private T callbacks;

        /**
         * @return 宿主Fragment
         */
        public T getCallbacks() {
            return callbacks;
        }

        /** 加入宿主时调用 */
        protected void onCreate(Context context) {}

        protected void onStart() {}

        protected void onStop() {}

        protected void onDestroy() {}

        protected void onActivityResult(int requestCode, int resultCode, Intent data) {}
    }

    private final List<Presenter<?>> presenters = new ArrayList<Presenter<?>>();

    private Callbacks callbacks;

    /**
     * True between onStart and onStop; addPresenter uses it to decide whether a new presenter must
     * be started immediately.
     */
    private boolean started;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An Activity that does not implement Callbacks leaves this null, so callers of
        // getCallbacks must check for null.
        callbacks = activity instanceof Callbacks ? (Callbacks) activity : null;
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    /**
     * @return 实现了{@link Callbacks}的宿主Activity，没有则为null
     */
    public Callbacks getCallbacks() {
        return callbacks;
    }

    /**
     * 加入Presenter并立即调用其onCreate
     */
    @SuppressWarnings("unchecked")
    public <P extends Presenter<?>> P addPresenter(P presenter) {
        ((Presenter<BaseFragment>) presenter).callbacks = this;
        presenters.add(presenter);
        // getActivity is null while the fragment is not attached, so onCreate may receive a null
        // context.
        presenter.onCreate(getActivity());
        if (started) presenter.onStart();
        return presenter;
    }

    /**
     * 实例化并加入Presenter（需要无参构造函数）
     */
    public <P extends Presenter<?>> P addPresenter(Class<P> cls) {
        try {
            // getDeclaredConstructor together with setAccessible also reaches private or
            // package-private no-arg constructors. A missing constructor or one that throws ends
            // in a RuntimeException naming the class.
            Constructor<P> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return addPresenter(c.newInstance());
        } catch (Exception e) {
            throw new RuntimeException("Cannot instantiate presenter " + cls.getName(), e);
        }
    }

    /**
     * @return 第一个该类型的Presenter，没有则为null
     */
    public <P extends Presenter<?>> P getPresenter(Class<P> cls) {
        for (Presenter<?> presenter : presenters) {
            // isInstance also matches subclasses, so the earliest added presenter assignable to
            // cls is returned.
            if (cls.isInstance(presenter)) return cls.cast(presenter);
        }

        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        for (Presenter<?> presenter : new ArrayList<Presenter<?>>(presenters)) presenter.onStart();
    }

    @Override
    public void onStop() {
        // The flag is cleared before the presenters stop, so a presenter added from inside their
        // onStop is not started.
        started = false;
        for (Presenter<?> presenter : new ArrayList<Presenter<?>>(presenters)) presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        for (Presenter<?> presenter : new ArrayList<Presenter<?>>(presenters)) presenter.onDestroy();
        // Presenters keep their reference to this fragment, but once the list is cleared no later
        // lifecycle call reaches them.
        presenters.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Presenter<?> presenter : new ArrayList<Presenter<?>>(presenters)) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}

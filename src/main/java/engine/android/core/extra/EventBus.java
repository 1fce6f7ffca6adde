package engine.android.core.extra;

import android.os.Handler;
import android.os.Looper;

import engine.android.core.ApplicationManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线
 * <p>
 * 可在任意线程post，事件总是稍后在主线程分发给分发时已注册的所有处理器。
 */
public class EventBus {

    private static EventBus defaultBus;

    /**
     * The Application the default bus was made for, compared by identity.
     */
    private static Object defaultBusApp;

    private final CopyOnWriteArrayList<EventProcessor> processors
            = new CopyOnWriteArrayList<EventProcessor>();

    /**
     * One bus per Application: processors left registered by an earlier Application (each
     * Robolectric test has its own) get none of the current one's events.
     */
    public static synchronized EventBus getDefault() {
        Object app = ApplicationManager.getMainApplication();
        // A different Application, or null after a non-null one, replaces the bus. Processors on
        // the old bus are dropped.
        if (defaultBus == null || defaultBusApp != app) {
            defaultBus = new EventBus();
            defaultBusApp = app;
        }

        return defaultBus;
    }

    public void register(EventProcessor processor) {
        // Registering the same processor twice still delivers each event to it once.
        processors.addIfAbsent(processor);
    }

    public void unregister(EventProcessor processor) {
        processors.remove(processor);
    }

    public void post(final Event event) {
        // Always posted, even from the main thread, so processors never run inside the post call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot taken when the round starts, so processors registered during
                // the round miss this event.
                for (EventProcessor processor : processors) {
                    // A processor removed by an earlier one in this round gets nothing.
                    if (processors.contains(processor)) {
                        processor.process(event);
                    }
                }
            }
        });
    }

    /**
     * 事件
     */
    public static class Event {

        public final String action;

        /** 状态码（成功/失败等） */
        public final int status;

        public final Object param;

        public Event(String action, int status, Object param) {
            this.action = action;
            this.status = status;
            this.param = param;
        }
    }

    /**
     * 事件处理器
     */
    public interface EventProcessor {

        void process(Event event);
    }
}

/*
 * Binds views and click handlers into Activities, Dialogs, Fragments, Views, or any object given
 * an explicit root view. inject picks a ViewFinder for the kind of target, then looks up an
 * IInjector for the target's class in a cache. On a miss, findInjector walks the class and its
 * superclasses, stopping at android. and java. classes, and instantiates the first generated
 * $$Injector it finds. When none exists, the shared ReflectionInjector is cached instead; it reads
 * the InjectView fields and OnClick methods on every call.
 */
package engine.android.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;

import engine.android.core.annotation.IInjector;
import engine.android.core.annotation.IInjector.ViewFinder;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视图注入
 * <p>
 * 绑定类按 包名 + "." + 类名 + "$$Injector" 查找，沿父类向上直到找到为止；
 * 整条继承链都没有绑定类时，通过反射读取 {@link InjectView} 和 {@link OnClick}。
 */
public final class Injector {

    /** Binder per target class; REFLECTION marks classes that have none in their chain. */
    private static final ConcurrentHashMap<Class<?>, IInjector<Object>> binders
            = new ConcurrentHashMap<Class<?>, IInjector<Object>>();

    /**
     * Holds no state, so one instance serves every class that lacks a binder.
     */
    private static final IInjector<Object> REFLECTION = new ReflectionInjector();

    private Injector() {}

    /**
     * 注入Activity、Dialog、Fragment（视图已创建）或View自身
     */
    public static void inject(Object target) {
        ViewFinder<Object> finder;
        if (target instanceof Activity) {
            finder = new ViewFinder<Object>() {
                @Override
                public View findViewById(Object target, int id) {
                    return ((Activity) target).findViewById(id);
                }
            };
        } else if (target instanceof Dialog) {
            finder = new ViewFinder<Object>() {
                @Override
                public View findViewById(Object target, int id) {
                    return ((Dialog) target).findViewById(id);
                }
            };
        } else if (target instanceof Fragment) {
            finder = new ViewFinder<Object>() {
                @Override
                public View findViewById(Object target, int id) {
                    // getView is null before the view is created and after it is destroyed, so a
                    // Fragment must be injected while its view exists.
                    return ((Fragment) target).getView().findViewById(id);
                }
            };
        } else if (target instanceof View) {
            finder = new ViewFinder<Object>() {
                @Override
                public View findViewById(Object target, int id) {
                    return ((View) target).findViewById(id);
                }
            };
        } else {
            // Any other object needs the two-argument inject with an explicit root view.
            throw new IllegalArgumentException("No view to inject into " + target.getClass().getName());
        }

        getInjector(target.getClass()).inject(target, finder);
    }

    /**
     * 在指定视图中查找并注入
     */
    public static void inject(Object target, final View root) {
        // Works for any target type, including plain holder objects, because only the given root
        // is searched.
        getInjector(target.getClass()).inject(target, new ViewFinder<Object>() {
            @Override
            public View findViewById(Object target, int id) {
                return root.findViewById(id);
            }
        });
    }

    private static IInjector<Object> getInjector(Class<?> cls) {
        // The cache is keyed by the exact runtime class, so each subclass gets its own entry even
        // when it resolves to a superclass's binder.
        IInjector<Object> injector = binders.get(cls);
        if (injector == null) {
            injector = findInjector(cls);
            binders.put(cls, injector);
        }

        return injector;
    }

    @SuppressWarnings("unchecked")
    private static IInjector<Object> findInjector(Class<?> cls) {
        for (Class<?> c = cls; isAppClass(c); c = c.getSuperclass()) {
            Package p = c.getPackage();
            // Only the simple name is used, so for app.ui.MainActivity the name is
            // app.ui.MainActivity$$Injector, and a nested class Inner in package app.ui maps to
            // app.ui.Inner$$Injector.
            String name = (p == null ? "" : p.getName() + ".") + c.getSimpleName() + "$$Injector";
            try {
                // The class is loaded with the target class's own loader and initialised.
                // ClassNotFoundException moves on to the superclass. Any other failure, such as
                // the binder lacking an accessible no-arg constructor or not being an IInjector,
                // aborts.
                Class<?> binder = Class.forName(name, true, c.getClassLoader());
                return (IInjector<Object>) binder.newInstance();
            } catch (ClassNotFoundException e) {
                // Try the superclass.
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + name, e);
            }
        }

        // Also reached at once when the target's own class is a platform class.
        return REFLECTION;
    }

    /** Platform classes (android.*, java.*) carry neither binders nor annotations. */
    private static boolean isAppClass(Class<?> c) {
        if (c == null) return false;
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    /**
     * 反射注入（用于没有绑定类的类）
     */
    private static class ReflectionInjector implements IInjector<Object> {

        @Override
        public void inject(final Object target, ViewFinder<Object> finder) {
            // Each class in the chain contributes only its declared members, so private annotated
            // fields and methods of superclasses are bound as well.
            for (Class<?> c = target.getClass(); isAppClass(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    InjectView inject = field.getAnnotation(InjectView.class);
                    if (inject != null) {
                        field.setAccessible(true);
                        try {
                            // A view that is not found is stored as null. A field of an
                            // incompatible type makes set throw IllegalArgumentException, which is
                            // not caught here.
                            field.set(target, finder.findViewById(target, inject.value()));
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

                for (final Method method : c.getDeclaredMethods()) {
                    OnClick onClick = method.getAnnotation(OnClick.class);
                    if (onClick != null) {
                        method.setAccessible(true);
                        // A single listener per method is shared by all of that method's ids.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(target, method, v);
                            }
                        };
                        for (int id : onClick.value()) {
                            // Every listed id must exist under the finder's root, otherwise the
                            // null view throws a NullPointerException here.
                            finder.findViewById(target, id).setOnClickListener(listener);
                        }
                    }
                }
            }
        }

        private static void invoke(Object target, Method method, View v) {
            try {
                // A method with no parameters is called bare; any other is handed the clicked
                // View, so such a method must take exactly one parameter that accepts a View.
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, v);
                }
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the handler's own RuntimeException or Error
                // reaches the click caller unchanged; checked exceptions are wrapped in a
                // RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void stash(Object target, boolean flag, java.util.Map<String, Object> map) {}

        @Override
        public void onRestoreDialogShowing(Object target, String tag) {}
    }
}

/*
 * Extends the core loader with a DAO template so subclasses can reload when stored data of a given
 * class changes. Calling listen installs an observer whose register and unregister hooks add or
 * remove it as that class's DAO listener.
 */
package engine.android.dao.util;

import android.content.Context;

import engine.android.dao.DAOTemplate;

public abstract class JavaBeanLoader<D> extends engine.android.core.extra.JavaBeanLoader<D> {
    
    protected final DAOTemplate dao;

    public JavaBeanLoader(Context context, DAOTemplate dao) {
        super(context);
        this.dao = dao;
    }

    protected <T> void listen(Class<T> cls) {
        setDataChangeObserver(new DBChangeObserver<T>(cls));
    }

    protected class DBChangeObserver<T> extends DataChangeObserver implements DAOTemplate.DAOListener {

        private final Class<T> cls;

        public DBChangeObserver(Class<T> cls) {
            this.cls = cls;
        }

        @Override
        public void registerObserver(Context context) {
            dao.registerListener(cls, this);
        }

        @Override
        public void unregisterObserver(Context context) {
            dao.unregisterListener(cls, this);
        }

        @Override
        public void onChange() {
            // Each change the DAO reports for cls leads to a reload through the loader's refresh.
            refresh();
        }
    }
}

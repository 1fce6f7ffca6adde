/*
 * Maps annotated Java classes to SQLite tables and runs inserts, updates, deletes and queries on
 * them through one SQLiteOpenHelper. getTable parses each entity class into a cached Table whose
 * Property list drives table creation, binding values into ContentValues and reading rows back
 * into new instances. Each write goes through notifyChange, which either dispatches to that
 * class's registered listeners at once or, inside execute, merges the change flags into a
 * per-thread Transaction that is dispatched only after the outermost level commits.
 * DAOQueryBuilder builds query conditions, and toArgs turns their values into bound string
 * arguments.
 */
package engine.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import engine.android.core.util.LogFactory;
import engine.android.dao.annotation.DAOPrimaryKey;
import engine.android.dao.annotation.DAOProperty;
import engine.android.dao.annotation.DAOTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据库操作模板
 * <p>
 * 按注解（{@link DAOTable}、{@link DAOProperty}、{@link DAOPrimaryKey}）把Java对象映射到SQLite表，
 * 所有取值都以参数绑定。数据变化时通知该表（按实体类）的监听器。
 */
public class DAOTemplate {

    /** 监听的变化：新增 */
    public static final int INSERT = 1;
    /** 监听的变化：删除 */
    public static final int DELETE = 2;
    /** 监听的变化：修改 */
    public static final int UPDATE = 4;
    /** 监听的变化：所有 */
    public static final int ALL = INSERT | DELETE | UPDATE;

    /**
     * Static, so the parsed mapping of an entity class is shared by every DAOTemplate instance and
     * keyed by that class.
     */
    private static final ConcurrentHashMap<Class<?>, Table> tables
            = new ConcurrentHashMap<Class<?>, Table>();

    private final SQLiteOpenHelper helper;

    /**
     * Listeners per entity class; CopyOnWriteArrayList lets dispatchChange iterate while another
     * thread registers or unregisters, without locking.
     */
    private final ConcurrentHashMap<Class<?>, CopyOnWriteArrayList<ListenerEntry>> listeners
            = new ConcurrentHashMap<Class<?>, CopyOnWriteArrayList<ListenerEntry>>();

    /** Changes made inside execute() on this thread, sent once the transaction commits. */
    private final ThreadLocal<Transaction> transaction = new ThreadLocal<Transaction>();

    /**
     * @param name 数据库文件名
     * @param version 数据库版本（升级时重建所有表）
     * @param tableClasses 数据库中的表（实体类）
     */
    public DAOTemplate(Context context, String name, int version, final Class<?>... tableClasses) {
        // The helper opens nothing here; onCreate or onUpgrade runs when getDataBase first opens
        // the database file.
        helper = new SQLiteOpenHelper(context, name, null, version) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> cls : tableClasses) {
                    db.execSQL(getTable(cls).createSQL());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade discards all data whatever oldVersion is: each listed table is
                // dropped and then rebuilt by onCreate. Tables not in tableClasses are left as
                // they are.
                for (Class<?> cls : tableClasses) {
                    db.execSQL("DROP TABLE IF EXISTS " + quote(getTable(cls).name));
                }

                onCreate(db);
            }
        };
    }

    /**
     * 打开数据库（首次打开时建表）
     */
    public SQLiteDatabase getDataBase() {
        // Every operation calls this instead of keeping the database, so the first operation after
        // close() opens it again.
        return helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * 保存（插入一行），自增主键会写回对象
     */
    public boolean save(Object bean) {
        Table table = getTable(bean.getClass());
        // With autoincrement the key column is removed so SQLite assigns the next id; otherwise
        // the bean's own key value, possibly null, is inserted.
        ContentValues values = table.getValues(bean, table.properties);
        if (table.autoincrement) {
            values.remove(table.primaryKey.column);
        }

        // insertOrThrow raises SQLException on a constraint failure such as a duplicate key, so a
        // failed insert throws and the only return value is true.
        long rowId = getDataBase().insertOrThrow(quote(table.name), null, values);
        if (table.autoincrement) {
            // The rowid equals the INTEGER PRIMARY KEY, so the bean gets its new id; e.g. if 2 is
            // the largest id the table has ever used, the key field becomes 3.
            table.primaryKey.setRowId(bean, rowId);
        }

        // Inside execute this only records INSERT; listeners hear of it after the outermost
        // commit.
        notifyChange(bean.getClass(), INSERT);
        return true;
    }

    /**
     * 按主键修改
     *
     * @param columns 要修改的列，不指定时修改所有列
     * @return 是否有行被修改
     */
    public boolean update(Object bean, String... columns) {
        Table table = getTable(bean.getClass());
        Property primaryKey = table.requirePrimaryKey();
        List<Property> properties;
        // Null or empty means every property. The names are column names, not field names, and an
        // unknown one throws from getProperty before anything is written.
        if (columns == null || columns.length == 0) {
            properties = table.properties;
        } else {
            properties = new ArrayList<Property>(columns.length);
            for (String column : columns) {
                properties.add(table.getProperty(column));
            }
        }

        ContentValues values = table.getValues(bean, properties);
        // The key only selects the row in the WHERE clause; removing it keeps the key unchanged
        // even when the caller lists the key column.
        values.remove(primaryKey.column);

        // rows is 0 when the bean's key is not in the table, and then no UPDATE reaches the
        // listeners.
        int rows = getDataBase().update(quote(table.name), values,
                quote(primaryKey.column) + " = ?", new String[] { primaryKey.getArg(bean) });
        if (rows > 0) {
            notifyChange(bean.getClass(), UPDATE);
        }

        return rows > 0;
    }

    /**
     * 按主键删除
     *
     * @return 是否有行被删除
     */
    public boolean delete(Object bean) {
        Table table = getTable(bean.getClass());
        Property primaryKey = table.requirePrimaryKey();
        // Only the primary key value is used and other fields of bean are ignored; listeners are
        // told only when a row was actually removed.
        int rows = getDataBase().delete(quote(table.name),
                quote(primaryKey.column) + " = ?", new String[] { primaryKey.getArg(bean) });
        if (rows > 0) {
            notifyChange(bean.getClass(), DELETE);
        }

        return rows > 0;
    }

    /**
     * 清空表
     */
    public void resetTable(Class<?> cls) {
        // A null where clause deletes every row; unlike delete(Object), DELETE is sent even when
        // the table was already empty.
        getDataBase().delete(quote(getTable(cls).name), null, null);
        notifyChange(cls, DELETE);
    }

    /**
     * 查询
     */
    public <T> DAOQueryBuilder<T> find(Class<T> cls) {
        // Each call returns a fresh builder, so conditions and ordering never carry over from one
        // query to the next.
        return new DAOQueryBuilder<T>(cls);
    }

    /**
     * 查找某列等于某值的第一条记录
     *
     * @return 没有时为null
     */
    public <T> T findItemByProperty(Class<T> cls, String column, Object value) {
        // Looking the column up through getProperty rejects unknown names; the value itself is
        // bound as a ? argument.
        String name = getTable(cls).getProperty(column).column;
        // get() limits the query to one row; with no ordering, SQLite decides which matching row
        // comes first.
        return find(cls).where(quote(name) + " = ?", value).get();
    }

    /**
     * 在一个数据库事务中执行，出现异常或返回false时回滚
     *
     * @return 事务是否已提交
     */
    public boolean execute(DAOTransaction transaction) {
        // The state is per thread, so a nested execute on the same thread joins the outer state,
        // while another thread gets its own.
        Transaction state = this.transaction.get();
        if (state == null) {
            this.transaction.set(state = new Transaction());
        }

        SQLiteDatabase db = getDataBase();
        boolean success = false;
        // SQLite nests beginTransaction on one connection and commits only when the outermost
        // endTransaction runs with every level marked successful.
        state.depth++;
        db.beginTransaction();
        try {
            // A false return or any Exception leaves this level unmarked, so endTransaction rolls
            // it back; the exception is logged, not rethrown, and this level's success stays
            // false.
            if (transaction.execute(this)) {
                db.setTransactionSuccessful();
                success = true;
            }
        } catch (Exception e) {
            LogFactory.LOG.log("DAOTransaction", e);
        } finally {
            // Being in finally, this closes the level and lowers depth even when an Error escapes
            // the callback uncaught.
            db.endTransaction();
            state.depth--;
        }

        if (!success) {
            // A failed nested transaction makes SQLite roll back the outermost one as well.
            state.failed = true;
        }

        // Only the outermost call dispatches. E.g. the outer level saves A, the inner level saves
        // B and returns true, then the outer returns true: depth goes 1, 2, 1, 0, and the
        // listeners of A and of B each hear INSERT once. Had the inner level failed, nothing would
        // be dispatched and the outer call would return false.
        if (state.depth == 0) {
            this.transaction.remove();
            // At the outermost level the result reflects every level, so it is false even when
            // this level succeeded if any nested level failed.
            success = !state.failed;
            if (success) {
                // The LinkedHashMap keeps the order in which classes first changed, and the flags
                // of each class are already merged, so each matching listener is called once per
                // commit.
                for (Map.Entry<Class<?>, Integer> entry : state.changes.entrySet()) {
                    dispatchChange(entry.getKey(), entry.getValue());
                }
            }
        }

        return success;
    }

    /**
     * 监听表（实体类）的所有变化
     */
    public void registerListener(Class<?> cls, DAOListener listener) {
        registerListener(cls, listener, ALL);
    }

    /**
     * 监听表（实体类）的变化
     *
     * @param flags {@link #INSERT}、{@link #DELETE}、{@link #UPDATE}的组合
     */
    public void registerListener(Class<?> cls, DAOListener listener, int flags) {
        // putIfAbsent makes concurrent first registrations for one class share a single list.
        CopyOnWriteArrayList<ListenerEntry> list = listeners.get(cls);
        if (list == null) {
            CopyOnWriteArrayList<ListenerEntry> newList = new CopyOnWriteArrayList<ListenerEntry>();
            list = listeners.putIfAbsent(cls, newList);
            if (list == null) list = newList;
        }

        // Removing any existing entry first means that registering the same listener again
        // replaces its flags instead of adding a second entry.
        unregisterListener(cls, listener);
        list.add(new ListenerEntry(listener, flags));
    }

    public void unregisterListener(Class<?> cls, DAOListener listener) {
        CopyOnWriteArrayList<ListenerEntry> list = listeners.get(cls);
        if (list != null) {
            for (ListenerEntry entry : list) {
                // Identity comparison, not equals: only the very same listener object is removed.
                if (entry.listener == listener) {
                    list.remove(entry);
                }
            }
        }
    }

    /**
     * 通知表（实体类）的所有监听器
     */
    public void notifyChange(Class<?> cls) {
        // Sends all three flags, so every listener of the class is called; inside execute the call
        // is deferred like any other change.
        notifyChange(cls, ALL);
    }

    private void notifyChange(Class<?> cls, int change) {
        Transaction state = transaction.get();
        if (state != null) {
            Integer pending = state.changes.get(cls);
            // Flags are OR-ed, e.g. INSERT (1) then DELETE (2) in one transaction store 3, which
            // reaches listeners registered for either change.
            state.changes.put(cls, pending == null ? change : pending | change);
        } else {
            dispatchChange(cls, change);
        }
    }

    private void dispatchChange(Class<?> cls, int change) {
        CopyOnWriteArrayList<ListenerEntry> list = listeners.get(cls);
        if (list != null) {
            for (ListenerEntry entry : list) {
                // A listener runs when its flags share any bit with the change, so a listener for
                // UPDATE (4) ignores a merged INSERT|DELETE (3).
                if ((entry.flags & change) != 0) {
                    entry.listener.onChange();
                }
            }
        }
    }

    private static String quote(String name) {
        // Wrapping table and column names in double quotes lets SQL keywords serve as identifiers;
        // values never pass through here.
        return "\"" + name + "\"";
    }

    /**
     * Null or no arguments become null, which the query methods take as no bound arguments.
     */
    private static String[] toArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }

        String[] strs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strs[i] = toArg(args[i]);
        }

        return strs;
    }

    /** Column affinity turns these texts back into numbers when compared with a column. */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }

        return String.valueOf(value);
    }

    static Table getTable(Class<?> cls) {
        Table table = tables.get(cls);
        if (table == null) {
            tables.put(cls, table = new Table(cls));
        }

        return table;
    }

    /**
     * 查询条件
     */
    public class DAOQueryBuilder<T> {

        private final Class<T> cls;

        private final Table table;

        /**
         * Each where call replaces the selection and its arguments instead of combining them with
         * the previous ones.
         */
        private String selection;

        private String[] selectionArgs;

        /**
         * Collects ORDER BY terms in call order, e.g. orderBy("age").orderDesc("name") gives "age"
         * ASC, "name" DESC with both names quoted.
         */
        private final StringBuilder orderBy = new StringBuilder();

        DAOQueryBuilder(Class<T> cls) {
            this.cls = cls;
            this.table = getTable(cls);
        }

        /**
         * @param selection SQL条件，取值用?占位
         * @param args 依次绑定到?的值
         */
        public DAOQueryBuilder<T> where(String selection, Object... args) {
            this.selection = selection;
            this.selectionArgs = toArgs(args);
            return this;
        }

        /**
         * 按列升序
         */
        public DAOQueryBuilder<T> orderBy(String column) {
            return order(column, " ASC");
        }

        /**
         * 按列降序
         */
        public DAOQueryBuilder<T> orderDesc(String column) {
            return order(column, " DESC");
        }

        private DAOQueryBuilder<T> order(String column, String direction) {
            if (orderBy.length() > 0) orderBy.append(", ");
            orderBy.append(quote(table.getProperty(column).column)).append(direction);
            return this;
        }

        public List<T> getAll() {
            return query(null);
        }

        /**
         * @return 第一条记录，没有时为null
         */
        public T get() {
            // The limit "1" adds LIMIT 1, so at most one row is read.
            List<T> list = query("1");
            return list.isEmpty() ? null : list.get(0);
        }

        public long getCount() {
            // Counts with the same selection and arguments; the ordering does not matter for a
            // count.
            return DatabaseUtils.queryNumEntries(getDataBase(), quote(table.name), selection, selectionArgs);
        }

        private List<T> query(String limit) {
            // Null columns selects every column; read then matches fields to columns by name.
            Cursor cursor = getDataBase().query(quote(table.name), null, selection, selectionArgs,
                    null, null, orderBy.length() > 0 ? orderBy.toString() : null, limit);
            try {
                // The cursor is closed in finally even when read throws.
                List<T> list = new ArrayList<T>(cursor.getCount());
                while (cursor.moveToNext()) {
                    list.add(table.read(cls, cursor));
                }

                return list;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * 数据变化监听器
     */
    public interface DAOListener {

        void onChange();
    }

    /**
     * 数据库事务
     */
    public interface DAOTransaction {

        /**
         * @return true提交，false回滚
         */
        boolean execute(DAOTemplate dao) throws Exception;
    }

    private static class ListenerEntry {

        final DAOListener listener;

        final int flags;

        ListenerEntry(DAOListener listener, int flags) {
            this.listener = listener;
            this.flags = flags;
        }
    }

    private static class Transaction {

        /**
         * Nesting level of execute calls on this thread; the state is discarded once it drops back
         * to 0.
         */
        int depth;

        /**
         * Stays true once any level fails, so the outermost level then reports failure and
         * dispatches nothing.
         */
        boolean failed;

        final LinkedHashMap<Class<?>, Integer> changes = new LinkedHashMap<Class<?>, Integer>();
    }

    /**
     * 表结构（由实体类的注解得出）
     */
    static class Table {

        final String name;

        /** Every column, primary key included. */
        final List<Property> properties = new ArrayList<Property>();

        Property primaryKey;

        boolean autoincrement;

        private Constructor<?> constructor;

        Table(Class<?> cls) {
            DAOTable table = cls.getAnnotation(DAOTable.class);
            if (table == null) {
                throw new IllegalArgumentException(cls.getName() + " has no @DAOTable");
            }

            // An empty table name falls back to the class's simple name.
            name = table.name().isEmpty() ? cls.getSimpleName() : table.name();

            // Walks up through the superclasses so that inherited annotated fields become columns
            // too; fields of the class itself come before those of its superclasses, and static
            // fields are skipped.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }

                    DAOPrimaryKey key = field.getAnnotation(DAOPrimaryKey.class);
                    DAOProperty property = field.getAnnotation(DAOProperty.class);
                    if (key != null) {
                        // The key stays at its field's position in properties, so CREATE TABLE
                        // lists it where it is found, not necessarily first.
                        primaryKey = new Property(field, key.column());
                        autoincrement = key.autoincrement();
                        properties.add(primaryKey);
                    } else if (property != null) {
                        properties.add(new Property(field, property.column()));
                    }
                }
            }

            // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, so the mapping is
            // rejected here instead of failing at CREATE TABLE.
            if (autoincrement && !"INTEGER".equals(primaryKey.sqlType)) {
                throw new IllegalArgumentException(cls.getName() + ": an autoincrement key must be an integer");
            }
        }

        String createSQL() {
            // E.g. a class User with an autoincrement long id and a String name yields CREATE
            // TABLE IF NOT EXISTS "User" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
            .append(quote(name)).append(" (");
            for (int i = 0; i < properties.size(); i++) {
                Property property = properties.get(i);
                if (i > 0) sb.append(", ");
                sb.append(quote(property.column)).append(' ').append(property.sqlType);
                if (property == primaryKey) {
                    sb.append(" PRIMARY KEY");
                    if (autoincrement) sb.append(" AUTOINCREMENT");
                }
            }

            return sb.append(")").toString();
        }

        Property getProperty(String column) {
            for (Property property : properties) {
                if (property.column.equals(column)) {
                    return property;
                }
            }

            // Lookup is by column name, which differs from the field name when the annotation sets
            // one.
            throw new IllegalArgumentException("No column " + column + " in table " + name);
        }

        Property requirePrimaryKey() {
            if (primaryKey == null) {
                throw new IllegalArgumentException("Table " + name + " has no primary key");
            }

            return primaryKey;
        }

        ContentValues getValues(Object bean, List<Property> properties) {
            ContentValues values = new ContentValues();
            for (Property property : properties) {
                property.putValue(bean, values);
            }

            return values;
        }

        <T> T read(Class<T> cls, Cursor cursor) {
            try {
                // The no-argument constructor is looked up once per Table and reused, and
                // setAccessible lets a private constructor work; a class without one fails with
                // NoSuchMethodException wrapped in a RuntimeException.
                if (constructor == null) {
                    Constructor<?> c = cls.getDeclaredConstructor();
                    c.setAccessible(true);
                    constructor = c;
                }

                T bean = cls.cast(constructor.newInstance());
                for (Property property : properties) {
                    // Columns absent from the cursor are skipped, leaving the field as the
                    // constructor set it.
                    int index = cursor.getColumnIndex(property.column);
                    if (index >= 0) {
                        property.readValue(bean, cursor, index);
                    }
                }

                return bean;
            } catch (RuntimeException e) {
                // Unchecked exceptions pass through unchanged; only checked reflection exceptions
                // are wrapped.
                throw e;
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + cls.getName(), e);
            }
        }
    }

    /**
     * 字段与列
     */
    static class Property {

        final Field field;

        final String column;

        final String sqlType;

        private final Class<?> type;

        Property(Field field, String column) {
            field.setAccessible(true);
            this.field = field;
            // An empty column name falls back to the field's name.
            this.column = column.isEmpty() ? field.getName() : column;
            this.type = field.getType();
            // Unsupported field types fail when the mapping is built, before any SQL runs.
            this.sqlType = sqlType(type);
            if (sqlType == null) {
                throw new IllegalArgumentException("Unsupported type " + type.getName()
                        + " of " + field.getDeclaringClass().getName() + "." + field.getName());
            }
        }

        /**
         * Booleans and every integral type share INTEGER; putValue stores booleans as 1 or 0.
         */
        private static String sqlType(Class<?> type) {
            if (type == boolean.class || type == Boolean.class
            ||  type == byte.class || type == Byte.class
            ||  type == short.class || type == Short.class
            ||  type == int.class || type == Integer.class
            ||  type == long.class || type == Long.class) {
                return "INTEGER";
            } else if (type == float.class || type == Float.class
            ||         type == double.class || type == Double.class) {
                return "REAL";
            } else if (type == String.class) {
                return "TEXT";
            } else if (type == byte[].class) {
                return "BLOB";
            }

            return null;
        }

        private Object get(Object bean) {
            try {
                return field.get(bean);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        private void set(Object bean, Object value) {
            try {
                field.set(bean, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        String getArg(Object bean) {
            return toArg(get(bean));
        }

        void setRowId(Object bean, long rowId) {
            // The long rowid is converted to the key field's declared type so that Field.set
            // accepts it; a boxed Long cannot be assigned to an int field.
            if (type == int.class || type == Integer.class) {
                set(bean, (int) rowId);
            } else if (type == long.class || type == Long.class) {
                set(bean, rowId);
            } else if (type == short.class || type == Short.class) {
                set(bean, (short) rowId);
            } else {
                set(bean, (byte) rowId);
            }
        }

        void putValue(Object bean, ContentValues values) {
            Object value = get(bean);
            // Only fields with wrapper or reference types can be null here, because get boxes
            // primitives.
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Byte) {
                values.put(column, (Byte) value);
            } else if (value instanceof Short) {
                values.put(column, (Short) value);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float) {
                values.put(column, (Float) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else {
                // After the type check in sqlType, byte[] is the only type left for this branch.
                values.put(column, (byte[]) value);
            }
        }

        /** A NULL column leaves a primitive field at its default. */
        void readValue(Object bean, Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                // Wrapper and reference fields get null back, so a NULL column reads as null
                // rather than as 0.
                if (!type.isPrimitive()) set(bean, null);
                return;
            }

            Object value;
            if (type == boolean.class || type == Boolean.class) {
                // Any non-zero integer reads as true.
                value = cursor.getInt(index) != 0;
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else {
                value = cursor.getBlob(index);
            }

            set(bean, value);
        }
    }
}

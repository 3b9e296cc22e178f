// Stand-in for Realm Java (io.realm:realm-android-library): the in-memory record store behind one
// RealmConfiguration. Records are the model objects themselves, kept per model class in insertion
// order; a primary key (the field marked @PrimaryKey) keeps one record a key. Each thread reads it
// through its own view, as Realm keeps one version a thread: the view moves on to the latest commit
// only when the thread refreshes (its own commit, the notice of another thread's commit that its
// looper gets, or opening a Realm on a thread without a looper).
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String name;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Map<Thread, ThreadView> views = new WeakHashMap<>();
    private Map<Class<?>, List<Object>> snapshot;
    private long version;

    private RealmStore(String name) {
        this.name = name;
    }

    static synchronized RealmStore forName(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore(name);
            STORES.put(name, store);
        }
        return store;
    }

    /** The store that holds this very object, or null while it is unmanaged. */
    static synchronized RealmStore holding(Object record) {
        for (RealmStore store : STORES.values()) {
            if (store.contains(record)) {
                return store;
            }
        }
        return null;
    }

    synchronized long version() {
        return version;
    }

    synchronized List<Object> table(Class<?> clazz) {
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    synchronized boolean contains(Object record) {
        List<Object> rows = tables.get(record.getClass());
        if (rows == null) {
            return false;
        }
        for (Object row : rows) {
            if (row == record) {
                return true;
            }
        }
        return false;
    }

    // ---- transactions ----

    synchronized void begin() {
        // Only which records each table holds is copied here, not their field values, so rollback
        // brings back the set of records but leaves any field change made during the transaction
        // in place; Realm's cancelTransaction also undoes field changes.
        snapshot = new HashMap<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    /** Puts back the records each table held when the transaction began. */
    synchronized void rollback() {
        if (snapshot != null) {
            tables.clear();
            tables.putAll(snapshot);
            snapshot = null;
            version++;
        }
    }

    /** Posts the notice of the commit to the looper of every other thread that has a view. */
    void commit() {
        List<ThreadView> others = new ArrayList<>();
        synchronized (this) {
            snapshot = null;
            version++;
            for (Map.Entry<Thread, ThreadView> e : views.entrySet()) {
                if (e.getKey() != Thread.currentThread() && e.getValue().handler != null) {
                    others.add(e.getValue());
                }
            }
        }
        for (ThreadView view : others) {
            view.handler.post(view::refresh);
        }
        RealmList.notifyAllListeners();
    }

    /** The calling thread's view, at the latest version when first asked for. */
    synchronized ThreadView view() {
        ThreadView view = views.get(Thread.currentThread());
        if (view == null) {
            view = new ThreadView();
            views.put(Thread.currentThread(), view);
        }
        return view;
    }

    /** One thread's view of the store: the version its results read, used on that thread only. */
    final class ThreadView {
        final android.os.Handler handler = android.os.Looper.myLooper() == null ? null : new android.os.Handler(android.os.Looper.myLooper());
        private final List<WeakReference<RealmResults<?>>> observed = new ArrayList<>();
        long version = version();

        void observe(RealmResults<?> results) {
            observed.add(new WeakReference<>(results));
        }

        /** Moves on to the latest version and, when that changed it, tells the observed results. */
        void refresh() {
            long latest = version();
            if (latest == version) {
                return;
            }
            version = latest;
            List<RealmResults<?>> toTell = new ArrayList<>();
            for (Iterator<WeakReference<RealmResults<?>>> it = observed.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else {
                    toTell.add(results);
                }
            }
            for (RealmResults<?> results : toTell) {
                results.notifyListeners();
            }
        }
    }

    // ---- writes ----

    /**
     * Stores a copy of the record (and of the model records it links), replacing a stored record
     * with the same primary key when update is true; returns the stored record.
     */
    synchronized <E> E upsert(E record, boolean update, IdentityHashMap<Object, Object> done) {
        if (record == null) {
            return null;
        }
        if (contains(record)) {
            return record;
        }
        Object already = done.get(record);
        if (already != null) {
            @SuppressWarnings("unchecked") E e = (E) already;
            return e;
        }
        List<Object> rows = table(record.getClass());
        Field pk = primaryKey(record.getClass());
        int existing = -1;
        if (pk != null) {
            Object key = read(pk, record);
            for (int i = 0; i < rows.size(); i++) {
                if (Objects.equals(read(pk, rows.get(i)), key)) {
                    existing = i;
                    break;
                }
            }
            if (existing >= 0 && !update) {
                throw new io.realm.exceptions.RealmPrimaryKeyConstraintException(
                        "Primary key value already exists: " + key + " .(" + record.getClass().getSimpleName() + ")");
            }
        }
        // The stored record is a plain instance of the model class, not a proxy. Any thread can
        // read it, and its setters change it outside a write transaction. Realm's managed objects
        // throw IllegalStateException in both cases.
        E stored = newInstance(record);
        done.put(record, stored);
        for (Field f : persistedFields(record.getClass())) {
            Object value = read(f, record);
            if (value instanceof RealmModel) {
                value = upsert(value, true, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? upsert(item, true, done) : item);
                }
                value = list;
            }
            write(f, stored, value);
        }
        if (existing >= 0) {
            rows.set(existing, stored);
        } else {
            rows.add(stored);
        }
        return stored;
    }

    synchronized boolean remove(Object record) {
        List<Object> rows = tables.get(record.getClass());
        if (rows == null) {
            return false;
        }
        for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
            if (it.next() == record) {
                it.remove();
                if (record instanceof RealmObject) {
                    ((RealmObject) record).markRemoved();
                }
                return true;
            }
        }
        return false;
    }

    synchronized void clear(Class<?> clazz) {
        for (Object record : new ArrayList<>(table(clazz))) {
            remove(record);
        }
    }

    synchronized boolean isEmpty() {
        for (List<Object> rows : tables.values()) {
            if (!rows.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    synchronized void clearAll() {
        for (Class<?> clazz : new ArrayList<>(tables.keySet())) {
            clear(clazz);
        }
    }

    // ---- detached copies ----

    static <E> E detachedCopy(E record, IdentityHashMap<Object, Object> done) {
        if (record == null) {
            return null;
        }
        Object already = done.get(record);
        if (already != null) {
            @SuppressWarnings("unchecked") E e = (E) already;
            return e;
        }
        E copy = newInstance(record);
        done.put(record, copy);
        for (Field f : persistedFields(record.getClass())) {
            Object value = read(f, record);
            if (value instanceof RealmModel) {
                value = detachedCopy(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? detachedCopy(item, done) : item);
                }
                value = list;
            }
            write(f, copy, value);
        }
        return copy;
    }

    // ---- reflection over model fields ----

    static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Ignore.class)
                        || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : persistedFields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : persistedFields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    /** The value under a field name; a dotted name follows linked records. */
    static Object valueOf(Object record, String path) {
        Object current = record;
        for (String part : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            current = read(field(current.getClass(), part), current);
        }
        return current;
    }

    static Object read(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E newInstance(E like) {
        return (E) newInstance(like.getClass());
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A model class needs a no-argument constructor: " + clazz.getName(), e);
        }
    }

    static <E> List<E> copyAll(Collection<E> rows) {
        return new ArrayList<>(rows);
    }
}

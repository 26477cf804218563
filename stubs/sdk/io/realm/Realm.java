// Stand-in for io.realm.Realm (realm-android-library: its AAR holds only Android native libraries and
// needs the Realm Gradle transformer). An in-memory store per Realm file path, shared in the process;
// objects are kept by class, read and copied by reflection. Setters on managed objects write through
// unchecked, and cancelTransaction restores which objects exist, not field edits on managed objects.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Gives all Realm instances for one file path a shared Store; writes hold that store's
 * ReentrantLock plus a per-instance snapshot, and commits post callbacks only for the classes
 * touched. Unlike the library, no instance is bound to a thread or checked against one, and no
 * data outlives the process.
 */
public class Realm implements Closeable {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final Store store;
    private final String path;
    private boolean closed;
    private Map<Class<?>, LinkedHashMap<Object, Object>> snapshot;
    private final Set<Class<?>> touched = new HashSet<>();

    private Realm(RealmConfiguration configuration) {
        path = configuration.path;
        synchronized (STORES) {
            Store s = STORES.get(path);
            if (s == null) STORES.put(path, s = new Store(configuration.schemaVersion));
            if (configuration.schemaVersion < s.schemaVersion)
                throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                        + " is less than last set version " + s.schemaVersion + ".");
            s.schemaVersion = configuration.schemaVersion;
            store = s;
        }
    }

    public static synchronized void init(Context context) {
        if (filesDir != null) return;
        filesDir = context.getApplicationContext().getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File filesDir() {
        if (filesDir == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c;
        synchronized (Realm.class) { c = defaultConfiguration; }
        if (c == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        // Unlike the library, which hands out one reference-counted instance per thread, each call
        // builds a separate instance here, and closing one leaves the others open.
        return new Realm(c);
    }

    @Override
    public void close() {
        if (snapshot != null) cancelTransaction();
        closed = true;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (snapshot != null) throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        store.lock.lock();
        synchronized (store) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, Object>> e : store.tables.entrySet())
                snapshot.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
    }

    public void commitTransaction() {
        checkWrite();
        snapshot = null;
        Set<Class<?>> changed = new HashSet<>(touched);
        touched.clear();
        store.lock.unlock();
        store.notifyChanged(changed);
    }

    public void cancelTransaction() {
        checkWrite();
        synchronized (store) {
            store.tables.clear();
            store.tables.putAll(snapshot);
            store.version++;
        }
        snapshot = null;
        touched.clear();
        store.lock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (snapshot != null) cancelTransaction();
            throw e;
        }
    }

    public <E> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field pk = primaryKey(clazz);
        if (pk == null) throw new IllegalStateException(clazz.getSimpleName() + " does not have a primary key defined");
        E object = newInstance(clazz);
        write(pk, object, primaryKeyValue);
        return put(object, false);
    }

    public <E> E copyToRealmOrUpdate(E object) {
        return put(object, true);
    }

    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(put(o, true));
        return out;
    }

    public void insertOrUpdate(Collection<?> objects) {
        for (Object o : objects) put(o, true);
    }

    public <E> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> out = new ArrayList<>();
        // Any object is copied here, managed or not, and only one level deep, so linked objects
        // and lists stay shared; the library rejects unmanaged objects and copies the linked graph
        // as well.
        if (realmObjects != null) for (E o : realmObjects) out.add(copy(o, newInstance(cls(o))));
        return out;
    }

    public void delete(Class<?> clazz) {
        checkWrite();
        synchronized (store) {
            store.table(clazz).clear();
            store.version++;
        }
        touched.add(clazz);
    }

    void deleteAll(Class<?> clazz, Collection<?> objects) {
        checkWrite();
        Map<Object, Boolean> gone = new IdentityHashMap<>();
        for (Object o : objects) gone.put(o, true);
        synchronized (store) {
            store.table(clazz).values().removeIf(gone::containsKey);
            store.version++;
        }
        touched.add(clazz);
    }

    @SuppressWarnings("unchecked")
    private <E> E put(E object, boolean update) {
        checkWrite();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        Class<?> c = object.getClass();
        Field pk = primaryKey(c);
        // Without a @PrimaryKey a fresh Object is the key, so every put adds a new row, even
        // through copyToRealmOrUpdate, where the library throws IllegalArgumentException for such
        // a class.
        Object key = pk == null ? new Object() : read(pk, object);
        E stored;
        synchronized (store) {
            LinkedHashMap<Object, Object> table = store.table(c);
            Object old = table.get(key);
            if (old != null && !update) throw new IllegalArgumentException("Primary key value already exists: " + key);
            stored = copy(object, old != null ? (E) old : (E) newInstance(c));
            table.put(key, stored);
            store.version++;
        }
        touched.add(c);
        return stored;
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkWrite() {
        checkOpen();
        if (snapshot == null) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    boolean isOpen() {
        return !closed;
    }

    // persisted fields: not static, transient or @Ignore, up to java.lang.Object
    static synchronized List<Field> fields(Class<?> c) {
        List<Field> list = FIELDS.get(c);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
                for (Field f : k.getDeclaredFields())
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isAnnotationPresent(Ignore.class)) {
                        f.setAccessible(true);
                        list.add(f);
                    }
            FIELDS.put(c, list);
        }
        return list;
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            RealmField rf = f.getAnnotation(RealmField.class);
            if (f.getName().equals(name) || rf != null && (name.equals(rf.value()) || name.equals(rf.name()))) return f;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' does not exist in class " + c.getSimpleName() + ".");
    }

    private static Field primaryKey(Class<?> c) {
        for (Field f : fields(c)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field f, Object o, Object v) {
        Class<?> t = f.getType();
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) v = n.intValue();
            else if (t == long.class || t == Long.class) v = n.longValue();
        }
        if (t == String.class && v != null) v = v.toString();
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E copy(E from, E to) {
        for (Field f : fields(from.getClass())) write(f, to, read(f, from));
        return to;
    }

    @SuppressWarnings("unchecked")
    private static <E> Class<E> cls(E o) {
        return (Class<E>) o.getClass();
    }

    private static <E> E newInstance(Class<E> c) {
        try {
            Constructor<E> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(c.getName() + " needs a public no-arg constructor", e);
        }
    }

    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        final Map<Class<?>, LinkedHashMap<Object, Object>> tables = new HashMap<>();
        final Set<RealmResults<?>> watched = Collections.newSetFromMap(new IdentityHashMap<>());
        long schemaVersion;
        int version;

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        LinkedHashMap<Object, Object> table(Class<?> c) {
            LinkedHashMap<Object, Object> t = tables.get(c);
            if (t == null) tables.put(c, t = new LinkedHashMap<>());
            return t;
        }

        synchronized List<Object> rows(Class<?> c) {
            LinkedHashMap<Object, Object> t = tables.get(c);
            return t == null ? new ArrayList<>() : new ArrayList<>(t.values());
        }

        synchronized void watch(RealmResults<?> r, boolean on) {
            if (on) watched.add(r);
            else watched.remove(r);
        }

        void notifyChanged(Set<Class<?>> changed) {
            List<RealmResults<?>> due = new ArrayList<>();
            synchronized (this) {
                for (RealmResults<?> r : watched) if (changed.contains(r.type())) due.add(r);
            }
            // Callbacks always go to the main looper, whatever thread committed or registered
            // them, unlike the library, which delivers them on the looper thread of the listener's
            // own Realm.
            for (RealmResults<?> r : due) post(r::fire);
        }

        static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}

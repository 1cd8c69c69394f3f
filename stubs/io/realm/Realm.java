/*
 * Stand-in for Realm (io.realm:realm-android-library), whose native core does not load on this
 * JVM. It keeps the objects in memory, one store per RealmConfiguration for the life of the
 * process: what one Realm instance saves, the next getDefaultInstance() finds. Only the members
 * that the app calls are here.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Each getDefaultInstance() gives a new Realm over the configuration's shared tables, and nothing
 * checks the calling thread as Realm does. The rows it hands back are the stored objects
 * themselves, so setting their fields changes the store at once, even outside a transaction, where
 * Realm throws.
 */
public class Realm {
    private static boolean initialised;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (!initialised) {
            initialised = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Ends the write transaction; the stand-in writes in place, so what it wrote stays. */
    public void cancelTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non existing write transaction");
        }
        inTransaction = false;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        synchronized (configuration) {
            // The query works on a copy of the table's list taken now, so rows added or deleted
            // later never show in it, unlike Realm's live results.
            return new RealmQuery<>(new ArrayList<>(table(clazz)));
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        synchronized (configuration) {
            table(clazz).clear();
        }
    }

    public void deleteAll() {
        checkWrite();
        synchronized (configuration) {
            configuration.tables.clear();
        }
    }

    /** Stores a copy of the object; an object whose primary key is already stored is refused. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    /** Stores a copy of the object; one whose primary key is already stored replaces that row. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        E copy;
        try {
            copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            // The copy is shallow: a field holding another object or a list keeps the same
            // reference, and that object gets no row of its own, whereas Realm copies the whole
            // object graph.
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not copy " + object.getClass().getName(), e);
        }
        synchronized (configuration) {
            List<RealmObject> rows = table(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object value = read(object, key.getName());
                for (int i = 0; i < rows.size(); i++) {
                    if (Objects.equals(value, read(rows.get(i), key.getName()))) {
                        if (!update) {
                            throw new RealmException("Primary key value already exists: " + value);
                        }
                        rows.set(i, copy);
                        return copy;
                    }
                }
            }
            rows.add(copy);
        }
        return copy;
    }

    private List<RealmObject> table(Class<?> clazz) {
        return configuration.tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static Object read(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not read " + fieldName, e);
        }
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}

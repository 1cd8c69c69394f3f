/*
 * Stand-in for Realm's RealmSchema (see io.realm.Realm): the classes a configuration's store holds,
 * by their simple names.
 */
package io.realm;

import java.util.List;
import java.util.Map;

public class RealmSchema {
    private final RealmConfiguration configuration;

    RealmSchema(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Finds only classes with a table in the store; Realm's schema holds every model class.
     */
    public RealmObjectSchema get(String className) {
        synchronized (configuration) {
            for (Map.Entry<Class<?>, List<RealmObject>> table : configuration.tables.entrySet()) {
                if (table.getKey().getSimpleName().equals(className)) {
                    return new RealmObjectSchema(table.getKey(), table.getValue());
                }
            }
        }
        return null;
    }

    public boolean contains(String className) {
        return get(className) != null;
    }
}

/*
 * Stand-in for Realm's RealmObjectSchema (see io.realm.Realm): the fields of one stored class, and
 * a transform over its rows.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RealmObjectSchema {
    private final Class<?> clazz;
    private final List<RealmObject> rows;
    private final Set<String> fieldNames = new LinkedHashSet<>();

    RealmObjectSchema(Class<?> clazz, List<RealmObject> rows) {
        this.clazz = clazz;
        this.rows = rows;
        for (Field field : Realm.fields(clazz)) {
            fieldNames.add(field.getName());
        }
    }

    public boolean hasField(String fieldName) {
        return fieldNames.contains(fieldName);
    }

    /**
     * fieldType is ignored and no row gains the field, unlike Realm, which adds it to every
     * object.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (!fieldNames.add(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + clazz.getSimpleName() + "': " + fieldName);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (RealmObject row : rows) {
            function.apply(new DynamicRealmObject(row));
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}

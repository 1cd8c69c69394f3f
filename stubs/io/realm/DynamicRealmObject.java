/*
 * Stand-in for Realm's DynamicRealmObject (see io.realm.Realm): one stored row, written by field
 * name.
 */
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {
    private final RealmObject row;

    DynamicRealmObject(RealmObject row) {
        this.row = row;
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setInt(String fieldName, long value) {
        set(fieldName, (int) value);
    }

    private void set(String fieldName, Object value) {
        for (Field field : Realm.fields(row.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    field.set(row, value);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("Could not set " + fieldName, e);
                }
            }
        }
        throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
    }
}

/*
 * Stand-in for Realm's DynamicRealmObject (see io.realm.Realm): one stored row, written by field
 * name.
 */
package io.realm;

/**
 * Setters write the row's Java field by reflection and never check for an open write transaction,
 * unlike Realm.
 */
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
        try {
            Realm.field(row.getClass(), fieldName).set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Could not set " + fieldName, e);
        }
    }
}

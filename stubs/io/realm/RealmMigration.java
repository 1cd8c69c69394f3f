/*
 * Stand-in for Realm's RealmMigration (see io.realm.Realm).
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

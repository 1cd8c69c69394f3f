/*
 * Stand-in for Realm's DynamicRealm (see io.realm.Realm): the untyped view of a configuration's
 * store that a migration works on.
 */
package io.realm;

public class DynamicRealm {
    private final RealmConfiguration configuration;

    DynamicRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The in-memory store is always current, so there is nothing to refresh. */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    public RealmSchema getSchema() {
        return new RealmSchema(configuration);
    }
}

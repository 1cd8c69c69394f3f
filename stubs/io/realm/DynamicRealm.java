/*
 * Stand-in for Realm's DynamicRealm (see io.realm.Realm): the untyped view of a configuration's
 * store that a migration works on.
 */
package io.realm;

public class DynamicRealm {
    private final RealmConfiguration configuration;
    private boolean autoRefresh;

    DynamicRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(configuration);
    }
}

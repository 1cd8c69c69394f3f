/*
 * Stand-in for Realm's RealmObject (see io.realm.Realm): the base of the stored entities.
 */
package io.realm;

public abstract class RealmObject {
}

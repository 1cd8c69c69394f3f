/*
 * Stand-in for Realm's RealmException (see io.realm.Realm): what the in-memory store throws when
 * a write breaks a primary key or an object can't be copied.
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}

/*
 * Stand-in for Realm's RealmQuery (see io.realm.Realm): filters the rows of one class in memory.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<RealmObject> rows;

    RealmQuery(List<RealmObject> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Matches are copied here, so rows added later never show, unlike Realm's auto-updating
        // results.
        List<RealmObject> matches = new ArrayList<>();
        for (RealmObject row : rows) {
            if (Objects.equals(value, Realm.read(row, fieldName))) {
                matches.add(row);
            }
        }
        return new RealmQuery<>(matches);
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        return rows.isEmpty() ? null : (E) rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }
}

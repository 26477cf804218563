// Stand-in for io.realm.RealmQuery (see Realm.java): conditions are matched by reflection on field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Gathers field/value pairs and filters a copy of the store's rows in insertion order, comparing
 * numbers by value; unlike the library, a value of the wrong type just matches nothing instead of
 * throwing, and a dotted link path fails as an unknown field.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> and() {
        realm.checkOpen();
        return this;
    }

    public long count() {
        return run(null).size();
    }

    public E findFirst() {
        List<E> rows = run(null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, null, true);
    }

    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        RealmResults<E> results = new RealmResults<>(realm, this, null, false);
        Realm.Store.post(results::load);
        return results;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        realm.checkOpen();
        conditions.add(new Object[]{Realm.field(clazz, fieldName), value});
        return this;
    }

    Class<E> type() {
        return clazz;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> run(String sortField) {
        realm.checkOpen();
        List<E> out = new ArrayList<>();
        for (Object o : realm.store.rows(clazz)) {
            boolean match = true;
            for (Object[] c : conditions) match &= same(Realm.read((Field) c[0], o), c[1]);
            if (match) out.add((E) o);
        }
        if (sortField != null) {
            Field f = Realm.field(clazz, sortField);
            out.sort(Comparator.comparing(o -> (Comparable) Realm.read(f, o), Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return out;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double)
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }
}

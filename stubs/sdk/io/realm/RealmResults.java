// Stand-in for io.realm.RealmResults (see Realm.java): a live list that re-runs its query after writes;
// listeners are called on the main Looper once an async query has loaded and after commits to its class.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;
    private List<E> rows = new ArrayList<>();
    private int seen = -1;

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, boolean loaded) {
        this.realm = realm;
        this.query = query;
        this.sortField = sortField;
        this.loaded = loaded;
    }

    private synchronized List<E> rows() {
        realm.checkOpen();
        if (loaded && seen != realm.store.version) {
            seen = realm.store.version;
            rows = query.run(sortField);
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName) {
        Realm.field(query.type(), fieldName);
        return new RealmResults<>(realm, query, fieldName, loaded);
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        realm.deleteAll(query.type(), all);
        return !all.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        realm.checkOpen();
        listeners.add(listener);
        realm.store.watch(this, true);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.store.watch(this, false);
    }

    Class<E> type() {
        return query.type();
    }

    void load() {
        loaded = true;
        fire();
    }

    void fire() {
        if (!realm.isOpen()) return;
        for (RealmChangeListener<RealmResults<E>> l : listeners) l.onChange(this);
    }
}

// Stand-in for Realm Java (io.realm:realm-android-library): the live result of a query. It reads
// the in-memory store again when its thread's view has moved on since the last read (the thread's
// Realm refreshed), and tells its change listeners on each such refresh, on that thread.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows;
    private long readAt = -1;
    private boolean observed;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        long version = realm.view.version;
        if (rows == null || readAt != version) {
            rows = query.run();
            readAt = version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the records as they were when the iteration began. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    public E first(E defaultValue) {
        List<E> current = rows();
        return current.isEmpty() ? defaultValue : current.get(0);
    }

    public E last() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(current.size() - 1);
    }

    public RealmResults<E> sort(String field) {
        return sort(new String[]{field}, new Sort[]{Sort.ASCENDING});
    }

    public RealmResults<E> sort(String field, Sort order) {
        return sort(new String[]{field}, new Sort[]{order});
    }

    public RealmResults<E> sort(String[] fields, Sort[] orders) {
        return new RealmResults<>(realm, new RealmQuery<>(query).sort(fields, orders));
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query);
    }

    @Override
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> current = new ArrayList<>(rows());
        for (E row : current) {
            realm.store.remove(row);
        }
        return !current.isEmpty();
    }

    public void deleteFromRealm(int location) {
        realm.checkInTransaction();
        realm.store.remove(get(location));
    }

    public boolean deleteFirstFromRealm() {
        realm.checkInTransaction();
        List<E> current = rows();
        return !current.isEmpty() && realm.store.remove(current.get(0));
    }

    public boolean deleteLastFromRealm() {
        realm.checkInTransaction();
        List<E> current = rows();
        return !current.isEmpty() && realm.store.remove(current.get(current.size() - 1));
    }

    public Number max(String field) {
        return new RealmQuery<>(query).max(field);
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public boolean isManaged() {
        return true;
    }

    /**
     * No looper check is made, so this works on any thread, unlike Realm, which throws
     * IllegalStateException when a listener is added on a thread without a Looper.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (!observed) {
            observed = true;
            realm.view.observe(this);
        }
        listeners.add(listener);
    }

    /**
     * A null listener is quietly ignored here, unlike Realm, which throws
     * IllegalArgumentException.
     */
    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /**
     * Every listener is called on each step of this thread's view, whether or not these rows
     * changed, unlike Realm, which calls it only when the results change.
     */
    void notifyListeners() {
        if (realm.isClosed()) {
            return;
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}

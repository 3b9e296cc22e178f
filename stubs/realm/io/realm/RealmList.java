// Stand-in for Realm Java (io.realm:realm-android-library): a list field of a model record. Its
// change listeners are told after each committed write transaction.
package io.realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    private static final List<WeakReference<RealmList<?>>> OBSERVED = new ArrayList<>();

    private final List<RealmChangeListener<RealmList<E>>> listeners = new CopyOnWriteArrayList<>();

    public RealmList() {
        super();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    public RealmList(Collection<? extends E> objects) {
        super(objects);
    }

    /**
     * Always false in this stub, even for a list read from a stored record. In Realm, a list that
     * belongs to a managed object reports true.
     */
    public boolean isManaged() {
        return false;
    }

    /**
     * Always true here. Realm gives false for a managed list once its Realm is closed or its
     * owning object is deleted.
     */
    public boolean isValid() {
        return true;
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("RealmList is empty.");
        }
        return get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("RealmList is empty.");
        }
        return get(size() - 1);
    }

    /** Deletes from the Realm every managed record the list holds, and empties the list. */
    @Override
    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        for (E item : new ArrayList<>(this)) {
            RealmStore store = RealmStore.holding(item);
            if (store != null) {
                deleted |= store.remove(item);
            }
        }
        clear();
        return deleted;
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
        synchronized (OBSERVED) {
            OBSERVED.add(new WeakReference<>(this));
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    static void notifyAllListeners() {
        List<RealmList<?>> lists = new ArrayList<>();
        synchronized (OBSERVED) {
            for (Iterator<WeakReference<RealmList<?>>> it = OBSERVED.iterator(); it.hasNext(); ) {
                RealmList<?> list = it.next().get();
                if (list == null || list.listeners.isEmpty()) {
                    it.remove();
                } else {
                    lists.add(list);
                }
            }
        }
        for (RealmList<?> list : lists) {
            list.tell();
        }
    }

    private void tell() {
        for (RealmChangeListener<RealmList<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}

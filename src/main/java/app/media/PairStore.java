/*
 * Holds a name and a map from string keys to string pairs, starting with an empty HashMap.
 * mergeFrom copies the other store's name even when it is null. It adds the other store's entries,
 * replacing values for keys already present.
 */
package app.media;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class   PairStore {
    String name;

    Map<String, Pair<String, String>> entries;

    public String getName() {
        return name;
    }

    public Map<String, Pair<String, String>> getEntries() {
        return entries;
    }

    public PairStore() {
        entries = new HashMap<>();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEntries(Map<String, Pair<String, String>> entries) {
        this.entries = entries;
    }

    public void mergeFrom(PairStore b) {
        this.name = b.getName();
        if (b.getEntries() != null) {
            this.entries.putAll(b.getEntries());
        }
    }
}

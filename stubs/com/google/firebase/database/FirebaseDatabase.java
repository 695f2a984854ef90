// Stand-in for the Firebase Realtime Database client and server, which no registry here serves:
// one tree of data for each database URL, held in memory for the life of the process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> databases = new HashMap<>();

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance(String url) {
        return databases.computeIfAbsent(url, key -> new FirebaseDatabase());
    }

    /** Nothing is kept on disk in-process: the call is accepted. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /**
     * Any path is accepted here, while Firebase's getReference throws a DatabaseException for a
     * path holding '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    static List<String> segments(String path) {
        List<String> names = new ArrayList<>(Arrays.asList(path.split("/")));
        names.removeIf(String::isEmpty);
        return names;
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Object[] entry = {path, listener};
        listeners.add(entry);
        post(entry, store(valueAt(path)));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    /** Replaces the node at path (null removes it) and tells every listener at, above or below it. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object stored = store(value);
        if (path.isEmpty()) {
            root.clear();
            if (stored instanceof Map) {
                root.putAll((Map<String, Object>) stored);
            }
        } else {
            Map<String, Object> parent = root;
            List<Map<String, Object>> parents = new ArrayList<>();
            for (String name : path.subList(0, path.size() - 1)) {
                parents.add(parent);
                Object child = parent.get(name);
                if (!(child instanceof Map)) {
                    child = new TreeMap<String, Object>();
                    parent.put(name, child);
                }
                parent = (Map<String, Object>) child;
            }
            String last = path.get(path.size() - 1);
            if (stored == null) {
                parent.remove(last);
            } else {
                parent.put(last, stored);
            }
            // A node left with no children no longer exists.
            for (int i = parents.size() - 1; i >= 0 && parent.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                parent = parents.get(i);
            }
        }
        // After any write, every listener on the same line of the path, above or below it, is told
        // again, even when its value did not change. Firebase calls onDataChange only when the
        // data at that location changes.
        for (Object[] entry : listeners) {
            List<String> listened = (List<String>) entry[0];
            int shared = Math.min(listened.size(), path.size());
            if (listened.subList(0, shared).equals(path.subList(0, shared))) {
                post(entry, store(valueAt(listened)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Object valueAt(List<String> path) {
        Object node = root;
        for (String name : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(name);
        }
        return node;
    }

    /**
     * Whole numbers are kept as Long; a map becomes a node whose entries are its children. Applied
     * to a stored node, it makes the copy that a listener is handed.
     */
    private static Object store(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = store(entry.getValue());
                if (child != null) {
                    // Keys are taken as given, while Firebase rejects keys holding '/', '.', '#',
                    // '$', '[' or ']'.
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        return value;
    }

    /**
     * Like the real client, callbacks run on the main thread after the call that caused them, and
     * none runs once its listener is removed.
     */
    private void post(Object[] entry, Object value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!listeners.contains(entry)) {
                    return;
                }
            }
            ((ValueEventListener) entry[1]).onDataChange(new DataSnapshot(value));
        });
    }
}

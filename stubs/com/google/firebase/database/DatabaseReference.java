// Stand-in for the Firebase Realtime Database client and server: a path in the in-memory tree
// of FirebaseDatabase.
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = FirebaseDatabase.segments(path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /**
     * Returns nothing here, while Firebase's setValue returns a Task that completes when the
     * server accepts the write.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    /** Everything is in memory already: the call is accepted. */
    public void keepSynced(boolean keepSynced) {
    }
}

// Stand-in for the Firebase Realtime Database client and server: a node's value when it changed.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Null for an absent node, a Map keyed by child name for a node with children, else the leaf. */
    public Object getValue() {
        return value;
    }
}

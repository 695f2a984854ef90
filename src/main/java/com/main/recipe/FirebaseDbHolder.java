/*
 * Creates one FirebaseDatabase on first call, turns on disk persistence before returning it, and
 * hands back that same object afterwards.
 */
package com.main.recipe;

import com.google.firebase.database.FirebaseDatabase;

final class FirebaseDbHolder {


    public static FirebaseDatabase instance;

    public static FirebaseDatabase getDatabase() {
        if (instance == null) {
            instance = FirebaseDatabase.getInstance("https://app-database.example/");
            instance.setPersistenceEnabled(true);
        }
        return instance;
    }
}

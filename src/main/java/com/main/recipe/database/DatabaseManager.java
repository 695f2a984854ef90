/*
 * Keeps one process-wide DatabaseManager and one DatabaseHelper, both held in static fields and
 * created on first request.
 */
package com.main.recipe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
    public static DatabaseManager instance;
    public static DatabaseHelper helper;
    public static SQLiteDatabase database;
    private String column[] = {DatabaseHelper.COLUMN_ID,DatabaseHelper.COLUMN_REC_NAME,DatabaseHelper.COLUMN_REC_TEXT,DatabaseHelper.COLUMN_INGREDIENTS,DatabaseHelper.COLUMN_DESCRIPTION};

    /**
     * The helper is built only when none exists, so every later instance shares the first one.
     */
    public DatabaseManager(Context context) {
        if(helper==null){
            helper = new DatabaseHelper(context);
        }
    }



    public synchronized static DatabaseManager getInstance(Context context){
        if(instance==null){
            // The application context outlives any activity passed in.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }
}

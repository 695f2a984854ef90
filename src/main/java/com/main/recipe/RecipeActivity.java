/*
 * Reads the recipe-name column of every row in the local SQLite table, ordered by id, into a list
 * of strings and shows each one as a plain one-line row. The query runs once, synchronously, in
 * onCreate. Rows written to the table later appear only when the activity is created again.
 */
package com.main.recipe;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.main.recipe.database.DatabaseHelper;
import com.main.recipe.database.DatabaseManager;

import java.util.ArrayList;

//This is the activity that lists the names of the recipes in the sqlite cache

public class RecipeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ArrayList<String> names = new ArrayList<>();
        // DatabaseManager.database is used as it stands and is never opened here, so it must
        // already be open. The tests reach this screen from MainActivity, after the cache exists.
        // Only one column is asked for, so getString(0) below is always the name.
        Cursor cursor = DatabaseManager.database.query(DatabaseHelper.TABLE_NAME,
                new String[]{DatabaseHelper.COLUMN_REC_NAME}, null, null, null, null, DatabaseHelper.COLUMN_ID);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        // The cursor is closed before the adapter is built, which is safe because the names were
        // already copied into the list.
        cursor.close();
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}

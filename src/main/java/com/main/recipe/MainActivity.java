/*
 * Shows every recipe stored under the Firebase "Recipes" node in a list, opens a details screen
 * when a row is tapped, and deletes a recipe after a confirming dialog on a long press.
 * reloadRecipes attaches one listener to the whole node. Each change that listener reports clears
 * seven parallel lists and attaches a further listener for each recipe, whose callback appends
 * that recipe's fields and rebuilds the adapter. The per-recipe listeners are kept in
 * recipeListeners so that each refresh and onDestroy can detach them. onCreate must call
 * reloadRecipes before onDestroy runs, because onDestroy relies on recipesRef and recipesListener
 * being set.
 */
package com.main.recipe;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.main.recipe.database.DatabaseHelper;
import com.main.recipe.database.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

//This is the activity that holds the list of recipes

public class MainActivity extends AppCompatActivity {
    ListView listView;
    AlertDialog.Builder dialogBuilder;
    SQLiteDatabase db;
    DatabaseHelper dbHelper;
    String currentName;
    int dialogState = 0;
    public DatabaseReference recipeRef, recipesRef, deleteRef;
    public FirebaseDatabase database;
    /**
     * Seven parallel lists, filled by the per-recipe callbacks and handed together to
     * RecipeListAdapter; the tap handler reads the same position from each of them.
     */
    public ArrayList<String> recipeNames, recipeTexts, recipeIngredients, recipeDescriptions,
            recipeImages, recipeRatings, recipeTimes;
    DatabaseManager cache;
    ValueEventListener recipesListener;
    /**
     * Maps each per-recipe listener to the reference it is attached to, because
     * removeEventListener must be called on that same reference; removeRecipeListeners empties it.
     */
    Map<ValueEventListener, DatabaseReference> recipeListeners = new HashMap<>();

    //Opens RecipeActivity when the user presses back
    @Override
    public void onBackPressed() {
        // Starts RecipeActivity on top of this one; super.onBackPressed is not called, so this
        // activity is not finished and stays in the back stack.
        Intent i = new Intent(MainActivity.this, RecipeActivity.class);
        startActivity(i);
    }

    //Function that refreshes the listview when a recipe is added or deleted
    public final void reloadRecipes() {
        //clean arraylists first
        recipeNames.clear();
        recipeTexts.clear();
        recipeIngredients.clear();
        recipeImages.clear();
        recipeDescriptions.clear();
        recipeRatings.clear();
        recipeTimes.clear();
        //display empty arraylist
        listView.setAdapter(null);
        //connect to the firebase database, in place of the last reload's listener
        if (recipesListener != null) {
            // Only the listener from the previous call is detached here; the per-recipe listeners
            // are removed inside onDataChange, just before new ones are attached.
            recipesRef.removeEventListener(recipesListener);
        }
        recipesRef = database.getReference("Recipes");
        //set a listener
        recipesListener = recipesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot of the whole node is a map from recipe name to that recipe's field
                // map; getValue gives null when Recipes has no children, and then the lists stay
                // empty.
                final Map<String, Object> recipeData = (Map<String, Object>) dataSnapshot.getValue();
                // Each change refills all the lists, through new listeners in place of the last
                // change's.
                removeRecipeListeners();
                recipeNames.clear();
                recipeTexts.clear();
                recipeIngredients.clear();
                recipeImages.clear();
                recipeDescriptions.clear();
                recipeRatings.clear();
                recipeTimes.clear();
                if (recipeData != null) {//if there is data
                    //for each recipe
                    Set<String> recipeKeys = recipeData.keySet();
                    // Each key is a recipe name, so recipeNames gets one entry per key, in key-set
                    // order, before any details arrive.
                    for (String tempName : recipeKeys) {
                        //add recipe name and set a listener where there is more info about the recipe
                        recipeNames.add(tempName);
                        String location = "Recipes/" + tempName;
                        // recipeRef is overwritten on each iteration; the map entry below keeps
                        // the reference that each listener belongs to.
                        recipeRef = database.getReference(location);
                        currentName = tempName;
                        // addValueEventListener returns the listener it was given, so that
                        // listener becomes the map key and its reference becomes the value.
                        recipeListeners.put(recipeRef.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                //add other info to temporary arraylits
                                Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                                String recipeValue;
                                if (map != null) {
                                    Set<String> fieldKeys = map.keySet();
                                    for (String tempText : fieldKeys) {
                                        if (tempText.equals("RecipeText")) {
                                            recipeValue = (String) map.get(tempText);
                                            recipeTexts.add(recipeValue);
                                        }
                                        if (tempText.equals("Ingredients")) {
                                            recipeValue = (String) map.get(tempText);
                                            recipeIngredients.add(recipeValue);
                                        }
                                        if (tempText.equals("RecipeImage")) {
                                            recipeValue = (String) map.get(tempText);
                                            recipeImages.add(recipeValue);
                                        }
                                        if (tempText.equals("Description")) {
                                            recipeValue = (String) map.get(tempText);
                                            recipeDescriptions.add(recipeValue);
                                        }
                                        if (tempText.equals("Rating")) {
                                            // Firebase hands whole numbers back as Long, so a
                                            // Rating that RecipeForm saved as the int 4 arrives as
                                            // 4L and is stored here as the string "4".
                                            long temp = (long) map.get(tempText);
                                            recipeValue = Long.toString(temp);
                                            recipeRatings.add(recipeValue);
                                        }
                                        if (tempText.equals("Time")) {
                                            recipeValue = (String) map.get(tempText);
                                            recipeTimes.add(recipeValue);
                                        }
                                    }
                                    //add the text to the listview
                                    // The adapter is rebuilt each time one recipe's details
                                    // arrive, so the list fills in step by step as the callbacks
                                    // come in.
                                    RecipeListAdapter listAdapter = new RecipeListAdapter(getApplicationContext(), recipeNames, recipeTexts, recipeIngredients,
                                            recipeDescriptions, recipeImages, recipeRatings, recipeTimes);
                                    listView.setAdapter(listAdapter);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        }), recipeRef);
                    }
                }
            }

            // Read errors on the Recipes node are ignored, and the lists keep whatever they hold.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Detaches each per-recipe listener from the reference it was attached to and empties the map,
     * so callbacks from an earlier load no longer append to the lists.
     */
    private void removeRecipeListeners() {
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : recipeListeners.entrySet()) {
            entry.getValue().removeEventListener(entry.getKey());
        }
        recipeListeners.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //initialize firebase provider
        database = FirebaseDbHolder.getDatabase();
        //initialize arrays
        recipeNames = new ArrayList<>();
        recipeTexts = new ArrayList<>();
        recipeIngredients = new ArrayList<>();
        recipeDescriptions = new ArrayList<>();
        recipeImages = new ArrayList<>();
        recipeRatings = new ArrayList<>();
        recipeTimes = new ArrayList<>();
        //initialize listview
        listView = findViewById(R.id.listview);
        //initialize sqlite cache
        dbHelper = new DatabaseHelper(getApplicationContext());
        // db is opened writable on dbHelper, which onDestroy closes.
        db = dbHelper.getWritableDatabase();
        cache = DatabaseManager.getInstance(getApplicationContext());
        // The shared static DatabaseManager handle is opened writable only when it is unset; it is
        // then reassigned to the helper's readable database in every case.
        if (DatabaseManager.database == null) {
            DatabaseManager.database = DatabaseManager.helper.getWritableDatabase();
        }
        DatabaseManager.database = DatabaseManager.helper.getReadableDatabase();
        //load the recipes names
        reloadRecipes();
        //set onItemClickListener (open more details about the recipe)
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes all seven lists, and each value is passed to
                // RecipyDetailsActivity under its own extra key.
                Intent j = new Intent(getApplicationContext(), RecipyDetailsActivity.class);
                j.putExtra("recName", recipeNames.get(position));
                j.putExtra("recText", recipeTexts.get(position));
                j.putExtra("recIng", recipeIngredients.get(position));
                j.putExtra("recDesc", recipeDescriptions.get(position));
                j.putExtra("img", recipeImages.get(position));
                j.putExtra("time", recipeTimes.get(position));
                j.putExtra("rating", recipeRatings.get(position));
                startActivity(j);

            }
        });
        //initialize dialog for the delete item function
        dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                //set dialog preferences and text
                dialogBuilder.setTitle("Recipes");
                // The same builder is reused for every long press, so the title, message and both
                // buttons are set again each time; position is captured for the Yes handler.
                dialogBuilder.setMessage("Do you want to delete " + recipeNames.get(position) + " recipe?");
                dialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //delete recipe from database
                                deleteRef = database.getReference("Recipes/" + recipeNames.get(position));
                                deleteRef.keepSynced(true);
                                deleteRef.removeValue();
                                // The toast appears as soon as removeValue is issued, before
                                // Firebase reports any result of the delete.
                                Toast.makeText(getApplicationContext(), recipeNames.get(position) + " removed successfully", Toast.LENGTH_SHORT).show();
                                //reload recipe list
                                reloadRecipes();
                                dialog.cancel();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                //open dialog
                AlertDialog alert = dialogBuilder.create();
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }

        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Only the form item is handled here, and it opens RecipeForm to add a recipe; every
            // other item goes to the superclass.
            case R.id.form:
                startActivity(new Intent(getApplicationContext(), RecipeForm.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recipesRef and recipesListener were set by the reloadRecipes call in onCreate; both
        // kinds of listener are detached before the helper is closed.
        recipesRef.removeEventListener(recipesListener);
        removeRecipeListeners();
        dbHelper.close();
    }

}

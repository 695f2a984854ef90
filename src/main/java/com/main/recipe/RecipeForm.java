/*
 * Collects a recipe's name, text, ingredients, description, rating and time, lets the user pick a
 * picture in RecipeImageGrid, and writes the recipe to Firebase under Recipes/<name>. Before the
 * grid opens, the typed fields are stored in the "recipesname" preferences. When the form is
 * created, it refills its fields from "recipesname_text" and its picture index from "imagedata",
 * then clears the text file. The save button checks the fields in a fixed order and stops at the
 * first failure with focus on that field; otherwise it writes the six values and returns to
 * MainActivity.
 */
package com.main.recipe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class RecipeForm extends AppCompatActivity {
    EditText recNameInput, recTextInput, ingredientsInput, descriptionInput, ratingInput,
            timeInput;
    Button saveButton, chooseImageButton;
    ImageView recImage;
    public DatabaseReference recipeRef;
    public FirebaseDatabase database;
    SharedPreferences recipesPrefs, textPrefs, imageData;
    SharedPreferences.Editor recipesEditor, textEditor;
    /**
     * name through time are read from the fields on each button press, the rec* strings come back
     * from preferences, and imageIndex holds the picked picture, staying empty when none was
     * chosen.
     */
    String name, text, ingredients, description, rating, time, imageIndex, recName, recText,
            recIng, recDesc, recRate, recTime;
    /**
     * One map, reused for each save; setValue writes it as the whole Recipes/<name> node.
     */
    public Map<String, Object> recipeData;
    RecipeImageGridAdapter imageAdapter;
    Uri selectedImageUri,defaultImageUri;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_form);
        //initialize edit texts
        recNameInput = findViewById(R.id.rec_name);
        recTextInput = findViewById(R.id.rec_text);
        ingredientsInput = findViewById(R.id.ingredients);
        descriptionInput = findViewById(R.id.description);
        ratingInput = findViewById(R.id.rating);
        timeInput = findViewById(R.id.time);
        //initialize image view
        recImage = findViewById(R.id.rec_img);
        //initialize buttons
        saveButton = findViewById(R.id.save);
        chooseImageButton = findViewById(R.id.choose_img);
        //initialize hashmap
        recipeData = new HashMap<>();
        //get instance of the database
        database = FirebaseDbHolder.getDatabase();

        //set button listener for iamge grid
        chooseImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //get texts
                name = recNameInput.getText().toString();
                text = recTextInput.getText().toString();
                ingredients = ingredientsInput.getText().toString();
                description = descriptionInput.getText().toString();
                rating = ratingInput.getText().toString();
                time = timeInput.getText().toString();
                //save texts to shared prefs
                recipesPrefs = getSharedPreferences("recipesname", MODE_PRIVATE);
                recipesEditor = recipesPrefs.edit();
                recipesEditor.putString("recname", name);
                recipesEditor.putString("rectext", text);
                recipesEditor.putString("recing", ingredients);
                recipesEditor.putString("recdesc", description);
                recipesEditor.putString("recrate", rating);
                recipesEditor.putString("rectime", time);
                // SharedPreferences.Editor carries out clear() before the puts when the edit is
                // written, whatever the call order, so the six values above are kept.
                recipesEditor.clear();
                recipesEditor.apply();
                recipesEditor.commit();
                //open grid activity
                Intent i = new Intent(getApplicationContext(), RecipeImageGrid.class);
                startActivity(i);
            }

        });
        //get texts from the grid activity (edit text functionality)
        textPrefs = getSharedPreferences("recipesname_text", MODE_PRIVATE);
        textEditor = textPrefs.edit();
        recName = textPrefs.getString("recName", "");
        recText = textPrefs.getString("recText", "");
        recIng = textPrefs.getString("recIng", "");
        recDesc = textPrefs.getString("recDesc", "");
        recRate = textPrefs.getString("recRate", "");
        recTime = textPrefs.getString("recTime", "");
        //clear the stored texts
        textEditor.clear();
        textEditor.apply();
        textEditor.commit();
        //set to texts from grid
        recNameInput.setText(recName);
        recTextInput.setText(recText);
        ingredientsInput.setText(recIng);
        descriptionInput.setText(recDesc);
        ratingInput.setText(recRate);
        timeInput.setText(recTime);
        //get preferences from grid activity (image functionality)
        imageData = getSharedPreferences("imagedata", MODE_PRIVATE);
        //get image index and adapter
        imageIndex = imageData.getString("img", "");
        imageAdapter = new RecipeImageGridAdapter(getApplicationContext());
        //set up image
        try {
            // For example, "3" shows imageIds[3]; an empty or non-numeric index throws
            // NumberFormatException, which is swallowed, and the layout's own image stays.
            recImage.setImageResource(imageAdapter.imageIds[Integer.parseInt(imageIndex)]);
        } catch (NumberFormatException ne) {
        }

        //set on click listener save button
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                name = recNameInput.getText().toString();
                text = recTextInput.getText().toString();
                ingredients = ingredientsInput.getText().toString();
                description = descriptionInput.getText().toString();
                rating = ratingInput.getText().toString();
                time = timeInput.getText().toString();

                try {
                    // Builds an android.resource URI from the package and the picked resource id;
                    // with no usable index the parse throws and selectedImageUri keeps its earlier
                    // value.
                    selectedImageUri = Uri.parse("android.resource://com.main.recipe/" + imageAdapter.imageIds[Integer.parseInt(imageIndex)]);
                } catch (NumberFormatException e) {
                }
                //check if there are errors
                if(name.length() == 0) {//if name is empty
                    recNameInput.requestFocus();
                    return;
                }
                // Firebase keys may not contain . # $ [ ] / or ASCII control characters, and this
                // class excludes them; "Apple pie" passes, while "pie.v2" fails and shows the
                // error.
                if(!name.matches("[^.#$\\[\\]/\\x00-\\x1F\\x7F]+")) {//if name can't be a database key
                    recNameInput.requestFocus();
                    recNameInput.setError("Name can't contain . # $ [ ] /");
                    return;
                }
                if(text.length() == 0) {//if recipe text is empty
                    recTextInput.requestFocus();
                    return;
                }
                if(ingredients.length() == 0) {//if ingredients is empty
                    ingredientsInput.requestFocus();
                    return;
                }
                if(description.length() == 0) {//if description is empty
                    descriptionInput.requestFocus();
                    return;
                }
                if(rating.length() == 0) {//if rating is empty
                    ratingInput.requestFocus();
                    return;
                }
                // "5" passes this check, while "6" is rejected with an error shown on the field.
                if (Integer.parseInt(rating) > 5) {//if rating is greater than 5
                    ratingInput.requestFocus();
                    ratingInput.setError("Rating must betwwen 0 to 5");
                    return;
                }
                if(time.length() == 0) {//if time is empty
                    timeInput.requestFocus();
                    return;
                }
//if image is not set, set to default image
                if (imageIndex.isEmpty()) {
                    // With no picked picture, the first grid image, imageIds[0], is saved instead.
                    defaultImageUri = Uri.parse("android.resource://com.main.recipe/" + imageAdapter.imageIds[0]);
                    // setValue replaces the whole node, so saving under a name that already exists
                    // overwrites that recipe.
                    recipeRef = database.getReference("/Recipes/" + name);
                    recipeRef.keepSynced(true);
                    recipeData.put("RecipeImage", String.valueOf(defaultImageUri));
                    recipeData.put("RecipeText", text);
                    recipeData.put("Ingredients", ingredients);
                    recipeData.put("Description", description);
                    // Rating is stored as a number, which MainActivity reads back as a Long.
                    recipeData.put("Rating", Integer.parseInt(rating));
                    recipeData.put("Time", time);
                    recipeRef.setValue(recipeData);
                    Toast.makeText(getApplicationContext(),"save data",Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    // Once the write is issued, MainActivity is started with CLEAR_TASK and
                    // CLEAR_TOP and the form finishes, without waiting for setValue to complete.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
                //if image is set
                else {
                    recipeRef = database.getReference("/Recipes/" + name);
                    recipeRef.keepSynced(true);
                    // The same write as the branch above, but with the URI built from the picked
                    // index.
                    recipeData.put("RecipeImage", String.valueOf(selectedImageUri));
                    recipeData.put("RecipeText", text);
                    recipeData.put("Ingredients", ingredients);
                    recipeData.put("Description", description);
                    try {
                        recipeData.put("Rating", Integer.parseInt(rating));
                        recipeData.put("Time", time);
                    } catch (Exception is) {
                    }
                    recipeRef.setValue(recipeData);
                    Toast.makeText(getApplicationContext(),"save data",Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }

            }
        });

    }
}

/*
 * Shows recipe images in a grid. A tap copies the saved recipe fields from the "recipesname"
 * preferences into "recipesname_text" under capitalised keys, stores the tapped cell's position in
 * "imagedata", and opens RecipeForm. All three preference files are reopened on every tap, so the
 * copy reflects whatever "recipesname" holds at that moment.
 */
package com.main.recipe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class RecipeImageGrid extends AppCompatActivity {
    SharedPreferences imagePrefs;
    SharedPreferences.Editor imageEditor;
    SharedPreferences recipePrefs;
    SharedPreferences.Editor recipeEditor;
    SharedPreferences.Editor recipeTextEditor;
    SharedPreferences recipeTextPrefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_image_grid);

        GridView gridview = findViewById(R.id.recipe_grid);
        // The adapter, built with this activity as its context, decides how many cells exist, and
        // the click position below indexes those cells.
        gridview.setAdapter(new RecipeImageGridAdapter(this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                Intent intent = new Intent(RecipeImageGrid.this, RecipeForm.class);

                recipePrefs = getSharedPreferences("recipesname", Context.MODE_PRIVATE);
                recipeEditor  = recipePrefs.edit();

                // Keys missing from the preferences come back as empty strings, so the copy below
                // writes "" for that field rather than skipping it.
                String name = recipePrefs.getString("recname","");
                String text = recipePrefs.getString("rectext","");
                String ing = recipePrefs.getString("recing","");
                String desc = recipePrefs.getString("recdesc","");
                String rate = recipePrefs.getString("recrate","");
                String time = recipePrefs.getString("rectime","");

                recipeEditor.apply();
                recipeEditor.commit();



                recipeTextPrefs = getSharedPreferences("recipesname_text", Context.MODE_PRIVATE);
                recipeTextEditor  = recipeTextPrefs.edit();

                recipeTextEditor.putString("recName",name);
                recipeTextEditor.putString("recText",text);
                recipeTextEditor.putString("recIng",ing);
                recipeTextEditor.putString("recDesc",desc);
                recipeTextEditor.putString("recRate",rate);
                recipeTextEditor.putString("recTime",time);

                recipeTextEditor.apply();
                recipeTextEditor.commit();


                imagePrefs = getSharedPreferences("imagedata", Context.MODE_PRIVATE);
                imageEditor  = imagePrefs.edit();
                // The position is saved as text, so tapping the third cell stores "2".
                imageEditor.putString("img",String.valueOf(position));

                imageEditor.apply();
                // commit() writes synchronously, so the position is already on disk before
                // RecipeForm is started below.
                imageEditor.commit();



                // on back press go back to the activity from which we came


                onBackPressed();
                intent.putExtra("room","room");
                startActivity(intent);



            }
        });
    }

}

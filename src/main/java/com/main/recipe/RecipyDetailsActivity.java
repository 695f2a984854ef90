/*
 * Displays one recipe from string extras on the launching intent. It fills name, text,
 * ingredients, description, cooking time, an image URI and two rating bars that both get the same
 * value.
 */
package com.main.recipe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class RecipyDetailsActivity extends AppCompatActivity {

    RatingBar customRatingBar,ratingBar;
    TextView nameView,textView,ingView,descView,timeView;
    ImageView imageView;
    public Integer[] images = {R.drawable.recipe1,R.drawable.recipe2,R.drawable.recipe3,R.drawable.recipe4,R.drawable.recipe6,R.drawable.recipe7};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipy_details);

        nameView = findViewById(R.id.name);
        textView = findViewById(R.id.text);
        ingView = findViewById(R.id.ing);
        descView = findViewById(R.id.desc);
        timeView = findViewById(R.id.time);
        imageView = findViewById(R.id.img);
        customRatingBar = findViewById(R.id.rating_custom);
        ratingBar = findViewById(R.id.rating);


        Intent intent = getIntent();

        String intentNameExtra = intent.getStringExtra("recName");
        String intentTextExtra = intent.getStringExtra("recText");
        String intentIngExtra = intent.getStringExtra("recIng");
        String intentDescExtra = intent.getStringExtra("recDesc");
        String intentImageExtra = intent.getStringExtra("img");
        String intentRatingExtra= intent.getStringExtra("rating");
        String intentTimeExtra = intent.getStringExtra("time");

        nameView.setText(intentNameExtra);
        textView.setText(intentTextExtra);
        ingView.setText(intentIngExtra);
        descView.setText(intentDescExtra);
        // A time extra of "20" shows "20 min."; a missing extra is concatenated as "null min.".
        timeView.setText(intentTimeExtra+" min.");
        // The image extra must be a URI string, and Uri.parse throws when it is null.
        imageView.setImageURI(Uri.parse(intentImageExtra));

        // The rating must be an integer string such as "3"; a missing or decimal value throws
        // NumberFormatException here and stops onCreate.
        ratingBar.setRating(Integer.parseInt(intentRatingExtra));
        customRatingBar.setRating(Integer.parseInt(intentRatingExtra));


    }
}

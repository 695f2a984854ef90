/*
 * Defines a single SQLite table of recipes (name, short text, ingredients, method) and seeds it
 * with six rows when the database file is first created. SQLiteOpenHelper calls onCreate when the
 * file does not yet exist, and onUpgrade when DATABASE_VERSION is higher than the stored version.
 * Here an upgrade discards the table and rebuilds it, so any added rows are lost. The column-name
 * constants are shared with DatabaseManager, which lists them in the same order as the table.
 */
package com.main.recipe.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Declared final with final callbacks, so the schema and seed logic cannot be changed by
 * subclassing.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The table and column names are spliced directly into the SQL below, so each must stay a
     * valid unquoted SQLite identifier.
     */
    public static String DATABASE_NAME = "mydb.db";
    public static String TABLE_NAME = "mytable";
    public static String COLUMN_ID = "id";
    public static String COLUMN_REC_NAME = "rec_name";
    public static String COLUMN_REC_TEXT = "rec_text";
    public static String COLUMN_INGREDIENTS = "ingredients";
    public static String COLUMN_DESCRIPTION = "description";
    /**
     * Raising this to 2 makes the next open call onUpgrade with oldVersion 1 and newVersion 2,
     * which drops and reseeds the table.
     */
    public static int DATABASE_VERSION=1;

    /**
     * No cursor factory is passed, so queries use the default cursor. The file is only opened or
     * created when a readable or writable database is first requested.
     */
    public DatabaseHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The id column is an AUTOINCREMENT primary key, so in a new file the six seed rows get
        // ids 1 through 6 in insert order, and SQLite never reuses an id after a deletion. The
        // four TEXT columns carry no NOT NULL or UNIQUE constraint.
        String sql = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_REC_NAME + " TEXT," + COLUMN_REC_TEXT + " TEXT," + COLUMN_INGREDIENTS + " TEXT," + COLUMN_DESCRIPTION + " TEXT)";
        db.execSQL(sql);

        // Each insert lists the four non-id columns in the order name, text, ingredients,
        // description, and the VALUES must follow that order. Values sit between single quotes, so
        // an apostrophe inside recipe text would end the literal early unless doubled. The Java
        // newline escapes become real line breaks stored in the ingredients and method fields.
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_REC_NAME + "," + COLUMN_REC_TEXT + "," + COLUMN_INGREDIENTS + "," + COLUMN_DESCRIPTION + ") VALUES('Kadai Paneer','If you like your paneer in a spicy chatpata masala then kadai paneer recipe is custom made for you','Paneer (cottage cheese) cut into cubes 250 grams\n" +
                "Onions pureed 3 medium\n" +
                "Tomatoes pureed 3 large\n" +
                "Ginger-garlic paste 2 teaspoons\n" +
                "Red chilli powder 1 teaspoon\n" +
                "Coriander powder 1 teaspoon\n" +
                "Turmeric powder 1/4 teaspoon\n" +
                "Garam masala 1 teaspoon\n" +
                "Bay leaf 2\n" +
                "','Method\n" +
                "Step 1\n" +
                "Heat ghee in a kadai and saute the cottage cheese pieces till golden brown. Soak them in 5 cups water.\n" +
                "Step 2\n" +
                "In the same pan add bay leaf, cloves, cinnamon sticks, onion paste and ginger garlic paste. Saute well till lightly golden.\n" +
                "Step 3\n" +
                "Add red chilli powder, coriander powder, turmeric powder, garam masala and little water. Mix well and allow the mixture to boil. Add tomato puree and mix again.\n" +
                "')");

        // Second seed row, id 2 on first creation; it reuses the first row's text, ingredients and
        // method and changes only the name.
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_REC_NAME + "," + COLUMN_REC_TEXT + "," + COLUMN_INGREDIENTS + "," + COLUMN_DESCRIPTION + ") VALUES('Party Cooking','If you like your paneer in a spicy chatpata masala then kadai paneer recipe is custom made for you','Paneer (cottage cheese) cut into cubes 250 grams\n" +
                "Onions pureed 3 medium\n" +
                "Tomatoes pureed 3 large\n" +
                "Ginger-garlic paste 2 teaspoons\n" +
                "Red chilli powder 1 teaspoon\n" +
                "Coriander powder 1 teaspoon\n" +
                "Turmeric powder 1/4 teaspoon\n" +
                "Garam masala 1 teaspoon\n" +
                "Bay leaf 2\n" +
                "','Method\n" +
                "Step 1\n" +
                "Heat ghee in a kadai and saute the cottage cheese pieces till golden brown. Soak them in 5 cups water.\n" +
                "Step 2\n" +
                "In the same pan add bay leaf, cloves, cinnamon sticks, onion paste and ginger garlic paste. Saute well till lightly golden.\n" +
                "Step 3\n" +
                "Add red chilli powder, coriander powder, turmeric powder, garam masala and little water. Mix well and allow the mixture to boil. Add tomato puree and mix again.\n" +
                "')");


        // Third seed row, id 3, a repeat of the first; since rec_name has no UNIQUE constraint,
        // the same name is stored at ids 1, 3 and 5.
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_REC_NAME + "," + COLUMN_REC_TEXT + "," + COLUMN_INGREDIENTS + "," + COLUMN_DESCRIPTION + ") VALUES('Kadai Paneer','If you like your paneer in a spicy chatpata masala then kadai paneer recipe is custom made for you','Paneer (cottage cheese) cut into cubes 250 grams\n" +
                "Onions pureed 3 medium\n" +
                "Tomatoes pureed 3 large\n" +
                "Ginger-garlic paste 2 teaspoons\n" +
                "Red chilli powder 1 teaspoon\n" +
                "Coriander powder 1 teaspoon\n" +
                "Turmeric powder 1/4 teaspoon\n" +
                "Garam masala 1 teaspoon\n" +
                "Bay leaf 2\n" +
                "','Method\n" +
                "Step 1\n" +
                "Heat ghee in a kadai and saute the cottage cheese pieces till golden brown. Soak them in 5 cups water.\n" +
                "Step 2\n" +
                "In the same pan add bay leaf, cloves, cinnamon sticks, onion paste and ginger garlic paste. Saute well till lightly golden.\n" +
                "Step 3\n" +
                "Add red chilli powder, coriander powder, turmeric powder, garam masala and little water. Mix well and allow the mixture to boil. Add tomato puree and mix again.\n" +
                "')");


        // Fourth seed row, id 4, again sharing every field except the name.
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_REC_NAME + "," + COLUMN_REC_TEXT + "," + COLUMN_INGREDIENTS + "," + COLUMN_DESCRIPTION + ") VALUES('Besan ki Burfi','If you like your paneer in a spicy chatpata masala then kadai paneer recipe is custom made for you','Paneer (cottage cheese) cut into cubes 250 grams\n" +
                "Onions pureed 3 medium\n" +
                "Tomatoes pureed 3 large\n" +
                "Ginger-garlic paste 2 teaspoons\n" +
                "Red chilli powder 1 teaspoon\n" +
                "Coriander powder 1 teaspoon\n" +
                "Turmeric powder 1/4 teaspoon\n" +
                "Garam masala 1 teaspoon\n" +
                "Bay leaf 2\n" +
                "','Method\n" +
                "Step 1\n" +
                "Heat ghee in a kadai and saute the cottage cheese pieces till golden brown. Soak them in 5 cups water.\n" +
                "Step 2\n" +
                "In the same pan add bay leaf, cloves, cinnamon sticks, onion paste and ginger garlic paste. Saute well till lightly golden.\n" +
                "Step 3\n" +
                "Add red chilli powder, coriander powder, turmeric powder, garam masala and little water. Mix well and allow the mixture to boil. Add tomato puree and mix again.\n" +
                "')");

        // Fifth seed row, id 5, identical in content to ids 1 and 3.
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_REC_NAME + "," + COLUMN_REC_TEXT + "," + COLUMN_INGREDIENTS + "," + COLUMN_DESCRIPTION + ") VALUES('Kadai Paneer','If you like your paneer in a spicy chatpata masala then kadai paneer recipe is custom made for you','Paneer (cottage cheese) cut into cubes 250 grams\n" +
                "Onions pureed 3 medium\n" +
                "Tomatoes pureed 3 large\n" +
                "Ginger-garlic paste 2 teaspoons\n" +
                "Red chilli powder 1 teaspoon\n" +
                "Coriander powder 1 teaspoon\n" +
                "Turmeric powder 1/4 teaspoon\n" +
                "Garam masala 1 teaspoon\n" +
                "Bay leaf 2\n" +
                "','Method\n" +
                "Step 1\n" +
                "Heat ghee in a kadai and saute the cottage cheese pieces till golden brown. Soak them in 5 cups water.\n" +
                "Step 2\n" +
                "In the same pan add bay leaf, cloves, cinnamon sticks, onion paste and ginger garlic paste. Saute well till lightly golden.\n" +
                "Step 3\n" +
                "Add red chilli powder, coriander powder, turmeric powder, garam masala and little water. Mix well and allow the mixture to boil. Add tomato puree and mix again.\n" +
                "')");


        // Sixth and last seed row, id 6; after onCreate the table holds exactly six rows.
        db.execSQL("INSERT INTO " + TABLE_NAME + " (" + COLUMN_REC_NAME + "," + COLUMN_REC_TEXT + "," + COLUMN_INGREDIENTS + "," + COLUMN_DESCRIPTION + ") VALUES('Mohanthaal','If you like your paneer in a spicy chatpata masala then kadai paneer recipe is custom made for you','Paneer (cottage cheese) cut into cubes 250 grams\n" +
                "Onions pureed 3 medium\n" +
                "Tomatoes pureed 3 large\n" +
                "Ginger-garlic paste 2 teaspoons\n" +
                "Red chilli powder 1 teaspoon\n" +
                "Coriander powder 1 teaspoon\n" +
                "Turmeric powder 1/4 teaspoon\n" +
                "Garam masala 1 teaspoon\n" +
                "Bay leaf 2\n" +
                "','Method\n" +
                "Step 1\n" +
                "Heat ghee in a kadai and saute the cottage cheese pieces till golden brown. Soak them in 5 cups water.\n" +
                "Step 2\n" +
                "In the same pan add bay leaf, cloves, cinnamon sticks, onion paste and ginger garlic paste. Saute well till lightly golden.\n" +
                "Step 3\n" +
                "Add red chilli powder, coriander powder, turmeric powder, garam masala and little water. Mix well and allow the mixture to boil. Add tomato puree and mix again.\n" +
                "')");


    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop succeed even when the table is already gone, so the rebuild
        // below still runs.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Reusing onCreate keeps one schema definition and restores the same six seed rows, so
        // after any upgrade the table holds only those six.
        onCreate(db);
    }
}

/*
 * Drives the app's screens end to end under Robolectric, against the in-memory Firebase tree and a
 * fresh SQLite cache. Each test checks what a user sees and what ends up under Recipes. A test
 * builds an activity, acts on its views, and moves on with next, which takes the intent the screen
 * started and builds the target activity from it. Database callbacks are posted to the main
 * looper, so every write or screen change is followed by idle before anything is read.
 */
package com.main.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.main.recipe.database.DatabaseHelper;
import com.main.recipe.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the app does, run as a user runs it: list, add, pick a picture, show, delete, go back. */
@RunWith(RobolectricTestRunner.class)
public class RecipeAppTest {
    /**
     * The six form fields in the order that type and the picture test's typed array fill them:
     * name, text, ingredients, description, rating, time.
     */
    private static final int[] FIELDS = {R.id.rec_name, R.id.rec_text, R.id.ingredients, R.id.description, R.id.rating, R.id.time};

    @Before
    public void emptyRecipesAndFreshCache() {
        // The tree lives in a static map for the whole process, so each test first empties
        // Recipes.
        FirebaseDbHolder.getDatabase().getReference("Recipes").removeValue();
        // The DatabaseManager statics are nulled so that the next screen cannot reuse the previous
        // test's cache handle.
        DatabaseManager.instance = null;
        DatabaseManager.helper = null;
        DatabaseManager.database = null;
        // Listeners from earlier tests are still registered on the shared tree. Idling runs their
        // callbacks for the removal now instead of in the middle of this test.
        idle();
    }

    @Test
    public void listShowsEachRecipeAndTheCacheIsSeeded() {
        MainActivity list = listOfDalAndKheer();

        assertEquals(2, rowCount(list));
        assertRow(row(list, 0), "Dal", "20 min.", 4);
        assertRow(row(list, 1), "Kheer", "35 min.", 2);
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.img)).getDrawable());
        // There are six rows even though Firebase holds two, because the cache is seeded with its
        // own six recipes. backOpensTheCachedRecipes checks their names.
        assertEquals(6, DatabaseUtils.queryNumEntries(DatabaseManager.database, DatabaseHelper.TABLE_NAME));

        // Dal saved again while the list is shown: each row shows its recipe's new values.
        store("Dal", "25", 5);
        // row builds views anew from the adapter, so this checks that the listener updated the
        // adapter's data, not a view left on screen.
        assertRow(row(list, 0), "Dal", "25 min.", 5);
        assertRow(row(list, 1), "Kheer", "35 min.", 2);
    }

    @Test
    public void addSavesTheRecipeAndListsIt() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem calls the options-menu handler directly, as a tap on the form item would.
        shadowOf(list).clickMenuItem(R.id.form);
        RecipeForm form = next(list, RecipeForm.class);
        type(form, "Dal", "Lentils", "Dal, salt", "Boil", "4", "20");
        form.findViewById(R.id.save).performClick();
        idle();

        Map<String, Object> saved = value("Recipes/Dal");
        assertEquals("Lentils", saved.get("RecipeText"));
        assertEquals("Dal, salt", saved.get("Ingredients"));
        assertEquals("Boil", saved.get("Description"));
        // The rating typed as "4" is saved as a whole number, which the tree keeps as Long 4L.
        // Time is saved as the String "20".
        assertEquals(4L, saved.get("Rating"));
        assertEquals("20", saved.get("Time"));
        // No picture was chosen, so the form saves recipe1's resource URI; recipe1 is the first
        // entry of the grid adapter's array.
        assertEquals("android.resource://com.main.recipe/" + R.drawable.recipe1, saved.get("RecipeImage"));
        assertEquals("save data", ShadowToast.getTextOfLatestToast());
        // next fails unless saving started the list screen again.
        MainActivity reopened = next(form, MainActivity.class);
        assertRow(row(reopened, 0), "Dal", "20 min.", 4);
    }

    @Test
    public void formRefusesAnEmptyFieldAndARatingAboveFive() {
        RecipeForm form = Robolectric.buildActivity(RecipeForm.class).setup().get();
        type(form, "Dal", "Lentils", "Dal, salt", "Boil", "4", "");
        form.findViewById(R.id.save).performClick();
        idle();
        // value returns null here because setup removed Recipes and the tree drops empty nodes, so
        // null means that nothing at all was written.
        assertNull(value("Recipes"));
        assertTrue(form.findViewById(R.id.time).isFocused());

        type(form, "Dal", "Lentils", "Dal, salt", "Boil", "6", "20");
        form.findViewById(R.id.save).performClick();
        idle();
        assertNull(value("Recipes"));
        assertEquals("Rating must betwwen 0 to 5", ((EditText) form.findViewById(R.id.rating)).getError().toString());

        // A slash in the name would make Recipes/Salt/Pepper two nested nodes. The form must
        // refuse it and move focus to the name field.
        type(form, "Salt/Pepper", "Lentils", "Dal, salt", "Boil", "4", "20");
        form.findViewById(R.id.save).performClick();
        idle();
        assertNull(value("Recipes"));
        assertTrue(form.findViewById(R.id.rec_name).isFocused());
    }

    @Test
    public void aChosenPictureKeepsTheTypedTextsAndIsSaved() {
        String[] typed = {"Dal", "Lentils", "Dal, salt", "Boil", "4", "20"};
        RecipeForm form = Robolectric.buildActivity(RecipeForm.class).setup().get();
        // restored is a new activity built from the returned intent, so the typed texts must
        // travel through the intents to the picture grid and back.
        type(form, typed);
        form.findViewById(R.id.choose_img).performClick();
        RecipeImageGrid grid = next(form, RecipeImageGrid.class);
        GridView pictures = grid.findViewById(R.id.recipe_grid);
        // performItemClick fires the grid's item-click listener as a tap on position 2 would. The
        // built view only stands in as the tapped cell.
        pictures.performItemClick(pictures.getAdapter().getView(2, null, pictures), 2, 2);

        RecipeForm restored = next(grid, RecipeForm.class);
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(typed[i], ((EditText) restored.findViewById(FIELDS[i])).getText().toString());
        }
        ImageView picture = restored.findViewById(R.id.rec_img);
        // Position 2 of the adapter's array is recipe3, so the form must show that drawable and,
        // below, save its URI.
        assertEquals(R.drawable.recipe3, shadowOf(picture.getDrawable()).getCreatedFromResId());
        restored.findViewById(R.id.save).performClick();
        idle();
        assertEquals("android.resource://com.main.recipe/" + R.drawable.recipe3, value("Recipes/Dal").get("RecipeImage"));
    }

    @Test
    public void tappingARowShowsItsDetails() {
        MainActivity list = listOfDalAndKheer();
        ListView rows = list.findViewById(R.id.listview);
        rows.performItemClick(row(list, 1), 1, 1);

        RecipyDetailsActivity details = next(list, RecipyDetailsActivity.class);
        // store gives every text the recipe name plus a fixed suffix, so each details field has a
        // known expected string. The time gets the same " min." suffix as the list.
        assertEquals("Kheer", text(details, R.id.name));
        assertEquals("Kheer text", text(details, R.id.text));
        assertEquals("Kheer ingredients", text(details, R.id.ing));
        assertEquals("Kheer description", text(details, R.id.desc));
        assertEquals("35 min.", text(details, R.id.time));
        assertNotNull(((ImageView) details.findViewById(R.id.img)).getDrawable());
        // Both rating bars must show Kheer's stored 2, and the delta 0 demands an exact match.
        assertEquals(2f, ((RatingBar) details.findViewById(R.id.rating)).getRating(), 0f);
        assertEquals(2f, ((RatingBar) details.findViewById(R.id.rating_custom)).getRating(), 0f);
    }

    @Test
    public void longPressDeletesOnlyOnYes() {
        MainActivity list = listOfDalAndKheer();

        AlertDialog dialog = longPress(list, 0);
        assertEquals("Do you want to delete Dal recipe?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // No leaves both the node and both rows.
        assertNotNull(value("Recipes/Dal"));
        assertEquals(2, rowCount(list));

        // An AlertDialog button dismisses its dialog, so a fresh long press opens a new dialog for
        // Yes.
        longPress(list, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(value("Recipes/Dal"));
        assertEquals("Dal removed successfully", ShadowToast.getTextOfLatestToast());
        // The same activity drops the row through its listener on Recipes, without being rebuilt.
        assertEquals(1, rowCount(list));
        assertRow(row(list, 0), "Kheer", "35 min.", 2);
    }

    @Test
    public void backOpensTheCachedRecipes() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both down and up are sent because Activity calls onBackPressed when the back key is
        // released.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        RecipeActivity cached = next(list, RecipeActivity.class);
        ListView names = cached.findViewById(R.id.listview);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < names.getAdapter().getCount(); i++) {
            shown.add(names.getAdapter().getItem(i));
        }
        // The names come in id order from RecipeActivity's query. The seeded cache repeats a name,
        // so the whole ordered list is compared.
        assertEquals(List.of("Kadai Paneer", "Party Cooking", "Kadai Paneer", "Besan ki Burfi", "Kadai Paneer", "Mohanthaal"), shown);
    }

    private static MainActivity listOfDalAndKheer() {
        // Both recipes are written before the activity exists, so its first listener callback
        // already carries them; the idle below delivers it.
        store("Dal", "20", 4);
        store("Kheer", "35", 2);
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return list;
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, including every queued FirebaseDatabase
        // listener callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a recipe the way RecipeForm does. */
    private static void store(String name, String time, int rating) {
        Map<String, Object> recipe = new HashMap<>();
        recipe.put("RecipeText", name + " text");
        recipe.put("Ingredients", name + " ingredients");
        recipe.put("Description", name + " description");
        // The rating goes in as an Integer, and the tree turns it into Long, the same 4L the add
        // test reads back.
        recipe.put("Rating", rating);
        recipe.put("Time", time);
        recipe.put("RecipeImage", "android.resource://com.main.recipe/" + R.drawable.recipe2);
        // setValue only queues listener callbacks. The idle below runs them so screens already
        // open show the write.
        FirebaseDbHolder.getDatabase().getReference("Recipes/" + name).setValue(recipe);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> value(String path) {
        // A one-slot array lets the anonymous listener hand its value back to this method.
        Object[] seen = new Object[1];
        // A one-shot read: the first callback carries the node's current value and runs in the
        // idle below. The listener is never removed, so it keeps receiving later writes, but only
        // the value seen here is returned.
        FirebaseDbHolder.getDatabase().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                seen[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // Gives null for an absent node. The unchecked cast assumes a node with children.
        return (Map<String, Object>) seen[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next intent started from the screen and checks that it names the expected
        // class. With none started, getComponent fails on null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from that intent, so its extras reach the new activity.
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    private static void type(Activity form, String... texts) {
        // Needs at least six texts, one per FIELDS entry and in that order; fewer throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(texts[i]);
        }
    }

    private static int rowCount(MainActivity list) {
        ListView rows = list.findViewById(R.id.listview);
        // A list with no adapter yet counts as empty.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    private static View row(MainActivity list, int position) {
        ListView rows = list.findViewById(R.id.listview);
        // Passing no recycled view makes the adapter build a fresh row from its current data.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static AlertDialog longPress(MainActivity list, int position) {
        ListView rows = list.findViewById(R.id.listview);
        // Calls the long-click listener as a long press would. The listener must open a dialog,
        // which ShadowDialog then reports as the latest one.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row(list, position), position, position);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String name, String time, int stars) {
        assertEquals(name, ((TextView) row.findViewById(R.id.rec_name)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.clockTime)).getText().toString());
        // The rating is compared exactly, so stars 4 requires 4.0f.
        assertEquals(stars, ((RatingBar) row.findViewById(R.id.ratingbar)).getRating(), 0f);
    }
}

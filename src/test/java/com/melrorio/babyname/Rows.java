/*
 * Static helpers for the Robolectric tests. They find a letter's page list among the activity's
 * fragments, make a ListView create its row views, and read the name text or image resource shown
 * in a row. They also read a name's favourite flag straight from the NAME table. names sees only
 * rows that laidOut has created, which is why page and the tests lay lists out before reading
 * them.
 */
package com.melrorio.babyname;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrorio.babyname.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/** Reads what the screens show, and the NAME table behind them. */
final class Rows {

    private Rows() {
    }

    /** The list of the page that shows the given letter, laid out. */
    static ListView page(AppCompatActivity activity, String letter) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages are matched by the letter stored under "Alphabet" in each fragment's
            // arguments.
            if (letter.equals(fragment.getArguments().getString("Alphabet"))) {
                return laidOut((ListView) fragment.getView().findViewById(R.id.names_list));
            }
        }
        // If no fragment holds the letter, the test fails with a message naming the letter.
        throw new AssertionError("no page for " + letter);
    }

    static ListView laidOut(ListView list) {
        // populateItems makes the shadow ListView create a child view for each adapter item.
        // Without it, getChildCount can stay 0.
        shadowOf(list).populateItems();
        return list;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The count is of child views, meaning rows already laid out, not the adapter's item
        // count.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The drawable resource that the row's image view with this id shows. */
    static int icon(View row, int id) {
        // The drawable's shadow reports the resource id it was loaded from, so icons are compared
        // by resource rather than by bitmap.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int isFavorite(AppCompatActivity activity, String name) {
        // A new helper opens the same database file, so the read sees writes made by the screens.
        try (Cursor cursor = new DatabaseHelper(activity).getDatabase()
                .rawQuery("SELECT isFavorite FROM NAME WHERE name = ?", new String[]{name})) {
            // The name must exist. With no matching row, reading column 0 fails, and with
            // duplicates the first row is used.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}

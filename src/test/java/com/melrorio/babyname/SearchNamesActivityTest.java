/*
 * A Robolectric test of the search screen, opened from the main screen's search menu item by
 * replaying the started intent. It finds the search field by walking the window's view tree. It
 * then types queries and checks that the matching names or the alert text show. Finally it marks a
 * result as favourite and checks that the home button closes the screen.
 */
package com.melrorio.babyname;

import static com.melrorio.babyname.Rows.isFavorite;
import static com.melrorio.babyname.Rows.laidOut;
import static com.melrorio.babyname.Rows.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrorio.babyname.activity.MainActivity;
import com.melrorio.babyname.activity.SearchNamesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchNamesActivityTest {

    /**
     * A depth-first walk that returns the first SearchView in child order, or null if the tree has
     * none. The field is found by type rather than by id.
     */
    private static SearchView find(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typedTextListsMatchingNamesOrTheAlert() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchNamesActivity search = Robolectric.buildActivity(SearchNamesActivity.class, intent).setup().get();

        SearchView field = find(search.getWindow().getDecorView());
        // The field is expanded as soon as the screen opens.
        assertFalse(field.isIconified());
        assertEquals("Enter Name", field.getQueryHint().toString());
        ListView list = search.findViewById(R.id.list);
        View alert = search.findViewById(R.id.alert_text);

        // setQuery without submitting goes through the text-change path. Lowercase "ja" still
        // finds names starting with "Ja", so matching ignores case.
        field.setQuery("ja", false);
        assertEquals(Arrays.asList("Jacob", "James", "Jasmine"), names(laidOut(list)));
        assertEquals(View.GONE, alert.getVisibility());

        // "Jaz" matches no name, so the alert shows and the list is hidden.
        field.setQuery("Jaz", false);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // A matching query swaps them back. Row 0 for "Zo" is Zoe.
        field.setQuery("Zo", false);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, alert.getVisibility());
        laidOut(list).getChildAt(0).findViewById(R.id.favorite_img).performClick();
        // The favourite click on a search result writes to the same NAME table that
        // Rows.isFavorite reads.
        assertEquals(1, isFavorite(search, "Zoe"));

        // The home button in the action bar ends the search screen.
        shadowOf(search).clickMenuItem(android.R.id.home);
        assertTrue(search.isFinishing());
    }
}

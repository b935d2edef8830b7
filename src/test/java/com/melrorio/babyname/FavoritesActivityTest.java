/*
 * Robolectric tests of the favourites screen, reached the way a user reaches it: through the main
 * screen's favourite menu item, whose started intent is replayed into a new FavoritesActivity. One
 * test marks two names on the A page, then checks the listed names, sharing, unfavouriting rows
 * until the list is empty, and the home button. The other test opens the screen with nothing
 * marked and expects the alert text in place of the list.
 */
package com.melrorio.babyname;

import static com.melrorio.babyname.Rows.isFavorite;
import static com.melrorio.babyname.Rows.laidOut;
import static com.melrorio.babyname.Rows.names;
import static com.melrorio.babyname.Rows.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melrorio.babyname.activity.FavoritesActivity;
import com.melrorio.babyname.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    /**
     * Clicking the menu item only records the started intent in the shadow, so the favourites
     * activity must be built from that intent by hand.
     */
    private FavoritesActivity open(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.favorite);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
    }

    @Test
    public void listsFavouritesAndUnfavouritesThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On page A, rows 0 and 3 are Aaron and Anna, the two names expected back on the
        // favourites screen.
        page(main, "A").getChildAt(0).findViewById(R.id.favorite_img).performClick();
        page(main, "A").getChildAt(3).findViewById(R.id.favorite_img).performClick();

        FavoritesActivity favorites = open(main);
        assertEquals("Favorites", favorites.getSupportActionBar().getTitle().toString());
        ListView list = laidOut((ListView) favorites.findViewById(R.id.list));
        assertEquals(Arrays.asList("Aaron", "Anna"), names(list));
        assertEquals(View.GONE, favorites.findViewById(R.id.alert_text).getVisibility());

        list.getChildAt(1).findViewById(R.id.share_img).performClick();
        // The share click starts a chooser through the application. Its EXTRA_INTENT carries the
        // send intent whose text joins the name and its description.
        Intent chooser = shadowOf(favorites.getApplication()).getNextStartedActivity();
        assertEquals("Baby Name : Anna\nDescription : Grace",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Unfavouriting clears the flag in the table and reloads the list, so Anna moves up to row
        // 0. That is why the next click also targets row 0.
        list.getChildAt(0).findViewById(R.id.favorite_img).performClick();
        assertEquals(0, isFavorite(favorites, "Aaron"));
        assertEquals(Arrays.asList("Anna"), names(laidOut(list)));
        list.getChildAt(0).findViewById(R.id.favorite_img).performClick();
        assertEquals(0, isFavorite(favorites, "Anna"));
        // With the last favourite removed, laying the list out again produces no rows.
        assertEquals(0, laidOut(list).getChildCount());

        // The home button in the action bar ends the favourites screen.
        shadowOf(favorites).clickMenuItem(android.R.id.home);
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void showsEmptyTextWithNoFavourites() {
        // No name is marked in this test, so the screen shows the alert text and hides the list.
        FavoritesActivity favorites = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.alert_text).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.list).getVisibility());
    }
}

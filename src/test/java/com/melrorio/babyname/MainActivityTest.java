/*
 * Robolectric tests of the main screen. They cover the letter tabs and the list page behind each
 * letter, the gender filters on the screen and on a single page, the favourite and share icons on
 * each row, and the menu items. The search and favourites items are checked both directly and
 * through the interstitial's close callback, along with rate, share and more apps. Setup launches
 * whatever activity the package's launch intent names, which must be MainActivity or a subclass,
 * and keeps its controller so a test can drive the lifecycle. Rows read what the screens show, and
 * DatabaseHelper gives direct access to the NAME table.
 */
package com.melrorio.babyname;

import static com.melrorio.babyname.Rows.icon;
import static com.melrorio.babyname.Rows.isFavorite;
import static com.melrorio.babyname.Rows.names;
import static com.melrorio.babyname.Rows.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.melrorio.babyname.activity.FavoritesActivity;
import com.melrorio.babyname.activity.MainActivity;
import com.melrorio.babyname.activity.SearchNamesActivity;
import com.melrorio.babyname.utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The controller is kept so the page-filter test can pause and resume the same activity
     * instance.
     */
    private ActivityController<? extends MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Launching through the manifest's launch intent also checks that the launcher entry is a
        // MainActivity. asSubclass throws ClassCastException if it is not.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch)
                .setup();
        activity = controller.get();
    }

    @Test
    public void browsesNamesByLetter() {
        // The tab strip's first child is the row holding one text view per tab.
        LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) activity.findViewById(R.id.pager_tab)).getChildAt(0);
        // One tab for each letter from A to Z, in alphabetical order.
        assertEquals(26, tabs.getChildCount());
        assertEquals("A", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Z", ((TextView) tabs.getChildAt(25)).getText().toString());

        ListView list = page(activity, "A");
        // Each row carries a name, its description, a gender icon and a favourite icon. Nothing is
        // marked yet, so Aaron shows the unfavourite icon.
        assertEquals(Arrays.asList("Aaron", "Adam", "Amelia", "Anna"), names(list));
        View aaron = list.getChildAt(0);
        assertEquals("High mountain", ((TextView) aaron.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.boy, icon(aaron, R.id.gender_img));
        assertEquals(R.drawable.girl, icon(list.getChildAt(2), R.id.gender_img));
        assertEquals(R.drawable.unfavorite, icon(aaron, R.id.favorite_img));

        // Index 7 is the H tab, counting A as 0. The expected order lists Henry and Hugo before
        // Hannah and Hazel, so rows are not in plain alphabetical order.
        tabs.getChildAt(7).performClick();
        assertEquals(Arrays.asList("Henry", "Hugo", "Hannah", "Hazel"), names(page(activity, "H")));
    }

    @Test
    public void mainGenderFilterRebuildsEveryPage() {
        CheckBox all = activity.findViewById(R.id.all_checkbox);
        CheckBox boy = activity.findViewById(R.id.boy_checkbox);
        CheckBox girl = activity.findViewById(R.id.girl_checkbox);
        // The GENDER key in these preferences holds the screen-level filter as M, F or A, matching
        // the boy, girl and all boxes.
        SharedPreferences prefs = activity.getSharedPreferences("", Context.MODE_PRIVATE);

        // The three boxes act as one choice. Checking one unchecks the others, and every page is
        // rebuilt with the new filter.
        boy.performClick();
        assertTrue(boy.isChecked() && !all.isChecked() && !girl.isChecked());
        assertEquals("M", prefs.getString("GENDER", ""));
        assertEquals(Arrays.asList("Aaron", "Adam"), names(page(activity, "A")));
        assertEquals(Arrays.asList("Benjamin", "Bruno"), names(page(activity, "B")));

        // Girl is clicked twice. The second click on an already checked box leaves it checked
        // rather than clearing it.
        girl.performClick();
        girl.performClick();
        assertTrue(girl.isChecked() && !all.isChecked() && !boy.isChecked());
        assertEquals("F", prefs.getString("GENDER", ""));
        assertEquals(Arrays.asList("Amelia", "Anna"), names(page(activity, "A")));

        all.performClick();
        assertTrue(all.isChecked() && !boy.isChecked() && !girl.isChecked());
        assertEquals("A", prefs.getString("GENDER", ""));
        // All brings back the four A names: two boys and two girls.
        assertEquals(4, names(page(activity, "A")).size());
    }

    @Test
    public void pageGenderFilterReloadsThatPage() {
        // Searching from the list's parent limits the lookups to page A's own filter boxes.
        View pageA = ((View) page(activity, "A").getParent());
        pageA.findViewById(R.id.girl_checkbox).performClick();
        assertTrue(((CheckBox) pageA.findViewById(R.id.girl_checkbox)).isChecked());
        assertFalse(((CheckBox) pageA.findViewById(R.id.all_checkbox)).isChecked());
        assertEquals(Arrays.asList("Amelia", "Anna"), names(page(activity, "A")));

        pageA.findViewById(R.id.boy_checkbox).performClick();
        assertEquals(Arrays.asList("Aaron", "Adam"), names(page(activity, "A")));
        // A page-level choice changes only that page's list. The stored screen filter stays at A
        // (all).
        assertEquals("A", activity.getSharedPreferences("", Context.MODE_PRIVATE).getString("GENDER", ""));

        // The page keeps its own choice when the screen comes back.
        controller.pause().resume();
        assertEquals(Arrays.asList("Aaron", "Adam"), names(page(activity, "A")));

        // A gender with no names for the letter empties the list and shows the empty text.
        new DatabaseHelper(activity).getDatabase().delete("NAME", "gender = ? and name like ?", new String[]{"F", "A%"});
        pageA.findViewById(R.id.girl_checkbox).performClick();
        assertEquals(0, names(page(activity, "A")).size());
        assertEquals(View.VISIBLE, pageA.findViewById(R.id.no_data_text).getVisibility());
        pageA.findViewById(R.id.all_checkbox).performClick();
        // All on a page shows only what is left in the table, the two boys.
        assertEquals(Arrays.asList("Aaron", "Adam"), names(page(activity, "A")));
        assertEquals(View.GONE, pageA.findViewById(R.id.no_data_text).getVisibility());
    }

    @Test
    public void favouriteIconTogglesTheName() {
        // Row 1 on page A is Adam.
        page(activity, "A").getChildAt(1).findViewById(R.id.favorite_img).performClick();
        assertEquals(1, isFavorite(activity, "Adam"));
        // The page is looked up again after the click, because the list may be rebuilt, and the
        // icon is read from the fresh row.
        assertEquals(R.drawable.favorite, icon(page(activity, "A").getChildAt(1), R.id.favorite_img));
        // Only the clicked name changes. Aaron's flag stays 0.
        assertEquals(0, isFavorite(activity, "Aaron"));

        page(activity, "A").getChildAt(1).findViewById(R.id.favorite_img).performClick();
        assertEquals(0, isFavorite(activity, "Adam"));
        assertEquals(R.drawable.unfavorite, icon(page(activity, "A").getChildAt(1), R.id.favorite_img));
    }

    @Test
    public void shareIconOffersTheNameAndMeaning() {
        page(activity, "A").getChildAt(3).findViewById(R.id.share_img).performClick();
        // The share icon starts a chooser rather than the send intent itself. The text format is
        // "Baby Name : " plus the name, a newline, then "Description : " plus the description.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Baby Name : Anna\nDescription : Grace", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchAndFavoritesOpenDirectlyOrWhenTheInterstitialCloses() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // The interstitial is a private field, read through reflection only to reach its ad
        // listener.
        Field interstitial = MainActivity.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        AdListener listener = ((InterstitialAd) interstitial.get(activity)).getAdListener();
        // No ad loads without a network, so each item opens its screen at once; a closed
        // interstitial opens the screen picked last.
        assertTrue(shadow.clickMenuItem(R.id.action_search));
        assertEquals(SearchNamesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        listener.onAdClosed();
        assertEquals(SearchNamesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // After favourites is picked, the close callback opens favourites instead of search.
        assertTrue(shadow.clickMenuItem(R.id.favorite));
        assertEquals(FavoritesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        listener.onAdClosed();
        assertEquals(FavoritesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuExtrasRateShareAndMoreApps() throws Exception {
        // A MenuBuilder built by hand lets the test inflate the options menu and fire its items
        // without an action bar.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // Opening the menu should turn on its optional icons. The private getter is called through
        // reflection to check this.
        activity.onMenuOpened(0, menu);
        Method iconsVisible = MenuBuilder.class.getDeclaredMethod("getOptionalIconsVisible");
        iconsVisible.setAccessible(true);
        assertTrue((Boolean) iconsVisible.invoke(menu));
        // Rate and share both use the store URL: the playstore_url string followed by the package
        // name.
        String store = activity.getString(R.string.playstore_url) + activity.getPackageName();

        menu.performIdentifierAction(R.id.rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        menu.performIdentifierAction(R.id.share_app, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.more_apps, 0);
        // Until activity checking is switched on, Robolectric records the market: intent even
        // though nothing can handle it.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // With no store app to answer market:, the web search opens instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity that handles https VIEW intents is registered, giving the web fallback a
        // target once activity checking is on.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        menu.performIdentifierAction(R.id.more_apps, 0);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals("https", more.getData().getScheme());
        // The fallback opens an https page on play.google.com.
        assertEquals("play.google.com", more.getData().getHost());
    }
}

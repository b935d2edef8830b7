/*
 * Lists the names whose isFavorite column is 1, read from the NAME table through DatabaseHelper.
 * onCreate sets the layout and title, then initViews finds the views, requests the banner ad,
 * enables Up navigation, creates the helper and the list, and runs loadFavorites. loadFavorites
 * turns each row into a BabyNameDetails and hands the list, with the open database, to
 * FavoritesListAdapter, which writes favorite changes back. With no rows the list is hidden and
 * the alert text is shown instead.
 */
package com.melrorio.babyname.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melrorio.babyname.R;
import com.melrorio.babyname.adapter.FavoritesListAdapter;
import com.melrorio.babyname.model.BabyNameDetails;
import com.melrorio.babyname.utils.DatabaseHelper;

import java.util.ArrayList;

public class FavoritesActivity extends AppCompatActivity {
    private static final String TAG = FavoritesActivity.class.getCanonicalName();
    private ListView listView;
    private TextView emptyText;
    private Context context;
    private FavoritesListAdapter adapter;

    private DatabaseHelper dbHelper = null;

    private ArrayList<BabyNameDetails> favorites = null;
    private AdView adView;

    private void initViews() {
        context = getApplicationContext();
        listView = findViewById(R.id.list);
        emptyText = findViewById(R.id.alert_text);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The helper and the list must exist before loadFavorites runs, since it reads both.
        dbHelper = new DatabaseHelper(context);
        favorites = new ArrayList<BabyNameDetails>();

        loadFavorites();
    }

    public void loadFavorites() {
        SQLiteDatabase database = dbHelper.getDatabase();
        String query = "SELECT * from NAME where isFavorite=1;";
        // The columns are read by index below, so this relies on the NAME table's column order:
        // id, name, description, gender, favorite flag.
        final Cursor cursor = database.rawQuery(query, null);

        favorites.clear();
        favorites = new ArrayList<>();

        // A zero count skips the loop and leaves favorites empty, which takes the else branch
        // below and shows the alert text.
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    BabyNameDetails nameDetails = new BabyNameDetails();
                    int id = cursor.getInt(0);
                    nameDetails.setId(id);
                    String name = cursor.getString(1);
                    nameDetails.setName(name);
                    String description = cursor.getString(2);
                    nameDetails.setDescription(description);
                    String gender = cursor.getString(3);
                    nameDetails.setGender(gender);
                    int isFavorite = cursor.getInt(4);
                    nameDetails.setFavourite(isFavorite);
                    favorites.add(nameDetails);
                } while (cursor.moveToNext());

            }
        }
        cursor.close();

        if (favorites.size() > 0) {
            // The adapter holds this same list object, so rows it removes also disappear from
            // favorites.
            adapter = new FavoritesListAdapter(context, favorites, database);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

        } else {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls return null
        // without it.
        setContentView(R.layout.favorites_list);

        getSupportActionBar().setTitle("Favorites");
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's Up arrow behaves like the back button and returns to the previous
            // screen.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

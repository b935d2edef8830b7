/*
 * Searches the NAME table by name prefix as the user types. onCreate hides the keyboard if a view
 * has focus, sets the layout and runs initViews, which prepares the views, banner ad, Up
 * navigation, database helper and result list but loads no rows. onCreateOptionsMenu expands the
 * SearchView and registers this activity as its listener. Each text change queries the table
 * again, refills filteredNames and sets a new NameAdapter, or shows the alert text when nothing
 * matches.
 */
package com.melrorio.babyname.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melrorio.babyname.R;
import com.melrorio.babyname.adapter.NameAdapter;
import com.melrorio.babyname.model.BabyNameDetails;
import com.melrorio.babyname.utils.DatabaseHelper;

import java.util.ArrayList;

public class SearchNamesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {


	private static final String TAG = SearchNamesActivity.class.getCanonicalName();
	private ListView listView;
	private TextView emptyText;
	private Context context;

	private DatabaseHelper dbHelper = null;
	private ArrayList<BabyNameDetails> names = null;
	private ArrayList<BabyNameDetails> filteredNames = null;

	private StringBuffer queryBuffer = null;
	private String query = "";


	private AdView adView;


	private void initViews() {
		context = getApplicationContext();
		listView = findViewById(R.id.list);
		emptyText = findViewById(R.id.alert_text);
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		queryBuffer = new StringBuffer();
		dbHelper = new DatabaseHelper(context);
		names = new ArrayList<BabyNameDetails>();

		filteredNames = new ArrayList<BabyNameDetails>();

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when
		// something is focused.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}


		setContentView(R.layout.search_list);

		initViews();


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate menu to add items to action bar if it is present.
		getMenuInflater().inflate(R.menu.search_expand_menu, menu);

		MenuItem searchItem = menu.findItem(R.id.action_expand_search);
		SearchView searchView = (SearchView) searchItem.getActionView();

		// Passing false shows the search field already expanded instead of as an icon.
		searchView.setIconified(false);
		searchView.setQueryHint("Enter Name");
		// This activity is the listener, so query text reaches its onQueryTextChange override.
		searchView.setOnQueryTextListener(this);

		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String s)  {
		query = s;
		// filteredNames is the one list that every adapter built here holds, so it is emptied
		// before it is refilled from the new query.
		filteredNames.clear();
		SQLiteDatabase database = dbHelper.getDatabase();
		// The text is bound as a parameter with a trailing %, so "Ma" becomes the pattern "Ma%"
		// and matches "Mary" and "Mark" but not "Emma". SQLite's LIKE ignores ASCII case. An empty
		// query becomes "%" and matches every row with a non-null name.
		Cursor cursor = database.rawQuery("SELECT * from NAME where name like ?;", new String[]{query + "%"});
		// On a fresh cursor, moveToNext moves to the first row, so the loop visits every match and
		// runs zero times when there are none.
		while (cursor.moveToNext()) {
			BabyNameDetails nameDetails = new BabyNameDetails();
			nameDetails.setId(cursor.getInt(0));
			nameDetails.setName(cursor.getString(1));
			nameDetails.setDescription(cursor.getString(2));
			nameDetails.setGender(cursor.getString(3));
			nameDetails.setFavourite(cursor.getInt(4));
			filteredNames.add(nameDetails);
		}
		cursor.close();

		if (filteredNames.size() > 0) {
			// A new adapter is built on each change. It also receives the database so that its
			// favorite toggles are written back.
			listView.setAdapter(new NameAdapter(context, filteredNames, database));
			listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
		return true;
	}

}

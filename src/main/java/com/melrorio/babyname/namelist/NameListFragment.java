/*
 * Shows baby names that start with one letter and lets the user narrow them by gender through
 * three checkboxes that act as a single choice. The letter comes from the fragment arguments, and
 * the starting filter is read from shared preferences. The gender field holds the current filter
 * ("A", "M" or "F") and is shared by the lifecycle callbacks and the click handler. Every path
 * ends in one of two loaders that query the NAME table, rebuild the names list, and either attach
 * a new adapter or show the empty-data text. Views and the database helper must be bound in
 * onActivityCreated before any loader runs.
 */
package com.melrorio.babyname.namelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrorio.babyname.adapter.NameAdapter;
import com.melrorio.babyname.model.BabyNameDetails;
import com.melrorio.babyname.utils.DatabaseHelper;

import java.util.ArrayList;

/**
 * Registers itself as the click listener for the three gender checkboxes.
 */
public class NameListFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = NameListFragment.class.getCanonicalName();
    private DatabaseHelper dbHelper = null;
    private ArrayList<BabyNameDetails> names = null;
    private TextView noDataText;
    private ListView namesList;
    private Context context;
    /**
     * Taken from the first character of the "Alphabet" argument; the loaders append "%" to it to
     * make a prefix pattern.
     */
    private char firstLetter;
    private NameAdapter adapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Empty until read from preferences; while it matches none of "A", "M" or "F", neither
     * onActivityCreated nor onResume loads anything.
     */
    private String gender = "";
    private CheckBox allCheckBox, boyCheckBox, girlCheckBox;

    private ImageView filterImage;

    /**
     * Loads every name with the current first letter, regardless of gender, and redraws the list
     * or the empty message.
     */
    public void loadAllNames() {
        SQLiteDatabase db = dbHelper.getDatabase();
        // The letter is passed as a bound argument; for 'B' the pattern is "B%", and SQLite's LIKE
        // ignores ASCII case, so both "Benjamin" and "bella" match.
        Cursor cursor = db.rawQuery("SELECT * from NAME where name like ?;", new String[]{firstLetter + "%"});
        // Empties the current list before a new one replaces it, so the adapter built from the
        // earlier list also holds an empty list.
        names.clear();
        names = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    BabyNameDetails babyNameDetails = new BabyNameDetails();
                    // Columns are read by position, so this depends on SELECT * returning id,
                    // name, description, gender, favourite in that order.
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String description = cursor.getString(2);
                    String gender = cursor.getString(3);
                    int isFavourite = cursor.getInt(4);
                    babyNameDetails.setId(id);
                    babyNameDetails.setName(name);
                    babyNameDetails.setDescription(description);
                    babyNameDetails.setGender(gender);
                    babyNameDetails.setFavourite(isFavourite);
                    names.add(babyNameDetails);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // A new adapter is made on each load instead of updating the old one; with no rows the
        // adapter is detached and the message shown.
        if (names.size() > 0) {
            adapter = new NameAdapter(context, names,
                    db);
            namesList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            noDataText.setVisibility(View.GONE);
        } else {
            namesList.setAdapter(null);
            noDataText.setVisibility(View.VISIBLE);
        }

    }

    // Inflates the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(com.melrorio.babyname.R.layout.fragment_plans_check_list, container, false);
    }


    /**
     * Same as loadAllNames, but also requires an exact gender match, so "M" selects only rows
     * whose gender column equals "M".
     */
    public void loadNamesByGender(String gender) {
        names.clear();
        names = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getDatabase();
        // Unlike LIKE, the = comparison on gender is case-sensitive in SQLite, so a stored "m"
        // would not match "M".
        Cursor cursor = db.rawQuery("SELECT * from NAME where gender = ? and name like ?;",
                new String[]{gender, firstLetter + "%"});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    BabyNameDetails babyNameDetails = new BabyNameDetails();
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String description = cursor.getString(2);
                    String genderS = cursor.getString(3);
                    int isFavourite = cursor.getInt(4);
                    babyNameDetails.setId(id);
                    babyNameDetails.setName(name);
                    babyNameDetails.setDescription(description);
                    babyNameDetails.setGender(genderS);
                    babyNameDetails.setFavourite(isFavourite);
                    names.add(babyNameDetails);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        if (names.size() > 0) {
            adapter = new NameAdapter(context, names,
                    db);
            namesList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            noDataText.setVisibility(View.GONE);
        } else {
            namesList.setAdapter(null);
            noDataText.setVisibility(View.VISIBLE);
        }

    }


    // Binds the views and loads the names for the selected letter
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Preferences are opened in private mode and the starting gender filter is read from them
        // further down.
        preferences = context.getSharedPreferences(
                "", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        namesList = getView().findViewById(com.melrorio.babyname.R.id.names_list);
        noDataText = getView().findViewById(com.melrorio.babyname.R.id.no_data_text);
        filterImage = getView().findViewById(com.melrorio.babyname.R.id.filter);
        allCheckBox = getView().findViewById(com.melrorio.babyname.R.id.all_checkbox);
        boyCheckBox = getView().findViewById(com.melrorio.babyname.R.id.boy_checkbox);
        girlCheckBox = getView().findViewById(com.melrorio.babyname.R.id.girl_checkbox);
        // Fails if the argument is missing or empty, because charAt(0) needs at least one
        // character.
        firstLetter = getArguments().getString("Alphabet").charAt(0);
        dbHelper = new DatabaseHelper(context);
        // Must be created before any loader runs, because each loader calls clear() on this list
        // first.
        names = new ArrayList<>();
        namesList.setVisibility(View.VISIBLE);
        allCheckBox.setChecked(true);
        allCheckBox.setOnClickListener(this);
        boyCheckBox.setOnClickListener(this);
        girlCheckBox.setOnClickListener(this);
        // The stored filter drives the first load; with no stored value the default is an empty
        // string, so nothing loads.
        gender = preferences.getString("GENDER", "");
        if (gender.equalsIgnoreCase("A")) {
            loadAllNames();
        } else if (gender.equalsIgnoreCase("M")) {
            loadNamesByGender("M");
        } else if (gender.equalsIgnoreCase("F")) {
            loadNamesByGender("F");
        }
    }


    // Reloads the names using the page's gender filter: the stored one, or the page's own choice
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated in the lifecycle, so on first display the list is queried
        // again with the same filter.
        if (gender.equalsIgnoreCase("A")) {
            loadAllNames();
        } else if (gender.equalsIgnoreCase("M")) {
            loadNamesByGender("M");
        } else if (gender.equalsIgnoreCase("F")) {
            loadNamesByGender("F");
        }
    }


    @Override
    public void onClick(View view) {
        // The views are compared by reference; each branch checks only the clicked box so the
        // three behave like radio buttons.
        if(view== allCheckBox){
            allCheckBox.setChecked(true);
            boyCheckBox.setChecked(false);
            girlCheckBox.setChecked(false);
            // Storing the choice here lets onResume reload the same filter later; it stays in this
            // field and is not written to preferences.
            gender = "A";
            loadAllNames();
        }
        else if(view== boyCheckBox){
            allCheckBox.setChecked(false);
            boyCheckBox.setChecked(true);
            girlCheckBox.setChecked(false);
            gender = "M";
            loadNamesByGender("M");
        }
        else if(view== girlCheckBox){
            allCheckBox.setChecked(false);
            boyCheckBox.setChecked(false);
            girlCheckBox.setChecked(true);
            gender = "F";
            loadNamesByGender("F");
        }
    }

}

/*
 * Supplies one NameListFragment page for each letter in the given array. The letter is passed in
 * the fragment's arguments under "Alphabet" and is also used as the tab title.
 */
package com.melrorio.babyname.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melrorio.babyname.namelist.NameListFragment;

public class AlphabetPagerAdapter extends FragmentStatePagerAdapter {

	private char alphabet[];
	private static final String TAG = AlphabetPagerAdapter.class.getCanonicalName();
	public AlphabetPagerAdapter(FragmentManager fm, char[] alphabet) {
		super(fm);
		this.alphabet = alphabet;

	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE; // recreate every page when the data set changes
	}

	@Override
	public Fragment getItem(int position) {
		// With MainActivity's letters, position 0 yields a fragment whose argument is "A". A new
		// fragment is built each time the pager asks for one.
		Fragment fragment = new NameListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Alphabet", String.valueOf(alphabet[position]));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return alphabet.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return String.valueOf(alphabet[position]);
	}
}

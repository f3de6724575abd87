/*
 * Gives a list screen whose default adapter shows the integers 0 to 999, each as a plain one-line
 * text row, for subclasses to wrap in an animation adapter.
 */
package com.fendaza;

import android.app.ListActivity;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The animation examples' base list screen: createListAdapter gives the rows the example animates.
 */
public class MyListActivity extends ListActivity {

	protected BaseAdapter createListAdapter() {
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < 1000; i++) {
			items.add(i);
		}
		return new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_1, items);
	}
}

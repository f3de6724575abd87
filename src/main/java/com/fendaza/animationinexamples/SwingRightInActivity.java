/*
 * Shows the list built by createListAdapter, wrapped in a SwingRightInAnimationAdapter that is
 * given the ListView and then installed as that list's adapter.
 */
package com.fendaza.animationinexamples;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.fendaza.MyListActivity;
import com.fendaza.adapter.prepared.SwingRightInAnimationAdapter;

public class SwingRightInActivity extends MyListActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseAdapter mAdapter = createListAdapter();

		SwingRightInAnimationAdapter swingRightInAnimationAdapter = new SwingRightInAnimationAdapter(mAdapter);
		// The wrapper gets the same ListView it is attached to on the next line, so both lines
		// must use one list.
		swingRightInAnimationAdapter.setListView(getListView());
		getListView().setAdapter(swingRightInAnimationAdapter);

	}
}

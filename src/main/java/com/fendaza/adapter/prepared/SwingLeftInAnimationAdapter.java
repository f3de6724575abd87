/*
 * Keeps the older setListView call working by forwarding the ListView to the library's
 * setAbsListView; the animation itself comes entirely from the library class.
 */
package com.fendaza.adapter.prepared;

import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * ListViewAnimations' swing-in-from-the-left adapter under the old name, with the old setListView.
 */
public class SwingLeftInAnimationAdapter extends com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter {

	public SwingLeftInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	public void setListView(ListView listView) {
		setAbsListView(listView);
	}
}

/*
 * Callback interface that is given the list and the positions of dismissed rows, with the
 * positions in reverse sorted order.
 */
package com.fendaza.adapter;

import android.widget.ListView;

public interface OnDismissCallback {
    void onDismiss(ListView listView, int[] reverseSortedPositions);
}

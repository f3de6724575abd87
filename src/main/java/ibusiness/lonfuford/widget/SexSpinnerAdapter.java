/*
 * Shows a list of strings as plain padded text rows, each row a bare TextView.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import t3.imgwidget.ViewHelper;

/**
 * Rows of the dropdowns in list_sexspinner_dropdown: one text a row; getItem gives the String.
 */
public class SexSpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> list;

	public SexSpinnerAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is assumed to be a TextView made by this adapter.
		TextView text = (TextView) convertView;
		// Style is set only on a new view; a recycled one already has it, so only its text
		// changes.
		if (text == null) {
			text = new TextView(mContext);
			int padding = ViewHelper.dip2px(mContext, 10);
			text.setPadding(padding, padding, padding, padding);
			text.setTextColor(Color.parseColor("#333333"));
		}
		text.setText(list.get(position));
		return text;
	}
}

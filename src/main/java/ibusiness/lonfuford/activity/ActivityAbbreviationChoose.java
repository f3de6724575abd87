/*
 * Lists full names beside abbreviations, both taken from string-array resources, and returns the
 * abbreviation the user taps. Tapping a row checks its radio button. It then sets the activity
 * result and broadcasts an intent with action "AbbreviationChoose" that carries the value under
 * "abbreviation", then finishes. The list is attached on focus change rather than in onCreate. The
 * network-state callbacks do nothing.
 */
package ibusiness.lonfuford.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

public class ActivityAbbreviationChoose extends BaseActivity{
	private final String ACTION = "AbbreviationChoose";
	
	private ListAdapter listAdapter;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abbreviation);
	}
	
	/**
	 * This runs on every focus change, so a new adapter is built each time the window regains
	 * focus. The list content stays the same.
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		listAdapter = new ListAdapter(this,
				getResources().getStringArray(R.array.FullName),
				getResources().getStringArray(R.array.AbbreviationName));
		Get_abbreviation_list().setAdapter(listAdapter);
	}
		
	@Override
	public void NoInternet() {
	}

	@Override
	public void IsMobileNet() {
		
	}

	@Override
	public void IsWifiNet() {
		
	}
	
	private ListView Get_abbreviation_list(){
		return (ListView)findViewById(R.id.abbreviation_list);
	}
	
	private class ListAdapter extends BaseAdapter{
		
		private Context context;
		private String[] FullName;
		private String[] AbbreviationName;
		
		public ListAdapter(Context context, String[] FullName, String[] AbbreviationName){
			this.context = context;
			this.FullName = FullName;
			this.AbbreviationName = AbbreviationName;
		}
		
		@Override
		public int getCount() {
			// The count follows FullName, so AbbreviationName needs at least as many entries or
			// getView reads past its end.
			return FullName.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is never reused.
			View view = LayoutInflater.from(context).inflate(R.layout.item_abbreviation_choose, null);
			TextView mAbbreviationName = (TextView)view.findViewById(R.id.AbbreviationName);
			TextView mFullName = (TextView)view.findViewById(R.id.FullName);
			
			mAbbreviationName.setText(AbbreviationName[position]);
			mFullName.setText(FullName[position]);
			// The tag carries the abbreviation so the click handler can read it from the tapped
			// view.
			view.setTag(AbbreviationName[position]);
			
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					RadioButton rb = (RadioButton) v.findViewById(R.id.myRadioButton);
					rb.setChecked(true);
					
					Intent intent = new Intent();
					intent.putExtra("abbreviation", v.getTag().toString());
					intent.setAction(ACTION);
					// The result code is R.id.chooseAbbreviation, not RESULT_OK, so callers must
					// compare against that id.
					ActivityAbbreviationChoose.this.setResult(R.id.chooseAbbreviation, intent);
					ActivityAbbreviationChoose.this.sendBroadcast(intent);
					ActivityAbbreviationChoose.this.finish();
				}
			});
			
			return view;
		}
		
	}
}

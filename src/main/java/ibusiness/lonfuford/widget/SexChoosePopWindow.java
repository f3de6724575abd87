/*
 * Drop-down chooser for two fixed salutations. loadSex builds the list and adapter and shows the
 * first entry, and showWindow opens a ListView popup under the anchor. Tapping an entry writes it
 * into sex_value and closes the popup.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;

import java.util.ArrayList;

import t3.imgwidget.ViewHelper;

public class SexChoosePopWindow {
	private Context mContext = null;
	private ArrayList<String> list;
	private SexSpinnerAdapter adapter;
	private LinearLayout layout;
	private RelativeLayout choose_sex;
	private TextView sex_value;
	private ListView listView;
	private PopupWindow popupWindow;

	public SexChoosePopWindow(Context _Context, RelativeLayout _choose_sex,
			TextView _sex_value) {
		mContext = _Context;
		choose_sex = _choose_sex;
		sex_value = _sex_value;
	}

	/**
	 * Must run before showWindow, which uses the adapter created here. Each call rebuilds the list
	 * and resets the text to 先生.
	 */
	public void loadSex() {
		list = new ArrayList<String>();
		list.add("先生");
		list.add("女士");
		adapter = new SexSpinnerAdapter(mContext, list);
		sex_value.setText((CharSequence) adapter.getItem(0));
	}

	public void showWindow(View v) {
		layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.list_sexspinner_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(v);
		// The popup is 20dp wider than the choose_sex row, and it is shifted 28dp left and 10dp
		// down from the anchor.
		popupWindow.setWidth(choose_sex.getWidth()
				+ ViewHelper.dip2px(mContext, 20));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
		popupWindow.setOutsideTouchable(true); // 设置点击PopuWindow区域外的位置来关闭PopuWindow
		popupWindow.setFocusable(true); // 设置PopuWindow可获得焦点
		popupWindow.setContentView(layout); // 设置具体的View内容

		popupWindow.showAsDropDown(v,
				-ViewHelper.dip2px(mContext, 28) /* 加上偏移量 */,
				ViewHelper.dip2px(mContext, 10)/* 加上偏移量 */);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				sex_value.setText(list.get(arg2));
				popupWindow.dismiss();
				// Every showWindow call creates a new PopupWindow, so clearing the reference here
				// only drops the dismissed one.
				popupWindow = null;
			}
		});
	}
}

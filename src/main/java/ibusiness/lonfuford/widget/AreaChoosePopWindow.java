/*
 * Shows a drop-down list of areas under a given view and writes the chosen area into a TextView.
 * The constructor copies the area_list string array into a list that backs a SexSpinnerAdapter.
 * showWindow builds a new popup on each call, and its item listener reads the same list by
 * position.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;

import java.util.ArrayList;

import t3.imgwidget.ViewHelper;

/**
 * 地区popwindow
 */
public class AreaChoosePopWindow {
    private Context  mContext;
    private LinearLayout layout;
     private PopupWindow popupWindow;
    private SexSpinnerAdapter adapter;
    private TextView sex_value ;
    private RelativeLayout choose_sex;
    private ArrayList<String> list;
    public AreaChoosePopWindow(Context _Context, RelativeLayout _choose_sex, TextView _sex_value)
    {
        mContext = _Context;
         choose_sex =_choose_sex;
     sex_value = _sex_value;
        list = new ArrayList<String>();
        String[] areas =  mContext.getResources().getStringArray(R.array.area_list);
        for(String string : areas){
            list.add(string);
        }
        adapter = new SexSpinnerAdapter(mContext, list);

    }

    public void  loadSex(){

        // Fills the TextView with adapter item 0 as a default before any choice is made.
        sex_value.setText((CharSequence)adapter.getItem(0));
    }
    public void showWindow(View v){
        //设置contentView
        layout = (LinearLayout)LayoutInflater.from(mContext)
                .inflate(R.layout.list_sexspinner_dropdown, null);

        ListView listView = (ListView) layout.findViewById(R.id.listView);

        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(v);
        // The popup is as wide as the choose_sex layout and as tall as its content, and it is
        // shown 10 dp below the anchor with no horizontal shift.
        popupWindow.setWidth(choose_sex.getWidth());
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside touch and focus so that a tap outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setContentView(layout);

        popupWindow.showAsDropDown(v, -ViewHelper.dip2px(mContext, 0), ViewHelper.dip2px(mContext, 10));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // position indexes list directly; this matches the adapter because both were built
                // from the same list.
                sex_value.setText(list.get(position));

                popupWindow.dismiss();

                popupWindow = null;
            }

        });

    }

}

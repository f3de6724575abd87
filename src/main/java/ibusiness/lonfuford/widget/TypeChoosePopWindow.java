/*
 * Drop-down chooser whose entries come from R.array.type_list. It works like SexChoosePopWindow,
 * reusing its field names, layout and SexSpinnerAdapter, but builds the list and adapter in the
 * constructor. showWindow opens a ListView popup under the anchor, and a tap writes the chosen
 * entry into sex_value and closes the popup.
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

public class TypeChoosePopWindow
{
    private LinearLayout layout;
    private RelativeLayout choose_sex;
    private TextView sex_value;
    private Context mContext = null;
    private ArrayList<String> list;
    private SexSpinnerAdapter adapter;
    private ListView listView;
    private PopupWindow popupWindow;

    public TypeChoosePopWindow(Context _Context, RelativeLayout _choose_sex,
                               TextView _sex_value)
    {
        mContext = _Context;
        choose_sex = _choose_sex;
        sex_value = _sex_value;
        // The list is built here, so showWindow works without loadSex having run. Entries keep the
        // order of the string array.
        list = new ArrayList<>();
        String[] str = mContext.getResources().getStringArray(R.array.type_list);
        for (String string : str)
        {
            list.add(string);
        }
        adapter = new SexSpinnerAdapter(mContext, list);
    }

    public void loadSex()
    {
        // Shows the array's first entry as the default value.
        sex_value.setText((CharSequence) adapter.getItem(0));
    }

    public void showWindow(View v)
    {
        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.list_sexspinner_dropdown, null);
        listView = (ListView) layout.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(v);
        // Unlike the salutation popup, the width matches the anchor row exactly and the horizontal
        // offset is 0dp, leaving only a 10dp downward shift.
        popupWindow.setWidth(choose_sex.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
        popupWindow.setOutsideTouchable(true); // 设置点击PopuWindow区域外的位置来关闭PopuWindow
        popupWindow.setFocusable(true); // 设置PopuWindow可获得焦点
        popupWindow.setContentView(layout); // 设置具体的View内容

        popupWindow.showAsDropDown(v,
                -ViewHelper.dip2px(mContext, 0)/* 加上偏移量 */,
                ViewHelper.dip2px(mContext, 10)/* 加上偏移量 */);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3)
            {
                sex_value.setText(list.get(arg2));
                popupWindow.dismiss();
                // Only the reference is cleared. The next showWindow call creates a fresh popup
                // and sets the adapter again.
                popupWindow = null;
            }
        });
    }
}

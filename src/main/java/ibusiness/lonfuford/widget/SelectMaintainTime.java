/*
 * A popup with an hour wheel and a minute wheel that writes the chosen time into a caller's
 * TextView. The constructor inflates pick_time, reads the project setting, builds both wheel
 * adapters and wraps the content in a ViewFlipper that showAtLocation starts. Every wheel change
 * reruns updateDays, which recomputes TextTime and TagTime. When type is true, onClick checks that
 * selectDate plus TagTime is not earlier than NowDate. On success it stores TagTime as the view's
 * tag and TextTime as its text, then dismisses.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tx.ibusiness.core.StringUtil;

import ibusiness.lonfuford.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import t3.common.ActivityUtil;
import t3.model.S4ProjectSetting;
import t3.widget.DateTimeUtil;
import t3.widget.NumericWheelAdapter;
import t3.widget.OnWheelChangedListener;
import t3.widget.ShowMessage;
import t3.widget.WheelView;

/**
 * 时间弹出窗口
 */
public class SelectMaintainTime extends PopupWindow implements android.view.View.OnClickListener
{
    private WheelView hour;
    private WheelView mins;
    private Button btn_submit, btn_cancel;
    private int mCurHour = 12;
    private int mCurMins = 30;

    private View mMenuView;

    private Activity mContext;
    private ActivityUtil _Util;
    private String[] dateType;

    // 给外部视图的赋值
    private View view;
    // 标题
    private TextView title;

    /**
     * TextTime is shown in the target view, and TagTime is stored as its tag and used for the time
     * comparison. updateDays refreshes both on every wheel change.
     */
    private String TextTime;
    private String TagTime;

    // 存储查询之后的时间
    private String selectDate;
    // 判断是否控制只能选择在当前时间之后的时间
    private boolean type = false;

    // 系统当前的时间
    private Calendar calendar = Calendar.getInstance();
    /**
     * The current time is captured once, in the constructor, without zero padding, so 9:05:07
     * becomes "9:5:7". onClick compares against this moment, not the time of the tap.
     */
    private String NowDate;

    private DateNumericAdapter hourAdapter;
    private DateNumericAdapter minsAdapter;

    private ViewFlipper viewfipper;

    public SelectMaintainTime(Activity context, View view, String selectDate, String textTitle, boolean type, ActivityUtil Util)
    {
        super(context);
        this.mContext = context;
        this.view = view;
        this.selectDate = selectDate;
        this.type = type;
        this._Util = Util;
        Calendar calendar = Calendar.getInstance();
        NowDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pick_time, null);
        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hour = (WheelView) mMenuView.findViewById(R.id.hour);
        mins = (WheelView) mMenuView.findViewById(R.id.mins);
        btn_submit = (Button) mMenuView.findViewById(R.id.submit);
        btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
        title = (TextView) mMenuView.findViewById(R.id.title);
        title.setText(textTitle);
        // 设置按钮点击事件
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        OnWheelChangedListener listener = new OnWheelChangedListener()
        {
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                updateDays(hour, mins);
            }
        };
        
        // Index 0 gives the hour wheel's text type and index 1 the minute wheel's, so R.array.time
        // needs at least two entries.
        dateType = mContext.getResources().getStringArray(R.array.time);
        S4ProjectSetting setting = _Util.getDao().QueryS4ProjectSetting();
        // The setting value is split on a literal pipe. Its piece count is passed as the minute
        // adapter's last argument, which DateNumericAdapter stores as currentValue.
        String[] str = setting.AppointmentTimeValue.split("\\|");
        minsAdapter = new DateNumericAdapter(context, 0, 3, 4, str.length);
        minsAdapter.setTextType(dateType[1]);
        mins.setViewAdapter(minsAdapter);
        mins.setCurrentItem(mCurMins);
        mins.addChangingListener(listener);
        hourAdapter = new DateNumericAdapter(context, 0, 23, 3, 1);
        hourAdapter.setTextType(dateType[0]);
        hour.setViewAdapter(hourAdapter);
        hour.setCurrentItem(mCurHour);
        hour.addChangingListener(listener);
        // Called once directly, so TextTime and TagTime hold the initial wheel positions even if
        // the user submits without turning a wheel.
        updateDays(hour, mins);
        viewfipper.addView(mMenuView);
        // 100 * 60 * 1000 ms gives 100 minutes between flips. Flipping starts only in
        // showAtLocation.
        viewfipper.setFlipInterval(100 * 60 * 1000);
        // 设置弹出窗体的View
        this.setContentView(viewfipper);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        update();
    }

    /**
     * Overridden so the flipper starts each time the popup is shown at a location. Other show
     * methods, such as showAsDropDown, do not start it.
     */
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        viewfipper.startFlipping();
    }

    /**
     * Shifts the shared calendar by the hour wheel's index and sets its minute. It then formats
     * both time strings from the wheel indexes through DateTimeUtil. The parameters shadow the
     * fields but refer to the same wheels.
     */
    private void updateDays(WheelView hour, WheelView mins)
    {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + hour.getCurrentItem());
        calendar.set(Calendar.MINUTE, mins.getCurrentItem());
        calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        TextTime = DateTimeUtil.FormatTimeCHS(hour.getCurrentItem(), mins.getCurrentItem());
        TagTime = DateTimeUtil.FormatTime(hour.getCurrentItem(), mins.getCurrentItem());
    }

    /**
     * Numeric wheel adapter that only adds styling (text size 24, sans-serif) and records state.
     * Item values and text come from NumericWheelAdapter.
     */
    private class DateNumericAdapter extends NumericWheelAdapter
    {
        // Index of current item
        int currentItem;
        int currentValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int type, int current)
        {
            super(context, minValue, maxValue, type);
            currentValue = current;
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view)
        {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index)
        {
            // Records the index last asked for, which is the last item rendered, not necessarily
            // the selected one.
            currentItem = index;
            return super.getItemText(index);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.submit:
                // With type false, the time is accepted without any check.
                if (type)
                {
                    try
                    {
                        if (StringUtil.isEmpty(selectDate))
                        {
                            ShowMessage.showToast("请先选择日期", mContext, false);
                            // Each break inside this block leaves the switch before the tag and
                            // text are written, so the popup stays open. The same happens when
                            // parsing throws.
                            break;
                        }

                        // NowDate and selectDate + TagTime are parsed with the same 24-hour
                        // pattern, so the difference below compares like with like.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d1 = df.parse(NowDate);
                        Date d2 = df.parse(selectDate + " " + TagTime);

                        long diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别
                        // Only strictly earlier times are rejected. A time equal to NowDate gives
                        // a diff of 0 and is accepted.
                        if (diff < 0)
                        {
                            ShowMessage.showToast("时间小于当前时间", mContext, false);
                            break;
                        }
                    } catch (Exception e)
                    {
                        e.getMessage();
                        break;
                    }
                }
                // view must be a TextView, because its text is set through a cast.
                view.setTag(TagTime);
                ((TextView) view).setText(TextTime);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

}

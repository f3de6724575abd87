/*
 * Shows a popup with two wheels for picking an hour and minute, then writes the choice into a
 * caller's TextView. The constructor inflates the pick_time layout and gives both wheels one
 * shared change listener. That listener runs updateDays, which recomputes the display text
 * TextTime and the tag text TagTime. The layout is wrapped in a ViewFlipper that starts flipping
 * once the window is shown. On submit, when type is true, the chosen time on selectDate must not
 * be before the construction-time NowDate; cancel only dismisses.
 */
package t3.widget;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import t3.basics.R;

public class SelectTime extends PopupWindow implements View.OnClickListener {

	/**
	 * Starting wheel positions, passed to setCurrentItem as item indexes rather than as clock
	 * values.
	 */
	private int mCurHour = 12;
	private int mCurMins = 30;

	private WheelView hour;
	private WheelView mins;

	private Button btn_submit;
	private Button btn_cancel;

	private View mMenuView;
	/**
	 * Shared with updateDays, which rewrites its hour and minute on every wheel change.
	 */
	private Calendar calendar = Calendar.getInstance();
	private View view;
	private TextView title;
	private Activity mContext;
	private String NowDate;// 当前日期
	private String selectDate;// 选择的日期
	private boolean type = false;// true 时校验所选时间不早于当前时间
	private String[] dateType;
	private ViewFlipper viewfipper;
	private DateNumericAdapter hourAdapter;
	private DateNumericAdapter minsAdapter;

	private String TagTime;// 获取选中时间
	private String TextTime;// 用户显示时间

	public SelectTime(Activity context, View view, String date, String title,
			boolean type) {
		super(context);
		this.mContext = context;
		this.view = view;
		this.selectDate = date;
		this.type = type;
		// 当前时间
		Calendar calendar = Calendar.getInstance();
		// Built once here, so the check in onClick compares against the moment the popup was
		// created, not when submit is pressed. Parts are not zero-padded (a single-digit hour
		// appears as one digit), which SimpleDateFormat's default lenient parse still accepts.
		this.NowDate = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE) + ":"
				+ calendar.get(Calendar.SECOND);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pick_time, null);

		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 时间选择器
		hour = (WheelView) mMenuView.findViewById(R.id.hour);
		mins = (WheelView) mMenuView.findViewById(R.id.mins);
		btn_submit = (Button) mMenuView.findViewById(R.id.submit);
		btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
		this.title = (TextView) mMenuView.findViewById(R.id.title);
		this.title.setText(title);

		// 添加点击事件
		btn_submit.setOnClickListener(this);
		// 添加点击事件
		btn_cancel.setOnClickListener(this);
		// 添加change事件
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Both wheels use this one listener, so moving either refreshes TextTime and
				// TagTime together.
				updateDays(hour, mins);
			}
		};
		// 设置资源
		dateType = mContext.getResources().getStringArray(R.array.time); // 选项//

		// 设置滑动时间分钟值
		minsAdapter = new DateNumericAdapter(context, 0, 3, 4, 5);
		// Index 1 of the time array labels minutes and index 0 labels hours, so that resource
		// needs at least two entries.
		minsAdapter.setTextType(dateType[1]);
		mins.setViewAdapter(minsAdapter);
		mins.setCurrentItem(mCurMins);
		mins.addChangingListener(listener);
		// 设置滑动时间小时值
		hourAdapter = new DateNumericAdapter(context, 00, 23, 3, 1);
		hourAdapter.setTextType(dateType[0]);
		hour.setViewAdapter(hourAdapter);
		hour.setCurrentItem(mCurHour);
		hour.addChangingListener(listener);
		// Called once directly so TextTime and TagTime are set even if the user submits without
		// touching a wheel.
		updateDays(hour, mins);

		viewfipper.addView(mMenuView);
		// 6,000,000 ms is 100 minutes between flips.
		viewfipper.setFlipInterval(6000000);

		setContentView(viewfipper);
		// 设置弹出窗口的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗口的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可点击
		this.setFocusable(true);
		// 设置背景部分
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		// 更新
		this.update();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The constructor only sets the interval; flipping begins here, after the window is on
		// screen.
		viewfipper.startFlipping();
	}

	/**
	 * TextTime is the text shown to the user; TagTime is stored in the tag and is what onClick
	 * parses.
	 */
	private void updateDays(WheelView hour, WheelView mins) {
		calendar.set(Calendar.HOUR_OF_DAY,
				calendar.get(Calendar.HOUR_OF_DAY) + hour.getCurrentItem());
		calendar.set(Calendar.MINUTE, mins.getCurrentItem());
		calendar.getActualMaximum(Calendar.DATE);
		// 定义的是用户显示的时间
		TextTime = DateTimeUtil.FormatTimeCHS(hour.getCurrentItem(),
				mins.getCurrentItem());
		// 定义的是标签里处理的时间
		TagTime = DateTimeUtil
				.FormatTime(hour.getCurrentItem(), mins.getCurrentItem());
	}

	// 按钮触发事件
	@Override
	public void onClick(View v) {
		if (v.getId() == SUBMIT) {
			if (type) {
				try {
					// With type set, an empty selectDate stops submission with a warning toast and
					// leaves the popup open.
					if (StringUtil.isEmpty(selectDate)) {
						ShowMessage.showToast("请先选择日期", mContext, false);
						return;
					}
					DateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date d1 = df.parse(NowDate);
					// TagTime follows selectDate after a space, so the combined string must fit
					// yyyy-MM-dd HH:mm:ss. A parse failure falls into the catch, which returns
					// without applying or dismissing.
					Date d2 = df.parse(selectDate + " " + TagTime);
					long diff = d2.getTime() - d1.getTime();
					// A negative difference means the chosen moment is earlier than NowDate; an
					// equal time (diff 0) is accepted.
					if (diff < 0) {
						ShowMessage.showToast("时间小于当前时间", mContext, false);
						return;
					}
				} catch (Exception e) {
					e.getMessage();
					return;
				}
			}
			// The tag keeps the parseable TagTime while the visible text gets TextTime; view must
			// be a TextView or the cast below throws.
			view.setTag(TagTime);
			((TextView) view).setText(TextTime);
			this.dismiss();
		} else if (v.getId() == CANCEL) {
			this.dismiss();
		}
	}

	// 数字Adapter
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int type, int current) {
			super(context, minValue, maxValue, type);
			// currentValue keeps the constructor's last argument, while currentItem is overwritten
			// by getItemText with each index whose text is requested.
			this.currentValue = current;
			this.setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			currentItem = index;
			return super.getItemText(index);
		}
	}

	/**
	 * Resource ids compared with the clicked view's id in onClick.
	 */
	private final int SUBMIT = R.id.submit;
	private final int CANCEL = R.id.cancel;

}

package t3.widget;

import android.content.Context;

import t3.common.MSQLiteDAO;
import t3.common.StringUtil;
import t3.model.S4ProjectSetting;

/**
 * Shows minValue to maxValue, or with type 4 the '|'-separated appointment times stored in the
 * project setting.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	
	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 5;
	
	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;

	// 限定最小
	private int minValue;
	
	// 限定最大
	private int maxValue;
	
	// Format
	private String format;
	
	private Context mContext;
	
	private int type = 0;
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue,
			String format) {
		super(context);
		this.mContext = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue,
			String format,int type) {
		super(context);
		this.mContext = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.type = type;
	}

	/**
	 * Constructor
	 * @param context the current context
	 */
	public NumericWheelAdapter(Context context) {
		// Defaults to the range 0 to 5, which gives six items.
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		this.mContext = context;
	}
		
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
		this.mContext = context;
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue,int type) {
		this(context, minValue, maxValue, null,type);
		this.mContext = context;
	}

	@Override
    public CharSequence getItemText(int index) {
        // Valid indexes run from 0 to maxValue - minValue, and any other index returns null.
        if (index >= 0 && index < getItemsCount()) {
        	if(type == 4){
        		 // Type 4 queries the database on every getItemText call.
        		 MSQLiteDAO dao = new MSQLiteDAO(mContext);
        		 /**
        		  * 获取预约时间
        		  */
        		 S4ProjectSetting setting = dao.QueryS4ProjectSetting();
        		 String text = null;
        		 
        		 if(!StringUtil.isEmpty(setting.AppointmentTimeValue)){
        			 // For example, "9:00|10:00" gives two entries. The range must not exceed the
        			 // stored entries, or times[index] throws.
        			 String[] times = setting.AppointmentTimeValue.split("\\|");
        			 if(times.length>0){
        				 text = format != null ? String.format(format, times[index]) : times[index];
        			 }
        		 }
        		 // Returns null when the stored value is empty.
        		 return text ;
        	}else{
        		// For example, minValue 1 and index 2 show 3.
        		int value = minValue + index;
        		return format != null ? String.format(format, value) : Integer.toString(value);
        	}
        }
        return null;
    }
	

	@Override
	public int getItemsCount() {
		// The range is inclusive, so min 0 and max 5 give 6 items. A max below min gives zero or
		// fewer.
		return maxValue - minValue + 1;
	}

}

package t3.widget;

import android.content.Context;

import t3.common.MSQLiteDAO;
import t3.model.S4ProjectSetting;

/**
 * The item count is the number of '|'-separated appointment times, which are loaded only by the
 * four-int constructor.
 */
public class SeatWheelAdapter extends AbstractWheelTextAdapter {

	
	private String[] times;
	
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

	public SeatWheelAdapter(Context context, int minValue, int maxValue,
			String format) {
		super(context);
		this.mContext = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}
	
	public SeatWheelAdapter(Context context, int minValue, int maxValue,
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
	public SeatWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
		this.mContext = context;
	}
		
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public SeatWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
		this.mContext = context;
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public SeatWheelAdapter(Context context, int minValue, int maxValue,int type) {
		this(context, minValue, maxValue, null,type);
		this.mContext = context;
		 MSQLiteDAO dao = new MSQLiteDAO(mContext);
		 /**
		  * 获取预约时间
		  */
		 S4ProjectSetting setting = dao.QueryS4ProjectSetting();
		 // Only this constructor fills times. The other constructors leave it null, so getItemsCount
		 // returns 0.
		 times = setting.AppointmentTimeValue.split("\\|");
	}

	@Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
        	// With any type other than 4, values are minValue + index, but the count still comes
        	// from times.
        	if(type == 4){
        		 String text = null;
        		 // A failed lookup or format is printed, and the item then shows null.
        		 try{
        		 if(times != null){
        				 text = format != null ? String.format(format, times[index]) : times[index];
        		 }
        		 }catch(Exception e){
        			 e.printStackTrace();
        		 }
        		 return text ;
        	}else{
        		int value = minValue + index;
        		return format != null ? String.format(format, value) : Integer.toString(value);
        	}
        }
        return null;
    }
	
	@Override
	public int getItemsCount() {
		// The count follows the stored entries, not maxValue - minValue.
		return times == null ? 0 : times.length;
	}

}

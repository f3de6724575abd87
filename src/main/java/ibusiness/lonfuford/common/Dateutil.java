/*
 * Opens date and time picker dialogs preset from a Calendar captured at construction, and writes
 * the pick into a TextView. The text gets a Chinese-style label and the tag gets a zero-padded
 * machine form. The static helpers convert between Date and yyyy-MM-dd or Chinese-style strings,
 * and format the current time.
 */
package ibusiness.lonfuford.common;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Dateutil {

	/**
	 * Read but never updated, so every dialog from this object is preset to the moment the object
	 * was built, not when the dialog opens.
	 */
	private final Calendar cd = Calendar.getInstance(Locale.CHINA);
	private Context context;
	private TextView text;
	private String title;

	public Dateutil(Context context, TextView text,String title) {
		this.context = context;
		this.text = text;
		this.title = title;
	}

	/**
	 * Presets the dialog to cd's year, month index and day; mode and title pass to MyDatePicker
	 * unchanged.
	 */
	public void GetDate(int mode) {
		// 获得年月日
		int mYear = cd.get(Calendar.YEAR); // 获取当前年份
		int mMonth = cd.get(Calendar.MONTH);// 获取当前月份
		int mDay = cd.get(Calendar.DAY_OF_MONTH);// 获取当日期
		// 生成一个DatePickerDialog对象，该对象的作用相当于一个弹出框
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				text.setText(new StringBuilder()
						// Month is 0 based，所以要+1
						.append(year).append("年").append(
								monthOfYear + 1).append("月").append(dayOfMonth)
						.append("日").toString());
				// The branches zero-pad month and day to two digits for the tag: month index 2 and
				// day 5 give year-03-05, while month index 10 and day 5 give year-11-05.
				if((monthOfYear + 1)<10 && dayOfMonth<10){
					text.setTag(new StringBuilder().append(year)
							.append("-0").append(monthOfYear + 1).append("-0")
							.append(dayOfMonth).toString());
				}else if((monthOfYear + 1)>=10 && dayOfMonth<10){
					text.setTag(new StringBuilder().append(year)
							.append("-").append(monthOfYear + 1).append("-0")
							.append(dayOfMonth).toString());
				}else if((monthOfYear + 1)<10 && dayOfMonth>=10){
					text.setTag(new StringBuilder().append(year)
							.append("-0").append(monthOfYear + 1).append("-")
							.append(dayOfMonth).toString());
				}else{
					text.setTag(new StringBuilder().append(year)
							.append("-").append(monthOfYear + 1).append("-")
							.append(dayOfMonth).toString());
				}
			}
		};
		MyDatePicker dateDialog = new MyDatePicker(context, listener, mYear,
				mMonth, mDay,mode,title);
		dateDialog.show();
	}

	public void GetTime(int mode) {
		// 创建一个TimePickerDialog实例，并把它显示出来
		// 解释一哈，Activity是context的子类
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				text.setText(new StringBuilder().append(hourOfDay)
						.append("时").append(minute).append("分").toString());
				// The tag is HH:mm:00 with both parts padded, so hour 9 and minute 5 give
				// 09:05:00; the label stays unpadded, as 9时5分.
				if(hourOfDay<10 && minute<10){
					text.setTag(new StringBuilder().append("0").append(hourOfDay)
							.append(":0").append(minute).append(":00").toString());
				}else if(hourOfDay>=10 && minute<10){
					text.setTag(new StringBuilder().append(hourOfDay)
							.append(":0").append(minute).append(":00").toString());
				}else if(hourOfDay<10 && minute>=10){
					text.setTag(new StringBuilder().append("0").append(hourOfDay)
							.append(":").append(minute).append(":00").toString());
				}else{
					text.setTag(new StringBuilder().append(hourOfDay)
							.append(":").append(minute).append(":00").toString());
				}
			}

		};
		int minute = cd.get(Calendar.MINUTE);
		// mode 0 rounds the preset minute up to the next quarter hour
		if(mode==0){
			// Minutes 45 to 59 become 0 without changing the hour, so a preset of 14:50 opens at
			// 14:00; exactly 15 becomes 30 and exactly 0 becomes 15.
			if(minute>=45 && minute <= 59){
				minute = 0;
			}else if(minute>=30 && minute < 45){
				minute = 45;
			}else if(minute>=15 && minute < 30){
				minute = 30;
			}else if(minute>=0 && minute < 15){
				minute = 15;
			}else{
				minute = 45;
			}
		}
			
		
		
		// The hour comes from cd in 24-hour form, and the true argument is passed alongside it.
		MyTimePicker dialog = new MyTimePicker(context, listener,
				 cd.get(Calendar.HOUR_OF_DAY), minute, true,title,mode);
		dialog.show();
	}
	
	
	
	
	   /**
     * 功能：时间转换
     *
     * @param date
     * @return
     */
    public static String ConverToString(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * 功能：时间转换
     *
     * @param strDate
     * @return
     * @throws Exception
     */
    public static Date ConverToDate(String strDate) throws Exception {

            // Unlike Conver2Date, text that does not parse raises ParseException to the caller.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            return df.parse(strDate);
    }
    /**
     * 功能：时间转换
     *
     * @param date
     * @return
     */
    public static String ConverToStringCHS(Date date) {
    	// A null date, or any formatting failure, yields null.
    	String datetime = null;
    	if(date != null){
    	      try {
    				DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
    				datetime =df.format(date);
    			} catch (Exception e) {
    			}
    	}
 
        return datetime;
    }
    /**
     * 功能：时间转换
     *
     * @param strDate
     * @return
     */
    public static Date Conver2Date(String strDate) {
    	 // Returns null instead of throwing when the text is null or does not parse.
    	 Date date = null;
      try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			date = df.parse(strDate);
		} catch (Exception e) {
		}
		return date;
    }
    
    
    public static String getSysytemDate(){
        // Current time to the second, in the device's default time zone.
        SimpleDateFormat formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
        return formatter.format(curDate);
    }
}

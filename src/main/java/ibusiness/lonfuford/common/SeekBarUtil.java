/*
 * Maps a 0–100 progress value onto five bands: 0–20, 21–40, 41–60, 61–80 and 81–100. One method
 * snaps the seek bar to 0, 25, 50, 75 or 100, and the other returns a satisfaction label for the
 * same band.
 */
package ibusiness.lonfuford.common;

import android.widget.SeekBar;

public class SeekBarUtil 
{
	public static int SeekBarValue(int ProgressNum,SeekBar seekBar)
	{
		// Input below 0 or above 100 leaves the bar untouched and returns 0. For example, 45 falls
		// in the 41–60 band and snaps to 50.
		int Value = 0;
		if(ProgressNum>=0 && ProgressNum<=20)
		{
			Value = 0;
			seekBar.setProgress(Value);
		}
		else if(ProgressNum>20 && ProgressNum<=40)
		{
			Value = 25;
			seekBar.setProgress(Value);
		}
		else if(ProgressNum>40 && ProgressNum<=60)
		{
			Value = 50;
			seekBar.setProgress(Value);
		}
		else if(ProgressNum>60 && ProgressNum<=80)
		{
			Value = 75;
			seekBar.setProgress(Value);
		}
		else if(ProgressNum>80 && ProgressNum<=100)
		{
			Value = 100;
			seekBar.setProgress(Value);
		}
		return Value;
	}
	
	public static String SeekBarEvaluation(int ProgressNum)
	{
		// Input outside 0–100 returns the empty string.
		String Value = "";
		if(ProgressNum>=0 && ProgressNum<=20)
		{
			Value = "特别不满意";
		}
		else if(ProgressNum>20 && ProgressNum<=40)
		{
			Value = "不满意";
		}
		else if(ProgressNum>40 && ProgressNum<=60)
		{
			Value = "满意";
		}
		else if(ProgressNum>60 && ProgressNum<=80)
		{
			Value = "非常满意";
		}
		else if(ProgressNum>80 && ProgressNum<=100)
		{
			Value = "特别满意";
		}
		return Value;
	}
}

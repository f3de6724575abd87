/*
 * Shows a long, centered custom toast whose layout and icon depend on isSuccess. The success
 * variant hides its text view, so msg appears only in the warning variant.
 */
package t3.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import t3.basics.R;

public class ShowMessage {
	public static void showToast(String msg, Context mContext, boolean isSuccess) {
		LayoutInflater inflater;
		inflater = LayoutInflater.from(mContext);
		View layout;
		if(isSuccess)
			layout = inflater.inflate(R.layout.toast_success, null);
		else
			layout = inflater.inflate(R.layout.toast, null);
		ImageView img = (ImageView) layout.findViewById(R.id.toast_img);
		TextView txt = (TextView) layout.findViewById(R.id.toast_txt);
		if(isSuccess)
		{
			img.setImageResource(R.drawable.propmt_success);
			txt.setVisibility(View.GONE);
		}
		else
		{
			img.setImageResource(R.drawable.propmt_warning);
			txt.setText(msg);
		}
		// A Toast created with new and given setView shows the inflated layout instead of the
		// default text toast.
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}

/*
 * A full-window alert dialog with two lines of text and one button. Callers store the texts and a
 * ConfirmationClick through the setters, and onCreate copies them into the item_alert layout when
 * the dialog is first built. Tapping the button only calls the listener's YesClick; the dialog
 * does not dismiss itself.
 */
package ibusiness.lonfuford.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.ibusiness.core.ViewHelper;

import ibusiness.lonfuford.R;

public class RouterDialog extends Dialog {

	private Context mContext;
	/**
	 * Listener called by the button. It is read at click time with no null check, so it must be
	 * set before the button can be tapped.
	 */
	private ConfirmationClick _temp;

	/**
	 * These texts are read once, in onCreate. Setting them after the dialog has first been shown
	 * does not update the views.
	 */
	private String alert_txt;
	private String temp_line2;
	private String temp_btn;

	public RouterDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public RouterDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	public RouterDialog(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_alert);
        int winWidth = ViewHelper.getWindowWidth(mContext);
        int winHight = ViewHelper.getWindowHeight(mContext);
        // The root LinearLayout is resized to the window width and height that ViewHelper reports,
        // whatever size the layout file declares.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(winWidth, winHight);
        LinearLayout win = (LinearLayout) findViewById(R.id.win);
        win.setLayoutParams(params);
        TextView alert_txt = (TextView) findViewById(R.id.alert_txt);
        alert_txt.setText(get_alert_txt());
        TextView temp_line2 = (TextView) findViewById(R.id.temp_line2);
        temp_line2.setText(get_temp_line2());
        Button alert_btn = (Button) findViewById(R.id.alert_btn);
        alert_btn.setText(get_temp_btn());
        alert_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_temp.YesClick();
			}
		});
	}
	
	public ConfirmationClick get_temp() {
		return _temp;
	}

	public void set_temp(ConfirmationClick _temp) {
		this._temp = _temp;
	}

	public void set_alert_txt(String alert_txt) {
		this.alert_txt = alert_txt;
	}

	public String get_alert_txt() {
		return alert_txt;
	}

	public void set_temp_line2(String temp_line2) {
		this.temp_line2 = temp_line2;
	}

	public String get_temp_line2() {
		return temp_line2;
	}

	public void set_temp_btn(String temp_btn) {
		this.temp_btn = temp_btn;
	}

	public String get_temp_btn() {
		return temp_btn;
	}

	// click interface
	public interface ConfirmationClick {
		public abstract void YesClick();
	}

}

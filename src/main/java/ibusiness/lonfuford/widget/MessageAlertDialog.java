/*
 * Wraps a Dialog built from item_message_alert; the setters write straight into its views, and
 * PromptInternet shows it centred. Both buttons go through the one onClick, which tells the
 * MessageClick that was set which button was pressed.
 */
package ibusiness.lonfuford.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ibusiness.lonfuford.R;

/**
 * Message box with a title, a text and two buttons (item_message_alert). Each button calls the
 * listener, when one is set, then closes the box.
 */
public class MessageAlertDialog implements View.OnClickListener {

	private Dialog dialog;
	private MessageClick _temp;

	public MessageAlertDialog(Context context) {
		dialog = new Dialog(context, R.style.translucentdialog);
		dialog.setContentView(R.layout.item_message_alert);
		Get_look().setOnClickListener(this);
		Get_cancel().setOnClickListener(this);
	}

	/**
	 * Views are looked up on each call, not held in fields.
	 */
	private TextView Get_title_txt() {
		return (TextView) dialog.findViewById(R.id.title_txt);
	}

	private TextView Get_setting_txt() {
		return (TextView) dialog.findViewById(R.id.setting_txt);
	}

	private TextView Get_look() {
		return (TextView) dialog.findViewById(R.id.look);
	}

	private TextView Get_cancel() {
		return (TextView) dialog.findViewById(R.id.cancel);
	}

	public void setTitle(String _title) {
		Get_title_txt().setText(_title);
	}

	public void setContent(String _content) {
		Get_setting_txt().setText(_content);
	}

	public void setLookText(String txt) {
		Get_look().setText(txt);
	}

	public void setCancelText(String txt) {
		Get_cancel().setText(txt);
	}

	public void setCancelGone() {
		Get_cancel().setVisibility(View.GONE);
	}

	public void PromptInternet() {
		dialog.getWindow().setGravity(Gravity.CENTER);
		// A touch outside leaves the box open; the buttons close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void set_temp(MessageClick _temp) {
		this._temp = _temp;
	}

	@Override
	public void onClick(View v) {
		if (_temp != null) {
			// The look button means yes; any other view, here cancel, means no.
			if (v.getId() == R.id.look)
				_temp.YesClick();
			else
				_temp.NoClick();
		}
		// Runs even when no listener is set, so every button press closes the box.
		dialog.dismiss();
	}

	// click interface
	public interface MessageClick {
		public abstract void YesClick();

		public abstract void NoClick();
	}
}

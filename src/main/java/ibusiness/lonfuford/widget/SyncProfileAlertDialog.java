/*
 * Wraps an AlertDialogSyncProfile. The title and content are held until PromptInternet passes them
 * on and shows the dialog, while the button text setters forward at once. Both buttons dismiss the
 * dialog after relaying the press to the optional MessageClick.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.view.Gravity;

import ibusiness.lonfuford.R;

public class SyncProfileAlertDialog {

	private AlertDialogSyncProfile dialog;
	private Context mContext;
	private MessageClick _temp;
	private String _title;
	private String _content;

	public SyncProfileAlertDialog(Context context) {
		mContext = context;
		dialog = new AlertDialogSyncProfile(mContext,
				R.style.translucentdialog);
	}

	public void setTitle(String _title) {
		this._title = _title;
	}

	public void setContent(String _content) {
		this._content = _content;
	}

	public void setLookText(String txt) {
		dialog.setLookText(txt);
	}

	public void setCancelText(String txt) {
		dialog.setCancelText(txt);
	}
	
	public void setCancelGone() {
		dialog.setCancelGone();
	}

	public void PromptInternet() {

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.SetTitle(_title);
		dialog.SetContent(_content);
		// A touch outside the dialog does not cancel it.
		dialog.setCanceledOnTouchOutside(false);
		// The bridge reads _temp when a button is pressed, so set_temp may be called after
		// PromptInternet. With no listener set, a press only dismisses the dialog.
		dialog.set_temp(new AlertDialogSyncProfile.ConfirmationClick() {

			@Override
			public void YesClick(String plate, String name,
					String tel) {
				if (_temp != null)
					_temp.YesClick(plate, name, tel);
				dialog.dismiss();
			}

			@Override
			public void NoClick() {
				if (_temp != null)
					_temp.NoClick();
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	public MessageClick get_temp() {
		return _temp;
	}

	public void set_temp(MessageClick _temp) {
		this._temp = _temp;
	}

	// click interface
	public interface MessageClick {
		public abstract void YesClick(String plate, String name,
				String tel);

		public abstract void NoClick();
	}

}

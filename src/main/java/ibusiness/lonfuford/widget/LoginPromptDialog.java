/*
 * Shows a full-width dialog pinned to the top of the screen, just below an action bar whose height
 * the three-argument constructor supplies. Tapping its login view opens a SyncProfileAlertDialog
 * asking the user to fill in basic details. Window size and position are set in onCreate, after
 * setContentView.
 */
package ibusiness.lonfuford.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ibusiness.lonfuford.R;

import t3.imgwidget.ViewHelper;

public class LoginPromptDialog extends Dialog {

	private Context mContext;
	/**
	 * Vertical offset in pixels for the dialog. It stays 0 with the first two constructors, which
	 * puts the dialog at the very top.
	 */
	private int mActionBarH;

	public LoginPromptDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public LoginPromptDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	public LoginPromptDialog(Context context, int theme, int actionbarH) {
		super(context, theme);
		this.mContext = context;
		this.mActionBarH = actionbarH;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_login_prompt);

		int winWidth = ViewHelper.getWindowWidth(mContext);
		// The height is fixed at 56 dp converted to pixels, while the width spans the whole
		// window.
		int winHight = ViewHelper.dip2px(getContext(), 56f);

		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = winHight;
		lp.width = winWidth;
		lp.x = 0;
		// With TOP gravity, y is an offset down from the top edge, so the dialog sits mActionBarH
		// pixels below it.
		lp.y = mActionBarH;

		window.setAttributes(lp);
		
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SyncProfileAlertDialog dialog=new SyncProfileAlertDialog(getContext());
				dialog.setTitle("填写基本资料");
				dialog.setLookText("确定");
				dialog.setCancelText("取消");
				dialog.setContent("请填写一下资料，以便客服人员与您联系！");
				dialog.PromptInternet();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}

/*
 * Shows messages to the user in two ways: a static Toast reused across calls, with fixed texts for
 * a set of server error codes, and a per-instance dialog built from the item_alert layout. The
 * isOnWindow flag ties the dialog methods together. show sets it and builds the dialog, while
 * release or any dismiss clears it. A second show on the same instance is therefore ignored until
 * the first dialog is gone.
 */
package ibusiness.lonfuford.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ibusiness.lonfuford.R;

public class ShowMessage implements View.OnClickListener{
	private Context mContext;
	private AlertDialog dialog;
	private Window win;
	/**
	 * Shared by show, release and the dismiss listener. It must be false before a new dialog can
	 * be built.
	 */
	private boolean isOnWindow=false; // 是否在显示状态;
	  public ShowMessage(Context mContext) {
		 super();
		 this.mContext=mContext;		 
	  }
	  
	  /**
	   * The Toast is created with the Context of the first call only, and later calls change just
	   * its text. Repeated messages therefore replace each other instead of queueing.
	   */
	  public static void showToast(String msg,Context mContext){
		  if(mToast==null){
			  mToast= Toast.makeText(mContext,msg, Toast.LENGTH_SHORT);
		  }else {
			  mToast.setText(msg);
		  }
		  mToast.show();
	  }
	  private static Toast mToast=null;
	  /**
	   * Codes not listed here show nothing.
	   */
	  public  static void SystemMsg(int ErrorCode, Context mContext){
			switch (ErrorCode) {
			case 0:
			     showToast("操作失败", mContext);
				break;
			case 1001:
				showToast("服务器异常", mContext);
				break;
			case 1002:
				showToast("服务协议过期", mContext);
				break;
			case 1003:
				showToast("登录超时(Sessionkey错误,账号在别的机上登录)", mContext);
				break;
			case 1004:
				showToast("账号已冻结", mContext);
				break;
			case 1005:
				showToast("版本已过期", mContext);
				break;
			}
		}
	  
	  /**
	   * Replaces the dialog and win fields on every call. show then reads win for the text and
	   * button, and release dismisses dialog.
	   */
	  private Window GetView() {
		  dialog = new AlertDialog.Builder(mContext).create();
		  dialog.show();
		  win= dialog.getWindow();
		  dialog.setCancelable(true);
		  // Back or a tap outside dismisses it too, so the flag is cleared on every dismiss.
		  dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			  @Override
			  public void onDismiss(DialogInterface dialog) {
				  isOnWindow=false;
			  }
		  });
		  win.setContentView(R.layout.item_alert);	
		  return win;
	  }

	  public void show() {
		  show(null);
	  }

	  public void show(String text) {
	    // isOnWindow blocks a second dialog until this one is dismissed. A null text keeps the
	    // layout's default text.
	    if (!isOnWindow) {
	      isOnWindow=true; 
	      
	      GetView();
	      if (text != null) {
	    	  TextView txt=(TextView)win.findViewById(R.id.alert_txt);
	          txt.setText(text);
	      }
	      Button btn=(Button)win.findViewById(R.id.alert_btn);
	      btn.setOnClickListener(this);
	    }
	  }
	  /**
	   * Does nothing when no dialog is showing, so a second call has no effect.
	   */
	  public synchronized void release() {
	    if (isOnWindow) {
	      dialog.dismiss();
	      isOnWindow=false; 
	    }
	  }
	  
	  @Override
		public void onClick(View v) {
			// Only alert_btn is handled. The dialog is released before the activity start, and any
			// exception is swallowed.
			try {
			    switch(v.getId()){
			    case R.id.alert_btn:
			    	this.release();
			    	Intent intent=new Intent();
			    	mContext.startActivity(intent);
			    break;
			    }
			}catch (Exception ex){	
				ex.getMessage();
			}
		}

}

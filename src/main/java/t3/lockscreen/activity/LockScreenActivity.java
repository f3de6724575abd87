/*
 * Lock-screen activity that shows a message's image and lets the user drag a handle onto either an
 * unlock icon or a detail icon. Touch events on the handle are packed into Messages and processed
 * by MoveHandler, which moves and clamps the handle, then passes the handle's centre to checkpos.
 * Hitting a target deletes the stored message after one second, sends a confirm request with click
 * type 1 for unlock or 2 for detail, and finishes. mReceiver handles the outcome of that request.
 */
package t3.lockscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.lockscreen.R;
import t3.lockscreen.common.BaseActivity;
import t3.lockscreen.common.Intents;
import t3.lockscreen.service.LockScreenService;
import t3.lockscreen.widget.DisableKeyguardHelper;
import t3.net.ConfirmMessageRequest;
import t3.net.ConfirmMessageResponse;
import t3.net.NetServiceCenter;

public class LockScreenActivity extends BaseActivity {
	NetImageContainerView bgimageview;
	ImageView moveHandler;
	ImageView imageUnlock;
	ImageView imageDetail;
	TextView textUnlock;
	TextView textDetail;
	TextView textTip;
	View clockMain;
	View clockSub;
	/**
	 * lastX/lastY hold the raw touch point at ACTION_DOWN, and oX/oY hold the handle's left/top at
	 * that moment; each move is applied as an offset from them.
	 */
	int lastX;
	int lastY;
	int oX;
	int oY;
	int screenWidth;
	int screenHeight;

	private Vibrator mVibrator;
	/**
	 * Vibration length in milliseconds.
	 */
	private int mVibrationDuration = 20;
	
	private t3.model.Message message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_screen);

		// Sent before this instance registers for the same action, so only earlier lock screens
		// receive it and close.
		Intent intent = new Intent(Intents.ClearLockscreen);
		this.sendBroadcast(intent);
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intents.ClearLockscreen);
        registerReceiver(recevier, filter);
        
        registerReceiver();
	}

	 /**
	  * Closes this activity when a newer lock screen announces itself.
	  */
	 BroadcastReceiver recevier =  new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
			    LockScreenActivity.this.finish();
			}
		};
	/**
	 * Does not pass keys to the superclass and reports each one as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		message = (t3.model.Message) getIntent().getSerializableExtra(
				"lockmessage");
		// Without a "lockmessage" extra there is nothing to display, so the activity only starts
		// the service and closes.
		if(message==null){
			startService(new Intent(this, LockScreenService.class));
			finish();
		}else{
			DisableKeyguardHelper.disableKeyguard(this);
			startService(new Intent(this, LockScreenService.class));
			
			bgimageview = (NetImageContainerView) findViewById(R.id.imageLockBg);
			moveHandler = (ImageView) findViewById(R.id.imageLockHander);

			imageUnlock = (ImageView) findViewById(R.id.imageUnlock);
			imageDetail = (ImageView) findViewById(R.id.imageDetail);

			textUnlock = (TextView) findViewById(R.id.txtUnlock);
			textDetail = (TextView) findViewById(R.id.txtDetail);
			textTip = (TextView) findViewById(R.id.txtTip);

			clockMain = findViewById(R.id.clockMain);
			clockSub = findViewById(R.id.clockSub);
			
			
			screenWidth = ViewHelper.getWindowWidth(this);
			screenHeight = ViewHelper.getWindowHeight(this);
			DisableKeyguardHelper.disableKeyguard(this);

			imageUnlock.setVisibility(View.VISIBLE);
			imageDetail.setVisibility(View.VISIBLE);
			textTip.setVisibility(View.VISIBLE);
			moveHandler.setVisibility(View.VISIBLE);
			clockMain.setVisibility(View.VISIBLE);
			clockSub.setVisibility(View.VISIBLE);

			imageUnlock.setImageResource(R.drawable.ic_item_unlock);
			imageDetail.setImageResource(R.drawable.ic_item_news);
			
			viewForHavaAd();
		}
	}
	
	@Override
	protected void onDestroy() {
		DisableKeyguardHelper.tryReenableKeyguard(this);
		super.onDestroy();
	}

	/**
	 * Stretches the background to the window width, then loads the message's image from its path.
	 */
	private void viewForHavaAd() {
		int windowWidth = ViewHelper.getWindowWidth(this);
		bgimageview.setScaleType(ImageView.ScaleType.FIT_XY);
		bgimageview.setImageWidth(windowWidth);

		bgimageview.setUrl(this.message.ImagePath);
		bgimageview.load();

		// Forwards each touch as action plus raw x/y to MoveHandler and consumes the event.
		moveHandler.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("action", action);
				b.putInt("x", x);
				b.putInt("y", y);

				msg.setData(b);
				MoveHandler.sendMessage(msg);
				return true;
			}
		});

		moveHandler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vibrate();
			}
		});
	}

	/**
	 * canmove goes false once a target is hit or the finger lifts, so later moves do nothing until
	 * the next down.
	 */
	Handler MoveHandler = new Handler() {
		boolean canmove = true;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			int action = b.getInt("action");
			int x = b.getInt("x");
			int y = b.getInt("y");

			switch (action) {
			// A new press resets canmove and records the starting points for later offsets.
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				oX = moveHandler.getLeft();
				oY = moveHandler.getTop();
				canmove = true;

				imageUnlock.setVisibility(View.VISIBLE);
				imageDetail.setVisibility(View.VISIBLE);
				textTip.setVisibility(View.VISIBLE);
				break;
			// Lifting the finger before a target was hit snaps the handle back to its position at
			// press time.
			case MotionEvent.ACTION_UP:
				if (canmove) {
					imageUnlock.setVisibility(View.VISIBLE);
					imageDetail.setVisibility(View.VISIBLE);
					if (canmove)
						moveHandler.layout(oX, oY, oX + moveHandler.getWidth(),
								oY + moveHandler.getHeight());

					canmove = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:

				if (canmove) {
					// Example: pressed at raw (100,500) with the handle at left 40, top 450;
					// moving to (130,480) gives l=70, t=430.
					int offsetx = x - lastX;
					int offsety = y - lastY;

					int l = oX + offsetx;
					int t = oY + offsety;
					int r = oX + moveHandler.getWidth() + offsetx;
					int bottom = oY + moveHandler.getHeight() + offsety;
					if (l < 0) {
						l = 0;
						r = l + moveHandler.getWidth();
					}
					// Example: screenWidth 720 and handle width 100 with l=650 gives r=750, which
					// is clamped to r=720, l=620; the other edges clamp the same way.
					if (r > screenWidth) {
						r = screenWidth;
						l = r - moveHandler.getWidth();
					}
					if (t < 0) {
						t = 0;
						bottom = t + moveHandler.getHeight();
					}

					if (bottom > screenHeight) {
						bottom = screenHeight;
						t = bottom - moveHandler.getHeight();
					}

					moveHandler.layout(l, t, r, bottom);

					// The handle's centre, not the finger, is tested, so a target triggers when
					// the centre enters its zone.
					int x2 = l + moveHandler.getWidth() / 2;
					int y2 = t + moveHandler.getHeight() / 2;
					canmove = checkpos(x2, y2);
				}
				break;
			}

		}
	};

	/**
	 * Returns false once a target's action has started, which stops further moves in MoveHandler.
	 */
	private boolean checkpos(int x, int y) {
		boolean flag = true;
		if (checkIsOnUnlock(x, y))// 如果是解锁
		{
			unlock();
			flag = false;
		} else if (checkIsOnDetail(x, y)) {
			viewDetail();
			flag = false;
		}
		return flag;
	}

	/**
	 * The zone is the icon's window bounds widened by a third of the handle's size on each side.
	 * Example: icon left 300, width 80 and handle width 90 give marginW 30, so x must lie strictly
	 * between 270 and 410.
	 */
	private boolean checkIsOnUnlock(int x, int y) {
		int[] location = new int[2];
		imageUnlock.getLocationInWindow(location);
		int l = location[0];
		int r = location[0] + imageUnlock.getWidth();
		int t = location[1];
		int b = location[1] + imageUnlock.getHeight();
		// 可接受范围为本尺寸基础上加减一个值
		int marginW = moveHandler.getWidth() / 3;
		int marginH = moveHandler.getHeight() / 3;
		return (x < r + marginW && x > l - marginW && y < b + marginH && y > t
				- marginH);
	}

	private boolean checkIsOnDetail(int x, int y) {
		int[] location = new int[2];
		imageDetail.getLocationInWindow(location);
		int l = location[0];
		int r = location[0] + imageDetail.getWidth();
		int t = location[1];
		int b = location[1] + imageDetail.getHeight();

		int marginW = moveHandler.getWidth() / 3;
		int marginH = moveHandler.getHeight() / 3;
		return (x < r + marginW && x > l - marginW && y < b + marginH && y > t
				- marginH);
	}

	/**
	 * Shows the focused unlock icon, then after 1000 ms deletes the stored message row, confirms
	 * with click type 1 and finishes.
	 */
	public void unlock() {
		moveHandler.setVisibility(View.INVISIBLE);
		textTip.setVisibility(View.INVISIBLE);
		imageUnlock.setImageResource(R.drawable.ic_lockscreen_unlock_focused);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Util.getDao().delete("Message", "MessageId=?",
						String.valueOf(message.MessageId));
				CancelData(message.MessageId, 1);
				finish();
			}
		}, 1000);
	}

	/**
	 * Same flow as unlock, but opens a view intent whose URI carries the MessageId and confirms
	 * with click type 2.
	 */
	public void viewDetail() {
		moveHandler.setVisibility(View.INVISIBLE);
		textTip.setVisibility(View.INVISIBLE);
		imageDetail.setImageResource(R.drawable.ic_lockscreen_news_focused);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					Util.getDao().delete("Message", "MessageId=?",
							String.valueOf(message.MessageId));

					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("exampleapp://lockScreen?MessageId="
									+ message.MessageId)));
					CancelData(message.MessageId, 2);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}

			}
		}, 1000);
	}

	/**
	 * Restores all lock-screen views, sends the task to the background and tries to re-enable the
	 * keyguard.
	 */
	public void moveBack(boolean getad) {

		this.moveHandler.setVisibility(View.VISIBLE);
		this.clockMain.setVisibility(View.VISIBLE);
		this.clockSub.setVisibility(View.VISIBLE);
		this.imageUnlock.setVisibility(View.VISIBLE);
		this.imageDetail.setVisibility(View.VISIBLE);
		this.textTip.setVisibility(View.VISIBLE);
		this.moveTaskToBack(true);
		DisableKeyguardHelper.tryReenableKeyguard(LockScreenActivity.this);
	}

	private void vibrate() {
		// The vibrator service is fetched on first use and cached.
		if (mVibrator == null) {
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (mVibrator != null) {
			mVibrator.vibrate(mVibrationDuration);
		}
	}
	
	/**
	 * Handles ConfirmMessageRequest results. A null result is ignored, and any StatusCode other
	 * than SUCCESS goes to the failure handler.
	 */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<ConfirmMessageResponse>() {

		@Override
		public void onComplet(ConfirmMessageResponse data) {
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
				}
			}

		}

		@Override
		public void onError(TxException error) {
			Util.handlerTxException(error);
		}

	};

	/**
	 * Listens for both the completion and the error action that Util derives for
	 * ConfirmMessageResponse.
	 */
	private void registerReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(ConfirmMessageResponse.class));
		myIntentFilter.addAction(Util.getErrorAction(ConfirmMessageResponse.class));
		// 注册广播
		this.registerReceiver(mReceiver, myIntentFilter);
	}
	
	/**
	 * Fills a request obtained from Util with the message id and click type and sends it through
	 * NetServiceCenter with a null third argument.
	 */
	private void CancelData(int messageid, int clickType){
		ConfirmMessageRequest request = Util
				.getRequest(ConfirmMessageRequest.class);
		request.MessageId = messageid;
		request.ClickType = clickType;
		NetServiceCenter.ConfirmMessageRequest(this, request, null);
	}
	
	
}

/*
 * Shows one common fault whose title is rendered as HTML in a WebView; touching the WebView opens
 * ActivityFaultDealWith with the fault passed in a Bundle as a serializable extra.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityFaultDealWith;
import ibusiness.lonfuford.common.ActivityUtil;

import t3.model.CommonFault;

public class FaultItem extends RelativeLayout {

	private ActivityUtil Util;
	private View view;

	public FaultItem(Context context) {
		super(context);
		Util = new ActivityUtil(context);
		render(context);
	}

	public FaultItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		render(context);
	}
	
	private CommonFault msg;
	private void render(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_part_search,
				this);

	}

	public void setProduct(CommonFault message) {
		msg = message;
		// The title is loaded as HTML text with UTF-8 encoding and no base URL, so relative links
		// or images in it have nothing to resolve against.
		WebView text = (WebView) view.findViewById(R.id.text);
		text.getSettings().setDefaultTextEncodingName("UTF-8"); 
		text.loadDataWithBaseURL(null, message.Title, "text/html", "UTF-8",null);  
		// The fault is stored as the row's tag as well as in msg.
		view.setTag(message);
		text.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// isMove is a local set to false on each event, so every ACTION_UP, including the
				// end of a drag, starts the detail screen.
				boolean isMove=false;
                switch(event.getAction()) 
                {
                    case MotionEvent.ACTION_UP:
                        if (!isMove) {
                            Intent intent=new Intent();
                            intent.putExtra("barTitle", "常见故障详情");
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("cFault", msg);
                            intent.putExtras(bundle);
                            intent.setClass(getContext(), ActivityFaultDealWith.class);
                            getContext().startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every touch, so the WebView does not handle scrolling or
                // link taps itself.
                return true;
		}
		});
	}


}

/*
 * Builds and shows a drop-down menu with two entries, each opening an activity, plus a badge that
 * shows when the server reports a newer app version. load inflates the layout and creates the
 * PopupWindow; showWindow does nothing until load has run. Each showWindow registers receiver for
 * the version reply actions, sends the version request and shows the menu below the anchor.
 * Dismissing the menu unregisters receiver. onComplet shows the badge when the reported version is
 * newer and hides it otherwise, so the badge follows the latest successful reply.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityAbout;
import ibusiness.lonfuford.activity.ActivityCompany;

import t3.common.ActivityUtil;
import t3.common.ApplicationHelper;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.net.GetSoftVersionReqeust;
import t3.net.GetSoftVersionResponse;
import t3.net.NetServiceCenter;

public class IndexMorePopWindow
{
    private LinearLayout layout;
    private PopupWindow popupWindow;
    private Context mContext;
    /**
     * The badge image inside the menu layout; load finds it, and the version reply toggles it.
     */
    private ImageView ico_msg_sum;

    public IndexMorePopWindow(Context _Context)
    {
        this.mContext = _Context;
        Util = new ActivityUtil(_Context);
    }

    public void load(View v)
    {
        // The layout is inflated with no parent, so its size comes from the PopupWindow, whose
        // height wraps the content.
        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_more, null);
        popupWindow = new PopupWindow(v);
        // The width is the anchor's width at the time load runs plus 140 dp converted to pixels.
        // An anchor that has not been laid out yet has width 0, which leaves only the 140 dp.
        popupWindow.setWidth(v.getWidth() + ViewHelper.dip2px(mContext, 140));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the menu or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        // The version receiver that showWindow registers for this showing goes when it closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                mContext.unregisterReceiver(receiver);
            }
        });

        ico_msg_sum = (ImageView) layout.findViewById(R.id.ico_msg_sum);

        layout.findViewById(R.id.about).setOnClickListener(new View.OnClickListener()
                                                           {
                                                               @Override
                                                               public void onClick(View v)
                                                               {
                                                                   // This handler later casts mContext to Activity for
                                                                   // the slide-up transition, so the popup must be
                                                                   // built with an Activity context.
                                                                   Intent intent = new Intent();
                                                                   intent.putExtra("barTitle", "版本更新");
                                                                   intent.setClass(mContext, ActivityAbout.class);
                                                                   mContext.startActivity(intent);
                                                                   ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                                                                   // Closing the menu after starting the activity also
                                                                   // runs the dismiss listener, which unregisters the
                                                                   // version receiver.
                                                                   popupWindow.dismiss();
                                                               }
                                                           }
        );

        layout.findViewById(R.id.introduction).setOnClickListener(new View.OnClickListener()
                                                                  {
                                                                      @Override
                                                                      public void onClick(View v)
                                                                      {
                                                                          Intent intent = new Intent();
                                                                          intent.putExtra("barTitle", "示例简介");
                                                                          intent.setClass(mContext, ActivityCompany.class);
                                                                          mContext.startActivity(intent);
                                                                          ((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                                                                          popupWindow.dismiss();
                                                                      }
                                                                  }
        );

    }


    private ActivityUtil Util;

    public void showWindow(View v)
    {
        // Without a prior load there is no window, and then nothing is registered or requested.
        if(popupWindow != null)
        {

            // The receiver is registered before the request is sent, so even a quick reply finds
            // it. These actions carry no package-path suffix, unlike the ones in the list views.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Util.getCompletAction(GetSoftVersionResponse.class));
            filter.addAction(Util.getErrorAction(GetSoftVersionResponse.class));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                mContext.registerReceiver(receiver, filter);
            }
            // The request object comes from Util, and no fields are set on it here.
            GetSoftVersionReqeust request = Util.getRequest(GetSoftVersionReqeust.class);
            NetServiceCenter.GetSoftVersionReqeust(mContext, request, null);


            // Both offsets are 0 dp, so the menu sits directly below the anchor, aligned with its
            // left edge.
            popupWindow.showAsDropDown(v, -ViewHelper.dip2px(mContext, 0), ViewHelper.dip2px(mContext, 0));
        }
    }

    GenericRemoteBroadcastReceiver<GetSoftVersionResponse> receiver = new GenericRemoteBroadcastReceiver<GetSoftVersionResponse>()
    {


        @Override
        public void onComplet(GetSoftVersionResponse data)
        {
            try
            {
                if(data != null)
                {
                    // Only a successful reply with a non-empty version number changes the badge;
                    // any other reply leaves the badge as it was.
                    if(data.StatusCode == OpResultCode.SUCCESS)
                    {
                        if(!StringUtil.isEmpty(data.VersionNo))
                        {
                            ApplicationHelper helper = new ApplicationHelper(mContext);
                            // Versions are compared part by dotted part, so "1.10" ranks above
                            // "1.9". A non-numeric part throws and is caught below, leaving the
                            // badge unchanged.

                            if(!helper.isNewerVersion(data.VersionNo))
                            {

                                if(ico_msg_sum != null)
                                {
                                    ico_msg_sum.setVisibility(View.GONE);
                                }

                            }
                            else
                            {
                                if(ico_msg_sum != null)
                                {
                                    ico_msg_sum.setVisibility(View.VISIBLE);
                                }


                            }

                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


        }

        @Override
        public void onError(TxException error)
        {
            // On a network error the badge is left unchanged, and only a debug log line is
            // written.
            Log.d("serverversion", "error");

        }
    };
}

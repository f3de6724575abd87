/*
 * Shows the welcome screen and picks a route to ActivityIndex from the network state reported
 * through NoInternet, IsMobileNet and IsWifiNet. On mobile or Wi-Fi it first makes sure a router
 * code is stored. It then calls init, directly or after a router request, and init posts message
 * 520 after one to three seconds. The handler turns that message into an ActivityIndex launch and
 * closes this screen.
 */
package ibusiness.lonfuford.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseWelcomeActivity;
import ibusiness.lonfuford.widget.MessageAlertDialog;

import t3.common.ApplicationHelper;
import t3.common.StringUtil;
import t3.common.Utils;
import t3.model.RouterCode;
import t3.model.S4ProjectSetting;
import t3.net.Settings;

public class ActivityWelcome extends BaseWelcomeActivity implements MessageAlertDialog.MessageClick{

	private MessageAlertDialog dialog;
	private String routerCode ="";
	/**
	 * Only message 520 is acted on. Since init posts a fresh message on each call, every call that
	 * fires leads to its own ActivityIndex launch.
	 */
	private final Handler handler = new Handler() 
    { 
        @Override 
        public void handleMessage(Message msg) 
        { 
        	switch (msg.what) {
			case 520:
				
				//直接登录
				Util.getDao().getUserinfo();
	            	Intent intent = new Intent();
					intent.putExtra("Login", "LogInDirectly");
					intent.setClass(ActivityWelcome.this,ActivityIndex.class);
					startActivity(intent);
					finishIsWelcome();
				break;

			default:
				break;
			}
        } 
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		QueryPower();
	}
	
	
	
	/**
	 * Success and failure lead to the same place: both call init(1), so the index opens one second
	 * later either way, and only success shows the toast.
	 */
	public void UrlResponse(final String url) {  
        new AsyncHttpClient().get(url,
                new AsyncHttpResponseHandler() {  
                    @Override  
                    public void onSuccess(String response) {  
                        System.out.println(response);
                        Toast.makeText(ActivityWelcome.this, "现在你已经能够正常访问网络！", Toast.LENGTH_SHORT).show();
        				init(1);
                    }    
                    // 请求失败
                    @Override  
                    public void onFailure(Throwable error, String content) {  
                        // The try/catch keeps a failure while logging from skipping the init(1)
                        // call below.
                        try {  
							Log.i("路由器sendFailureMessage",content);
						} catch (Exception e) {
							Log.i("路由器sendFailureMessage",e.toString());
						}
                        init(1);
                    }  
                    // 请求开始时响应  
                    @Override  
                    public void onStart() {  
                        super.onStart();  
                        System.out.println("onStart");  
                    }   
                    // 请求结束后响应  
                    @Override  
                    public void onFinish() {  
                        super.onFinish();  
                        System.out.println("onFinish");  
                    }  
                }); 

    } 
	
	/**
	 * Delay is given in seconds; for example init(3) posts the message after 3 * 1000 = 3000 ms.
	 */
	private void init(int time)
	{
		Message message = new Message();
		message.what = 520;
		handler.sendMessageDelayed(message, time * 1000);
	}
	/**
	 * 录入路由器
	 */
	private boolean registerMac()
	{
		// Only when the stored code is empty is a new one built from the Wi-Fi MAC address,
		// falling back to a UUID when there is no MAC, and then saved.
		RouterCode info = Util.getDao().QueryRouterCode();
		routerCode = info.RouterCode;
		if(StringUtil.isEmpty(routerCode))
		{   
			RouterCode code = new RouterCode();
			String mac =new ApplicationHelper(this).WiFiMacAddress();
			if(StringUtil.isEmpty(mac))
			{
				mac = Utils.getUUID();
			}
			code.RouterCode = mac;
			code.Save(Util.getDao());
		}
		// Always true, so the callers' checks never block init.
		return true;
	}
	
	private void PromptInternet(String txt){
		// This activity is the dialog's click target, so its button reaches YesClick.
		dialog = new MessageAlertDialog(this);
		dialog.set_temp(this);
		dialog.setTitle("提示信息");
		dialog.setContent(txt);
		dialog.setLookText("前往设置");
		dialog.setCancelGone();
		dialog.PromptInternet();
	}
	@Override
	public void NoInternet() {
		//如果没有网络
		S4ProjectSetting projectSet = Util.getDao().QueryS4ProjectSetting();
		// A stored setting with a store name lets the app continue after three seconds without a
		// network; otherwise the settings prompt appears.
		if(projectSet ==null)
		{
			PromptInternet("网络未连接，请在设置中打开！");
		}else{
			if(StringUtil.isEmpty(projectSet.StoreName))
			{
				PromptInternet("网络未连接，请在设置中打开！");
			}else{
				init(3);//如果有数据则放行
			}
		}
		
	}

	@Override
	public void IsMobileNet() {
		if(registerMac())
			init(3);
	}

	@Override
	public void IsWifiNet() {
		//判断路由器地址
		String geteway = new ApplicationHelper(this).WiFiGateway();
		// An empty or different gateway continues after two seconds; only a match with
		// Settings.Geteway triggers the router request with the agreement key appended.
		if(StringUtil.isEmpty(geteway))
		{
			if(registerMac())
				init(2);
		}else{
			if(geteway.equals(Settings.Geteway))
			{
				if(registerMac())
					UrlResponse(Settings.RouterConnect+new ApplicationHelper(this).getAgreementkey());
			}else{
				if(registerMac())
					init(2);
			}
		}
	}
	@Override
	public void YesClick() {
		openWifi();
		
		finish();
	}
	@Override
	public void NoClick() {
		
	}

}

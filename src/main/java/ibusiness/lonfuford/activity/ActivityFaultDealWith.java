/*
 * Shows one fault's title and body as HTML in two WebViews, taken from the CommonFault passed in
 * the launching intent. The network-state callbacks are empty, so the page is the same online or
 * offline.
 */
package ibusiness.lonfuford.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

import t3.model.CommonFault;

public class ActivityFaultDealWith extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fault_dealwith);
		init();
	}

	private void init(){
		WebView detailed_title = (WebView)findViewById(R.id.detailed_title);
		WebView detailed = (WebView)findViewById(R.id.detailed);
		Intent intent = getIntent();
		// The launching intent must carry a "cFault" extra; if it has no extras, getExtras()
		// returns null and this line throws.
		CommonFault cFault = (CommonFault) intent.getExtras().get("cFault");
		detailed_title.getSettings().setDefaultTextEncodingName("UTF-8");
		// Loaded as data with a null base URL and an explicit UTF-8 encoding, so the stored HTML
		// text is shown as given.
		detailed_title.loadDataWithBaseURL(null,cFault.Title, "text/html",
		         "UTF-8", null);
		detailed.getSettings().setDefaultTextEncodingName("UTF-8");
		detailed.loadDataWithBaseURL(null,cFault.Content, "text/html",
		         "UTF-8", null);
	}
	
	public void NoInternet() {
		
	}

	public void IsMobileNet() {
		
	}

	public void IsWifiNet() {
		
	}

}

/*
 * Loads the stored ViolationQueryUrl page into a WebView built in code and prefills its form from
 * the stored user. onCreate calls QueryPower; the IsMobileNet and IsWifiNet overrides build the
 * view through init, while NoInternet shows a no-wifi layout instead. After each page finishes
 * loading, injected script removes the page's .foot element and sets the licence and identifier
 * fields.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.widget.MyWebChromeClient;

import t3.common.StringUtil;
import t3.model.S4ProjectSetting;
import t3.model.Userinfo;

public class ActivitySearchPeccancyWeb extends BaseActivity {
	/**
	 * Created only in init, so it stays null when NoInternet ran instead; onDestroy checks for
	 * that before destroying it.
	 */
	private WebView wView;

	/**
	 * OnCreate 创建窗口
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	private void init() {
		setContentView(R.layout.activity_search_peccancy_web);
		// The WebView is made in code and added to the layoutWebLink container, filling it from
		// the top-left corner.
		wView = new WebView(this);
		RelativeLayout.LayoutParams lyparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lyparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lyparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		wView.setLayoutParams(lyparams);
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.layoutWebLink);
		rLayout.addView(wView);
		wView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		wView.getSettings().setSupportMultipleWindows(false);
		wView.getSettings().setUseWideViewPort(true);
		wView.getSettings().setLoadWithOverviewMode(true);
		wView.getSettings().setUseWideViewPort(true);
		// JavaScript must stay enabled, since the form is filled through javascript: URLs in
		// onPageFinished.
		wView.getSettings().setJavaScriptEnabled(true);
		wView.getSettings().setAllowFileAccess(false);
		wView.getSettings().setBuiltInZoomControls(false);
		wView.getSettings().setSupportZoom(false);
		wView.getSettings().setLoadWithOverviewMode(true);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int mDensity = metrics.densityDpi;
		Log.d("pixel", "densityDpi = " + mDensity);
		// Picks the default zoom by exact match on densityDpi; for example 320 gives FAR, 120
		// gives CLOSE, and any value not listed, such as 480, falls back to MEDIUM.
		if (mDensity == 240) {
			wView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			wView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			wView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 320) {
			wView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 213) {
			wView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			wView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		wView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		wView.setWebChromeClient(new MyWebChromeClient() {
			/**
			 * 获取当前页面打开进度
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setTitle("页面加载中,请稍等...");
				// Activity progress runs from 0 to 10000, so the 0 to 100 WebView value is scaled;
				// 50 becomes 5000.
				ActivitySearchPeccancyWeb.this.setProgress(newProgress * 100);
				if (newProgress == 100) {
					ActivitySearchPeccancyWeb.this.setTitle("违章查询");
				}
			}
		});
		wView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after each finished page, so the fields are filled again after every
				// navigation; the script relies on a $ function defined by the loaded page.
				Userinfo loginUser = Util.getDao().getUserinfo();
				if (StringUtil.isEmpty(loginUser.SessionKey)) {
					view.loadUrl("javascript:$('.foot').remove();$('#F_CARLICENCE').val('川A');");
				} else {
					String carNo = loginUser.LicensePlate;
					// A null FrameNO becomes empty so the substring below gets a string;
					// "ABC123456789" (12 chars) starts at max(6, 0) = 6 and gives "456789", while
					// "" gives "".
					String carFrame = loginUser.FrameNO == null ? "" : loginUser.FrameNO;
					// Uses the last six characters of FrameNO, or all of a shorter one.
					String chejiahao = carFrame.substring(Math.max(carFrame.length() - 6, 0),
							carFrame.length());
					// Both values go through escapeJs because they are placed inside single-quoted
					// literals of the injected script.
					view.loadUrl("javascript:$('.foot').remove();$('#F_CARLICENCE').val('"
							+ escapeJs(carNo)
							+ "');$('#F_CARODENTIFIER').val('"
							+ escapeJs(chejiahao)
							+ "');");
					super.onPageFinished(view, url);
				}
			}
		});
		S4ProjectSetting setting = Util.getDao().QueryS4ProjectSetting();
		String url = setting.ViolationQueryUrl;
		wView.loadUrl(url);
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 */
	private static String escapeJs(String value) {
		// A null value (a member with no plate) fills the field with nothing.
		if (value == null) {
			return "";
		}
		// Backslashes are doubled first; replacing quotes first would add backslashes that this
		// pass would then double again. For example it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wView != null) {
			wView.destroy();
		}
	}
}

/*
 * Shows a paged fault list in FaultPagerView and filters it by a keyword typed into a search
 * field. initData sets the layout, reads the page size from a string resource and starts the first
 * load. The search icon and the keyboard's search action both copy the field text into the pager
 * as the keyword and reload it. The list appears only on the mobile or Wi-Fi path; without a
 * network the no-Wi-Fi layout is shown.
 */
package ibusiness.lonfuford.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.widget.FaultPagerView;

import t3.imgwidget.ViewHelper;
import t3.lockscreen.widget.ClearEditText;

public class ActivitySearchFault extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener,View.OnFocusChangeListener{


	
	private FaultPagerView pagerView;
	private ClearEditText searchText;
	private ImageView search;
	/**
	 * Set once in initData from the fault_pagesize string resource; Integer.parseInt throws if
	 * that text is not a whole number.
	 */
	private int pagesize=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		
	}
	
	private void initData(){
		this.setContentView(R.layout.activity_search_fault);
		pagesize=Integer.parseInt(getString(R.string.fault_pagesize));
		
		
		pagerView=(FaultPagerView)findViewById(R.id.repair_list);
		pagerView.setParentActivity(this);
		pagerView.setPagesize(pagesize);
		pagerView.setEmptyText("暂无数据");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
		// load runs after the parent activity, page size and empty-state text and image have been
		// set, so the first page uses them.
		pagerView.load();
		
		searchText=(ClearEditText)findViewById(R.id.searchText);
		searchText.setOnEditorActionListener(this);
		
		search=(ImageView)findViewById(R.id.search);
		search.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			
			case R.id.search:
				// The keyword is read from the field at tap time; exceptions from the pager are
				// caught here and not rethrown.
				pagerView.setKeyWord(searchText.getText().toString());
				pagerView.reload();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
	//监听软键盘点击事件
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		// Only the IME search action hides the keyboard and reloads; returning false leaves the
		// event to default handling.
		if(actionId==EditorInfo.IME_ACTION_SEARCH){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			pagerView.setKeyWord(searchText.getText().toString());
			pagerView.reload();
		}
		return false;
	}
	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	@Override
	public void IsMobileNet() {
		initData();
		
	}

	@Override
	public void IsWifiNet() {
		initData();
	
		
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Restyles child 2 of the parent RelativeLayout as a 2-pixel #03A9F3 line on focus and a
		// 1-pixel #CCCCCC line otherwise, with 10 dp margins; the height is in raw pixels.
		if(hasFocus){
			RelativeLayout linear=(RelativeLayout)v.getParent();
			View view=linear.getChildAt(2);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
			params.topMargin=ViewHelper.dip2px(this, 10);
			params.leftMargin=ViewHelper.dip2px(this, 10);
			params.rightMargin=ViewHelper.dip2px(this, 10);
			view.setBackgroundColor(Color.parseColor("#03A9F3"));
			view.setLayoutParams(params);
		}else{
			RelativeLayout linear=(RelativeLayout)v.getParent();
			View view=linear.getChildAt(2);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			params.topMargin=ViewHelper.dip2px(this, 10);
			params.leftMargin=ViewHelper.dip2px(this, 10);
			params.rightMargin=ViewHelper.dip2px(this, 10);
			view.setBackgroundColor(Color.parseColor("#CCCCCC"));
			view.setLayoutParams(params);
		
		}
		
	}

}

/*
 * Shows a paged list of car series once the connection state is known; with no connection it shows
 * a no-connection layout instead. The list view is given this activity, an empty-state text and
 * image, and a page size before it is loaded.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.widget.ModelsPagerView;

import java.util.List;

public class ActivityModelIntroduction extends BaseActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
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

    private void init(){
    	setContentView(R.layout.fragment_model_introduction);
    	
    	ModelsPagerView pagerView = (ModelsPagerView)findViewById(R.id.pagerView);
    	pagerView.setParentActivity(this);
    	pagerView.findBroadcast(broadcastReceivers);
    	// Each page holds nine entries.
    	pagerView.setPagesize(9);
		pagerView.setEmptyText("暂无车系");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
    	pagerView.setParentActivity(this);
        // Loading starts only after every setting above is applied.
        pagerView.load();
        
    }
    
    private List<BroadcastReceiver> broadcastReceivers = null; 
    
}

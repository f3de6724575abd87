/*
 * Shows a paged view for the CarSeries passed in the intent. onCreate prepares the receiver list
 * and calls QueryPower; IsMobileNet and IsWifiNet run init, while NoInternet shows a no-wifi
 * layout.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.widget.CarSeriesPagerView;

import java.util.ArrayList;
import java.util.List;

import t3.model.CarSeries;

/**
 * 车系详细说明
 * 
 *  
 */
public class ActivitySeriesIntroduction extends BaseActivity {

    /**
     * Created in onCreate before QueryPower, so the list exists when init hands it to the pager
     * view's findBroadcast.
     */
    private List<BroadcastReceiver> broadcastReceivers = null;


    /**
     * OnCreate 创建窗口
     * 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastReceivers = new ArrayList<BroadcastReceiver>();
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
        // Requires a CarSeries extra; its CarSeriesId becomes the pager's service id, and the
        // barTitle extra is passed to setService.
        CarSeries cSeries = (CarSeries) getIntent().getSerializableExtra("CarSeries");
        setContentView(R.layout.activity_model_introduction);
        CarSeriesPagerView pagerView = (CarSeriesPagerView) findViewById(R.id.pagerView);
        pagerView.setParentActivity(this);
        pagerView.setService(getIntent().getStringExtra("barTitle"));
        pagerView.findBroadcast(broadcastReceivers);
        pagerView.setServiceId(cSeries.CarSeriesId);
        // Page size, empty text and empty image are all set before load is called.
        pagerView.setPagesize(10);
        pagerView.setEmptyText("暂无车系");
        pagerView.setEmptyImageRsid(R.drawable.noresult);
        pagerView.setParentActivity(this);
        pagerView.load();
    }
}

/*
 * Lets a caller pick a car series and model in ActivityCarSeries and get the choice back through a
 * callback. Start opens that activity and then registers mBroadcastReceiver for the "CarModel"
 * action. When that broadcast arrives, the receiver reads the serializable "carSeries" and
 * "carModel" extras and passes them to the CarSeriesAndModel set by setSeriesAndModelCallBack.
 * That callback therefore has to be set before the pick finishes.
 */
package ibusiness.lonfuford.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;

import ibusiness.lonfuford.activity.ActivityCarSeries;

import t3.model.CarModel;
import t3.model.CarSeries;

public class CarSeriesAndModelService {

    private Context mContext;
    private final String ACTION_NAME = "CarModel";
    public CarSeriesAndModelService(Context context){
        mContext = context;
    }
    private CarSeriesAndModel mTemp;
    public void Start()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra("barTitle", "选择车系");
            // setClass makes the intent explicit, so ActivityCarSeries opens regardless of the
            // pick action and image URI set above.
            intent.setClass(mContext, ActivityCarSeries.class);
            mContext.startActivity(intent);
            registerBoradcastReceiver();

        }
        catch (Exception ee)
        {
            ee.getMessage();
        }
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if(action.equals(ACTION_NAME)){
                    // Each Start registers for its one pick, so the pick releases it.
                    mContext.unregisterReceiver(this);
                    CarModel carModel = (CarModel) intent.getSerializableExtra("carModel");
                    CarSeries carSeries = (CarSeries)intent.getSerializableExtra("carSeries");
                    // If no callback was set, mTemp is null and the resulting exception is caught
                    // and printed below, after the receiver has already been unregistered.
                    mTemp.SeriesAndModelBack(carSeries,carModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public void setSeriesAndModelCallBack(CarSeriesAndModel temp){
        mTemp = temp;
    }
    public static interface CarSeriesAndModel{
        public void SeriesAndModelBack(CarSeries series,CarModel model);
    }
}

/*
 * Builds a screen with a map centred on the user's position, an address line, three phone rows and
 * two flipping icons. onCreateView first wires the login prompt and a login broadcast, then init
 * reads the stored project setting, lays out the icons, configures the map and starts two location
 * sources. GpsLocation fills the address text through GPSCallBack, while the LocationClient feeds
 * MyLocationListenner, which moves the map marker. Taps on the phone rows and flip ends on the
 * icons both go through ClickView, which picks a BreakdownService action from network state and
 * the stored session key.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityCarFaultWay;
import ibusiness.lonfuford.activity.ActivityLogin;
import ibusiness.lonfuford.activity.ActivitySearchFault;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.common.NetBrowse;
import ibusiness.lonfuford.service.BreakdownService;

import t3.common.BitmapUtil;
import t3.common.StringUtil;
import t3.gps.GpsLocation;
import t3.imgwidget.ViewHelper;
import t3.model.S4ProjectSetting;
import t3.model.Userinfo;

public class FragmentCarFault extends BaseFragment implements OnGetPoiSearchResultListener,OnGetSuggestionResultListener,View.OnClickListener,FlipImageView.OnFlipListener,GpsLocation.LocaltionCallback,BaseFragment.FragmentJudgeLoginFace
{
	/**
	 * Set in init. setZoom skips its work while it is still null, and the location listener writes
	 * the marker through it.
	 */
	private BaiduMap mBaiduMap = null;

	LocationClient mLocClient;
	/**
	 * Lets the listener recentre the map only on the first fix. Later fixes just move the location
	 * marker.
	 */
	boolean isFirstLoc = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// view is the inherited field that every Get_ helper and the login receiver search. It
		// must therefore be set before JudgeLogin and init run.
		view = inflater.inflate(R.layout.activity_car_fault, null);
		
		JudgeLogin();
		
		init();
		return view;
	}

	@Override
	public void onDestroyView()
	{
		// The location client that init started stops with the view whose map it updates.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroyView();
	}

	private void init() 
	{
		// Any exception ends init early, so every step after the failing one is skipped.
		try
		{	
			//开启定位
			GpsLocation gps = new GpsLocation(getActivity());
			gps.StartGps();
			gps.setGPSCallback(this);
	 
			// Read once here for the phone numbers. ClickView reads it again for the route screen.
			S4ProjectSetting setting = Util.getDao().QueryS4ProjectSetting();
			
			Get_icon_cjgz().setOnFlipListener(this);
			Get_icon_ckxl().setOnFlipListener(this);
			
			setZoomImage();
			
			// Looked up in the activity's fragment manager, not this fragment's. If it is missing
			// there, the exception lands in init's catch, and the map, location client and phone
			// rows are left unset.
			SupportMapFragment mapFragment = (SupportMapFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
			
			mapFragment.getMapView().showZoomControls(false);//设置缩放按钮
			mapFragment.getMapView().showScaleControl(false);//比例尺
			mBaiduMap = mapFragment.getBaiduMap();
			
			// Zoom 18 is applied first, but setZoom at the end of init replaces it with 15.
			MapStatus ms = new MapStatus.Builder().zoom(18).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			
			//定位图层
			mBaiduMap.setMyLocationEnabled(true);
			
			// 定位初始化
			mLocClient = new LocationClient(getActivity());
			// Registered before start so that every fix, including the first, reaches the
			// listener.
			mLocClient.registerLocationListener(new MyLocationListenner());
			// 设置定位的相关配置
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(false);// 是否打开GPS
			option.setCoorType("bd09ll");// 设置坐标类型
			option.setScanSpan(60000);// 设置扫描间隔，单位是毫秒，当<1000(1s)时，定时定位无效
			mLocClient.setLocOption(option);
			//开始定位
			mLocClient.start();
			
			// The three rows follow the same rule. An empty number shows the no-number text and
			// icon and leaves the row without a click listener, so only rows that have a number
			// react to taps.
			if(StringUtil.isEmpty(setting.RescueTel))
			{
				Get_car_company_1().setText("暂无电话");
				setNoMobleNumber(Get_tel_1());
			}
			else
			{
				Get_car_company_1().setText(setting.RescueTel);
				Get_tel_1().setOnClickListener(this);
			}
			
			if(StringUtil.isEmpty(setting.NightRescueTel))
			{
				Get_car_company_2().setText("暂无电话");
				setNoMobleNumber(Get_tel_2());
			}
			else
			{
				Get_car_company_2().setText(setting.NightRescueTel);
				Get_tel_2().setOnClickListener(this);
			}
			
			if(StringUtil.isEmpty(setting.CustomerCenterTel))
			{
				setNoMobleNumber(Get_tel_3());
				Get_car_company_3().setText("暂无电话");
			}
			else
			{
				Get_car_company_3().setText(setting.CustomerCenterTel);
				Get_tel_3().setOnClickListener(this);
			}
			// Placeholder until GpsLocation delivers an address through GPSCallBack.
			Get_local().setText("定位中....");
			//默认显示Zoom
			setZoom();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// Phone rows share ClickView with the flip icons, which reach it through onFlipEnd.
		ClickView(v);
	}

	
	/**
	 * The search callbacks are required by the implemented interfaces and have empty bodies here.
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		
	}	
	
	//设置图片居中
	private void setZoomImage()
	{
		try 
		{
			//手机尺寸
			int winWidth = ViewHelper.getWindowWidth(getActivity());
			//图片 宽高
			Bitmap bitmap = BitmapUtil.ReadBitmapById(getActivity(), R.drawable.icon_cjgz);
			double needWidth = bitmap.getWidth();
			double needhight = bitmap.getHeight();
			// The ratio of the real window width to the design width in screen_width_px. For
			// example, a 1080 px window against a design width of 720 gives 1.5, so a 200 px icon
			// becomes 300 px.
			double scale = (double)winWidth/Integer.parseInt(getString(R.string.screen_width_px));
			//缩放图片
			double iconWidth = needWidth*scale;
			double iconHeight = needhight*scale;
			//图片之间的间隔
			double averageWidth = (winWidth-(2*iconWidth))/6;
			
			RelativeLayout.LayoutParams lp1 = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			lp1.bottomMargin=ViewHelper.dip2px(getActivity(), 14);
			// The bottom bar spans the full width and is pinned to the parent's bottom with a 14
			// dp margin.
			Get_bottom().setLayoutParams(lp1);
			
			RelativeLayout.LayoutParams lp2 = new android.widget.RelativeLayout.LayoutParams((int)iconWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			lp2.rightMargin=(int)averageWidth;
			// icon_cjgz hugs the right edge and icon_ckxl the left edge, each inset by the
			// computed gap.
			Get_icon_cjgz().setLayoutParams(lp2);

			RelativeLayout.LayoutParams lp3 = new android.widget.RelativeLayout.LayoutParams((int)iconWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
			lp3.leftMargin=(int)averageWidth;
			Get_icon_ckxl().setLayoutParams(lp3);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each Get_ helper looks its id up in view on every call instead of caching the result.
	 */
	private FlipImageView Get_icon_cjgz()
	{
		return (FlipImageView)view.findViewById(R.id.icon_cjgz);	
	}
	
	private FlipImageView Get_icon_ckxl()
	{
		return (FlipImageView)view.findViewById(R.id.icon_ckxl);	
	}

	
	private LinearLayout Get_bottom()
	{
		return (LinearLayout)view.findViewById(R.id.bottom);
	}
	private RelativeLayout Get_tel_1()
	{
		return (RelativeLayout)view.findViewById(R.id.tel_1);
	}
	private RelativeLayout Get_tel_2()
	{
		return (RelativeLayout)view.findViewById(R.id.tel_2);
	}
	private RelativeLayout Get_tel_3()
	{
		return (RelativeLayout)view.findViewById(R.id.tel_3);
	}
	
	private TextView Get_car_company_1()
	{
		return (TextView)view.findViewById(R.id.car_company_1);
	}

	private TextView Get_car_company_2()
	{
		return (TextView)view.findViewById(R.id.car_company_2);
	}

	private TextView Get_car_company_3()
	{
		return (TextView)view.findViewById(R.id.car_company_3);
	}

	private TextView Get_local()
	{
		return (TextView)view.findViewById(R.id.local);
	}
	
	private void setZoom()
	{
		// Before init has found the map, this does nothing.
		if(mBaiduMap!=null)
		{
			MapStatus ms = new MapStatus.Builder().zoom(15).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
	}
	
	@Override
	public void onClick(FlipImageView view) 
	{
		view.toggleFlip();
		view.setInterpolator(new DecelerateInterpolator());
		view.setDuration(500);
		view.setRotationXEnabled(false);
		view.setRotationYEnabled(false);
		view.setRotationZEnabled(false);
		view.setRotationReversed(true);
	}
	@Override
	public void onFlipStart(FlipImageView view) 
	{
		
	}

	@Override
	public void onFlipEnd(FlipImageView view) 
	{
		// The icon's action runs only after its flip animation ends, not on the tap itself.
		ClickView(view);
	}
	
	
	private void ClickView(View v)
	{
		try 
		{
			Userinfo info = Util.getDao().getUserinfo();
			switch(v.getId())
			{
			case R.id.tel_1:
			{
				// When isNetType returns -1, the service's Call runs. Otherwise an empty
				// SessionKey picks enterSomeInfo and a non-empty one picks Callback.
				if(NetBrowse.isNetType(getActivity())==-1)
				{
					// The number passed is the row's displayed text, which init copied from the
					// stored setting.
					new BreakdownService(getActivity(), Get_car_company_1().getText().toString(),Util).Call();
				}
				else if(StringUtil.isEmpty(info.SessionKey))
				{
					new BreakdownService(getActivity(), Get_car_company_1().getText().toString(),Util).enterSomeInfo();
				}
				else
				{
					new BreakdownService(getActivity(),Get_car_company_1().getText().toString(),Util).Callback();		
				}
			}
			break;
			case R.id.tel_2:
			{
				if(NetBrowse.isNetType(getActivity())==-1)
				{
					new BreakdownService(getActivity(), Get_car_company_2().getText().toString(),Util).Call();
				}
				else if(StringUtil.isEmpty(info.SessionKey))
				{
					new BreakdownService(getActivity(), Get_car_company_2().getText().toString(),Util).enterSomeInfo();
				}
				else
				{
					new BreakdownService(getActivity(),Get_car_company_2().getText().toString(),Util).Callback();							
				}	
			}
			break;
			case R.id.tel_3:
			{
				// Row 3 builds the service without Util, and it runs Call in both the -1 network
				// case and the non-empty session case.
				if(NetBrowse.isNetType(getActivity())==-1)
				{
					new BreakdownService(getActivity(),Get_car_company_3().getText().toString()).Call();
				}
				else if(StringUtil.isEmpty(info.SessionKey))
				{
					new BreakdownService(getActivity(),Get_car_company_3().getText().toString()).enterSomeInfo();
				}
				else
				{
					new BreakdownService(getActivity(),Get_car_company_3().getText().toString()).Call();							
				}
			}
			break;
			case R.id.icon_cjgz:
			{
				Intent i = new Intent();
				i.setClass(getActivity(), ActivitySearchFault.class);
				startActivity(i);
			}
			break;
			case R.id.icon_ckxl:
			{
				//设置
				S4ProjectSetting setting = Util.getDao().QueryS4ProjectSetting();
				
				Intent intent = new Intent();
				intent.putExtra("barTitle","查看线路");
				intent.putExtra("address",setting.Address);
				intent.putExtra("longitude",setting.Longitude);
				intent.putExtra("latitude",setting.Latitude);
				intent.putExtra("storename",setting.StoreName);
				intent.putExtra("storetel","");
				intent.setClass(getActivity(), ActivityCarFaultWay.class);
				startActivity(intent);
			}
			break;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) 
		{
			if (location == null)
				return;
			try 
			{
				// The fix supplies the accuracy radius and coordinates, but direction is always
				// 100.
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Only the first fix animates the map to the user. Later fixes leave the map where
				// the user moved it.
				if (isFirstLoc) 
				{
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	//定位回调
	@Override
	public void GPSCallBack(BDLocation location) 
	{
		// Replaces the placeholder text set in init with the address from GpsLocation's fix.
		Get_local().setText(location.getAddrStr());
	}

	private void setNoMobleNumber(RelativeLayout view)
	{
		try 
		{
			// Expects the row's first child to be a RelativeLayout whose first child is the icon.
			// Any other layout throws here, the exception is caught and logged, and the icon stays
			// unchanged.
			RelativeLayout rl = (RelativeLayout)view.getChildAt(0);
			ImageView image = (ImageView)rl.getChildAt(0);
			image.setImageResource(R.drawable.icon_no_call);
		}catch (Exception ex){
			ex.printStackTrace();	
		}
	}
	
	/**
	 * Registered on the host activity by addLoginBroad. It hides the judgeLogin bar when a
	 * HaveLogin.Refresh broadcast arrives.
	 */
	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent.getAction().equals("HaveLogin.Refresh")) 
			{
				LinearLayout judgeLogin = (LinearLayout)view.findViewById(R.id.judgeLogin);
				if(judgeLogin!=null)
					judgeLogin.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * The receiver is registered before the prompt is shown, so a login started from the prompt
	 * can hide the bar when it completes.
	 */
	private void JudgeLogin()
	{
		//添加判断登录广播事件
		addLoginBroad();
		//设置判断登录 这个当前界面
		setJudgeLogin(this);
		//调用
		JudgeLoginPop(true, "登录后即可使用完整功能", "登录", view);
	}

	/**
	 * Called through the FragmentJudgeLoginFace interface that JudgeLogin sets. It opens the login
	 * activity.
	 */
	@Override
	public void JudgeLoginYes() 
	{
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityLogin.class);
		startActivity(intent);
	}
	
	private void addLoginBroad()
	{
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("HaveLogin.Refresh");
		// Registered on the activity rather than the fragment, once each time onCreateView runs.
		getActivity().registerReceiver(mInVisibleReceiver, refreshFilter);
	}
}

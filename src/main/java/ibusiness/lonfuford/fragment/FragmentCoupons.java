/*
 * Shows the user's coupon totals above a paged coupon list. onCreateView inflates the layout,
 * finds the two count labels and the pager, registers mReceiver, then configures and loads the
 * pager in init. mReceiver listens for the completion and error broadcasts tied to
 * GetCouponsResponse. On a successful response it writes the total and usable counts into the
 * labels.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.net.GetCouponsResponse;
import ibusiness.lonfuford.widget.CouponsPagerView;

import java.util.ArrayList;
import java.util.List;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.Coupon;

/**
 * 优惠券Fragment
 */
public class FragmentCoupons extends BaseFragment{
	
	/** RECEIVER*/
	private List<BroadcastReceiver> broadcastReceivers = null;
	
	private Context mContext;
	
	/** 优惠券、可使用优惠券*/
	private TextView couponsNum,couponsNum2;
	
	/** 分页*/
	private CouponsPagerView pagerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		broadcastReceivers = new ArrayList<BroadcastReceiver>();
		mContext = this.getActivity().getApplicationContext();
		this.view = inflater.inflate(R.layout.fragment_coupons, null);
		couponsNum = (TextView) view.findViewById(R.id.couponsNum);
		couponsNum2 = (TextView) view.findViewById(R.id.couponsNum2);
		pagerView = (CouponsPagerView) view.findViewById(R.id.pagerView);
		
		// Registration comes before init(), so the receiver is already listening when
		// pagerView.load() runs.
		registerReceiver();
		
		init();
		
		return view;
	}
	
	/**
	 * 注册广播接收器，用于监听执行结果
	 */
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Both actions carry the same package code path suffix, so only broadcasts tagged with
		// this app's path match the filter.
		myIntentFilter.addAction(Util.getCompletAction(GetCouponsResponse.class) + "_" + this.getActivity().getPackageCodePath());
		myIntentFilter.addAction(Util.getErrorAction(GetCouponsResponse.class) + "_" + this.getActivity().getPackageCodePath());
		this.getActivity().registerReceiver(mReceiver, myIntentFilter);
	}
	
	/**
	 * 接收任务执行结束后的广播
	 */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCouponsResponse>() {
		@Override
		public void onComplet(GetCouponsResponse data) {
			if (data != null) {
				// A non-success status goes to the shared failure handler and returns early, so
				// the labels keep their previous values.
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
					return;
				}
				
				int couponCount = 0;
				int usableCount = 0;
				
				// A Total of 0 falls back to the returned list size. For example, Total 0 with 3
				// coupons shows 3. Total 12 with only 4 coupons returned shows 12.
				if(data.Total == 0){
					if (data.Coupons!= null && data.Coupons.size() > 0) {
						couponCount = data.Coupons.size();
					}
				}else{
					couponCount = data.Total;
				}
				List<Coupon> Coupons = data.Coupons ;
				if(Coupons != null){
					// Usable coupons are counted only within the returned list, as those with
					// IsUse false. For example, 4 returned with 1 used gives 3, and a null list
					// gives 0.
					for (Coupon coupon : Coupons) {
						if(!coupon.IsUse)
							usableCount++;
					}
				}
				
				// Concatenating with an empty string turns the int count into label text.
				couponsNum.setText(couponCount+"");
				couponsNum2.setText(usableCount+"");
			}
		}

		@Override
		public void onError(TxException e) {
			Util.handlerTxException(e);
		}
	};
	
	/**
	 * 填充数据
	 */
	private void init() {
		pagerView.findBroadcast(broadcastReceivers);
		pagerView.setParentActivity(this.getActivity());
		// Four coupons per page, fewer than the five used by the other pager fragments.
		pagerView.setPagesize(4);
		pagerView.setEmptyText("暂无优惠券");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
		pagerView.setParentActivity(getActivity());
		pagerView.load();
	}

}

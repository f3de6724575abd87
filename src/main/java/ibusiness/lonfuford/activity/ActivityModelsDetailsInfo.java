/*
 * Shows the full specification of one car model, passed in as the serializable "CarModel" intent
 * extra. The fixed fields are written into named text views. The parameter list is then grouped by
 * ProjectKey into collapsible sections, which are appended to the Power_linear container. The
 * network callbacks set the layout. Filling happens once, on the first window-focus change, so the
 * views exist when init looks them up.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import t3.common.ExpandCollapseAnimation;
import t3.common.StringUtil;
import t3.model.CarModel;
import t3.model.ProjectNameValue;
import t3.model.ProjectValue;

public class ActivityModelsDetailsInfo extends BaseActivity{
	
	/**
	 * Guards onWindowFocusChanged so that sections are built only on the first focus gain; later
	 * focus changes would otherwise append duplicate sections.
	 */
	private boolean isWinChange=true;
	/**
	 * Length of the expand/collapse animation in milliseconds.
	 */
	private int animationDuration = 330;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	@Override
	public void NoInternet() {
		// All three network callbacks set the same layout, so init finds the same views whichever
		// one ran.
		setContentView(R.layout.activity_models_details_info);
	}

	@Override
	public void IsMobileNet() {
		setContentView(R.layout.activity_models_details_info);
	}

	@Override
	public void IsWifiNet() {
		setContentView(R.layout.activity_models_details_info);
	}
	
	/**
	 * Reads the model from the intent, fills the summary fields, then builds one section view per
	 * distinct parameter group.
	 */
	private void init(){
		CarModel cm=(CarModel) getIntent().getSerializableExtra("CarModel");
		TextView title=(TextView) findViewById(R.id.title);
		TextView EngineType=(TextView) findViewById(R.id.EngineType);
		TextView EngineCapacity=(TextView) findViewById(R.id.EngineCapacity);
		TextView AutomobileGear=(TextView) findViewById(R.id.AutomobileGear);
		TextView RatedPower=(TextView) findViewById(R.id.RatedPower);
		TextView MaximumTorque=(TextView) findViewById(R.id.MaximumTorque);
		TextView Gearbox=(TextView) findViewById(R.id.Gearbox);
		TextView TyreSize=(TextView) findViewById(R.id.TyreSize);
		TextView LongWideHigh=(TextView) findViewById(R.id.LongWideHigh);
		TextView Wheelbase=(TextView) findViewById(R.id.Wheelbase);
		TextView Tread=(TextView) findViewById(R.id.Tread);
		TextView OilTankCapacity=(TextView) findViewById(R.id.OilTankCapacity);
		TextView FuelConsumption=(TextView) findViewById(R.id.FuelConsumption);
		// A view whose value is empty keeps whatever text the layout gives it.
		if(!StringUtil.isEmpty(cm.Name)){
			title.setText(cm.Name);
		}
		if(!StringUtil.isEmpty(cm.EngineCapacity)){
			EngineCapacity.setText(cm.EngineCapacity+"");
		}
		if(!StringUtil.isEmpty(cm.RatedPower)){
			RatedPower.setText(cm.RatedPower+"");
		}
		if(!StringUtil.isEmpty(cm.AutomobileGear)){
			AutomobileGear.setText(cm.AutomobileGear+"");
		}
		if(!StringUtil.isEmpty(cm.EngineType)){
			EngineType.setText(cm.EngineType+"");
		}
		if(!StringUtil.isEmpty(cm.MaximumTorque)){
			MaximumTorque.setText(cm.MaximumTorque+"");
		}
		if(!StringUtil.isEmpty(cm.Gearbox)){
			Gearbox.setText(cm.Gearbox+"");
		}
		if(!StringUtil.isEmpty(cm.TyreSize)){
			TyreSize.setText(cm.TyreSize+"");
		}
		if(!StringUtil.isEmpty(cm.LongWideHigh)){
			LongWideHigh.setText(cm.LongWideHigh+"");
		}
		if(!StringUtil.isEmpty(cm.Wheelbase)){
			Wheelbase.setText(cm.Wheelbase+"");
		}
		if(!StringUtil.isEmpty(cm.Tread)){
			Tread.setText(cm.Tread+"");
		}
		if(!StringUtil.isEmpty(cm.OilTankCapacity)){
			OilTankCapacity.setText(cm.OilTankCapacity+"");
		}
		if(!StringUtil.isEmpty(cm.FuelConsumption)){
			FuelConsumption.setText(cm.FuelConsumption+"");
		}
		//分组
		List<ProjectNameValue> pnv=cm.ProjectNameValue;
		// Collects every parameter's group key in list order, duplicates included.
		List<String> pmn=new ArrayList<String>();
		for(int i=0;i<pnv.size();i++){
			pmn.add(pnv.get(i).ProjectKey);
		}
		int len=pmn.size();
		// Removes later duplicates in place and keeps first occurrences in order; for example,
		// keys [A, B, A, C] become [A, B, C].
		for (int i = 0; i < len-1; i++) {
			String temp = pmn.get(i);
			for (int j = i +1; j < len; j++) {
				if (temp.equals(pmn.get(j))) {
					// After a removal the next element shifts into slot j, so j is stepped back
					// and len shrunk to recheck that slot within the new size.
					pmn.remove(j);
					j--;
					len--;
				}
			}
		}
		if(pmn!=null){
			List<ProjectValue> pv=cm.ProjectValue;
			for(String str : pmn)  {
				// One inflated section per distinct group, titled with the group key.
				View view_Safe=LayoutInflater.from(this).inflate(R.layout.item_parameter_of_mould, null);
				TextView titlename=(TextView) view_Safe.findViewById(R.id.title);
				TextView visible=(TextView) view_Safe.findViewById(R.id.visible);
				// The tag holds the section's toggle state, which the click handler reads and
				// flips between the two strings.
				visible.setTag("隐藏");
				visible.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RelativeLayout rel=(RelativeLayout) v.getParent();
						LinearLayout ll_container=(LinearLayout) rel.getParent();
						// Assumes the section layout puts the toggle inside a RelativeLayout whose
						// parent's third child is the collapsible body.
						LinearLayout show_hiden=(LinearLayout) ll_container.getChildAt(2);
						if(v.getTag().toString().equals("隐藏"))
						{
							// Type 1 is used when leaving the initial tag state, and type 0
							// restores it; the meaning of each type is up to
							// ExpandCollapseAnimation.
							animateView(show_hiden,1);
							v.setTag("展开");
							((TextView)v).setText("展开");
						}
						else if(v.getTag().toString().equals("展开"))
						{
							animateView(show_hiden,0);
							v.setTag("隐藏");
							((TextView)v).setText("隐藏");
						}
					}
				});
				LinearLayout Safe=(LinearLayout) view_Safe.findViewById(R.id.Safe);
				titlename.setText(str);
				// For each entry in this group, every ProjectValue whose Key equals the entry's
				// ProjectValue adds a key/value row, so repeated keys give repeated rows.
				for(int i=0;i<pnv.size();i++)
				{
					if(str.equals(pnv.get(i).ProjectKey)){
						Log.i(str, pnv.get(i).ProjectValue);
						for(int j=0;j<pv.size();j++)
						{
							if(pnv.get(i).ProjectValue.equals(pv.get(j).Key)){
								View view=LayoutInflater.from(this).inflate(R.layout.item_car_parameter,null);
								TextView key=(TextView) view.findViewById(R.id.key);
								TextView value=(TextView) view.findViewById(R.id.value);
								key.setText(pv.get(j).Key);
								if(!StringUtil.isEmpty(pv.get(j).Value)){
									value.setText(pv.get(j).Value+"");
								}
								Safe.addView(view);
							}
						}
					}
				}
				// A group with no matching values is still added but set GONE, so it takes no
				// space.
				if (Safe.getChildCount() == 0) {
					view_Safe.setVisibility(View.GONE);
				}
				Get_Power_linear().addView(view_Safe);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (isWinChange) {
	    	init();
	    	isWinChange = false;
	    }
	}
	
	private LinearLayout Get_Power_linear(){
		return (LinearLayout) findViewById(R.id.Power_linear);
	}
	
	/**
	 * Runs an ExpandCollapseAnimation on the body with the shared duration.
	 */
	private void animateView(View view, final int type) {
        Animation anim = new ExpandCollapseAnimation(view, type);
        anim.setDuration(getAnimationDuration());
        view.startAnimation(anim);
    }
	
	public int getAnimationDuration() {
        return animationDuration;
    }

}

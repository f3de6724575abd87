/*
 * Gives fragments an ActivityUtil, a login prompt shown only when the stored user has no session
 * key, and the push-up transition on startActivity. A host registers a FragmentJudgeLoginFace
 * through setJudgeLogin to handle taps on the prompt's login button.
 */
package ibusiness.lonfuford.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;

import t3.common.StringUtil;
import t3.model.Userinfo;

public class BaseFragment extends Fragment {
	protected t3.common.ActivityUtil Util;
	protected View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Util exists only after this runs, so subclasses call super.onCreateView before using it.
		Util = new t3.common.ActivityUtil(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onDestroy() {
		Util.releaseWaiting();
		super.onDestroy();
	}
	/**
	 * 没有登录时，提示用户登录
	 * @param isTop
	 *            true在顶部 false在底部
	 * @param text
	 *            提示内容
	 * @param btnTxt
	 *            未登录时显示的按钮文字
	 */
	public void JudgeLoginPop(boolean isTop,String text,String btnTxt,View view) {
		// The view parameter hides the field of the same name; without a judgeLogin container in
		// it, nothing happens.
		LinearLayout judgeLogin = (LinearLayout) view.findViewById(R.id.judgeLogin);
		if (judgeLogin != null) {
			Userinfo userinfo = Util.getDao().getUserinfo();
			if (StringUtil.isEmpty(userinfo.SessionKey)) {
				RelativeLayout mFloatLayout = (RelativeLayout) getActivity()
						.getLayoutInflater().inflate(R.layout.item_login_prompt,
								null);
				TextView txt = (TextView) mFloatLayout.findViewById(R.id.txt);
				txt.setText(text);
				TextView setting_txt = (TextView) mFloatLayout.findViewById(R.id.setting_txt);
				setting_txt.setText(btnTxt);
				// These rules pin the prompt to the top or bottom edge, and they take effect only
				// when judgeLogin's parent is a RelativeLayout.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				if(isTop)
				{
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				}else{
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				}
				judgeLogin.setLayoutParams(params);
				// Each call adds another prompt, so two calls without a login show two.
				judgeLogin.addView(mFloatLayout);
				judgeLogin.setVisibility(View.VISIBLE);
				mFloatLayout.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Without a registered callback the login button does nothing.
						if(_temp!=null)
						{
							_temp.JudgeLoginYes();
						}
					}
				});
			}else{
				judgeLogin.setVisibility(View.GONE);
			}
		}
	}
	private FragmentJudgeLoginFace _temp;
	public void setJudgeLogin(FragmentJudgeLoginFace temp) {
			this._temp = temp;
	}
	public interface FragmentJudgeLoginFace {
		void JudgeLoginYes();
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Needs the fragment to be attached, since getActivity applies the transition.
		getActivity().overridePendingTransition(R.anim.push_up_in,
				R.anim.push_up_out);
	}
}

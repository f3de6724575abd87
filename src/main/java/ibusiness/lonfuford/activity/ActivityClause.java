/*
 * Shows one of two fixed string resources, chosen by the type extra; the layout is set directly in
 * onCreate rather than through the network check.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

/**
 * 使用条款 (type 1) or 隐私政策 (type 2), opened from registration with its barTitle. The text is
 * the app's own, so no network is needed.
 */
public class ActivityClause extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clause);
		// Any type other than 2, including a missing extra (default 1), shows the terms.
		Get_content().setText(getIntent().getIntExtra("type", 1) == 2 ? R.string.clause_privacy
				: R.string.clause_terms);
	}

	/**
	 * The network callbacks stay empty because this screen never calls QueryPower.
	 */
	@Override
	public void NoInternet() {
	}

	@Override
	public void IsMobileNet() {
	}

	@Override
	public void IsWifiNet() {
	}

	private TextView Get_content() {
		return (TextView) findViewById(R.id.content);
	}
}

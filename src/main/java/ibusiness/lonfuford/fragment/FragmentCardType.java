/*
 * Shows a membership-card service description in a WebView. init registers a receiver and then
 * sends a card-info request tagged with the host activity's local class name. On a successful
 * reply every field is copied into a CardInfo, saved through the DAO and its customer-service HTML
 * is rendered. When the reply or the error carries the network-disconnected message, the last
 * saved CardInfo is read back and rendered instead.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.net.GetCardInfoRequest;
import ibusiness.lonfuford.net.GetCardInfoResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.model.CardInfo;

public class FragmentCardType extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_card_type, null);
		init();
		return view;
	}

	private void init() {

		// The receiver is registered before the request is sent, so the reply broadcast, whose
		// action carries the same tag, is not missed.
		registerReceiver();

		GetCardInfoRequest request = Util.getRequest(GetCardInfoRequest.class);

		// The tag passed here is the activity's local class name. registerReceiver appends "_"
		// plus the same name to the action names, so the two must stay in step.
		NetServiceCenter.GetCardInfoRequest(getActivity(), request, null,
				getActivity().getLocalClassName());
	}

	private TextView Get_title() {
		return (TextView) view.findViewById(R.id.title);
	}

	private WebView Get_content() {
		return (WebView) view.findViewById(R.id.content);
	}

	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// The completion and error action names for GetCardInfoResponse get "_" plus the
		// activity's local class name appended, so only replies to this fragment's tagged request
		// are delivered.
		myIntentFilter.addAction(new StringBuilder(String.valueOf(Util
				.getCompletAction(GetCardInfoResponse.class))).append("_")
				.append(getActivity().getLocalClassName()).toString());
		myIntentFilter.addAction(new StringBuilder(String.valueOf(Util
				.getErrorAction(GetCardInfoResponse.class))).append("_")
				.append(getActivity().getLocalClassName()).toString());

		getActivity().registerReceiver(mReceiver, myIntentFilter);
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCardInfoResponse>() {

		@Override
		public void onComplet(GetCardInfoResponse data) {
			if (data != null) {
				// Among non-success replies, only the disconnected-network message falls back to
				// the cached copy. Any other failure leaves the view unchanged.
				if (data.StatusCode != OpResultCode.SUCCESS) {
					if (data.StatusMessage.equals("网络已断开")) {
						NoNet();
					}
				} else {

					// Every response field is copied before saving, so NoNet can later rebuild the
					// screen from the stored record.
					CardInfo info = new CardInfo();
					info.GoldCardImagePath = data.GoldCardImagePath;
					info.GoldCardContent = data.GoldCardContent;
					info.CustomerService = data.CustomerService;
					info.SilverCardImagePath = data.SilverCardImagePath;
					info.SilverCardContent = data.SilverCardContent;
					info.FinallyInputDate = data.FinallyInputDate;
					info.GoldCardCouponName = data.GoldCardCouponName;
					info.GoldCardCouponInstructions = data.GoldCardCouponInstructions;
					info.SilverCardCouponName = data.SilverCardCouponName;
					info.SilverCardCouponInstructions = data.SilverCardCouponInstructions;
					info.SilverCardApplicationContent = data.SilverCardApplicationContent;
					info.GoldCardApplicationContent = data.GoldCardApplicationContent;
					info.GoldCardCouponPath = data.GoldCardCouponPath;
					info.SilverCardCouponPath = data.SilverCardCouponPath;
					info.Save(Util.getDao());

					HaveNet(info);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// After the shared exception handler runs, the error message is compared with the
			// disconnected text to decide whether to show the cached copy.
			Util.handlerTxException(error);
			if (error.getMessage().equals("网络已断开")) {
				NoNet();
			}
		}
	};

	private void NoNet() {
		// Reads the CardInfo saved by the last successful reply.
		CardInfo info = Util.getDao().QueryCardInfo();
		Get_title().setText("示例汽车4S店会员服务");
		if (!StringUtil.isEmpty(info.CustomerService)) {
			// Loads the stored HTML string with a null base URL and HTML mime type. The
			// SINGLE_COLUMN layout fits the content to the view width.
			Get_content().loadDataWithBaseURL(null, info.CustomerService,
					"text/html", "UTF-8", null);

			WebSettings webSettings = Get_content().getSettings();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setDefaultTextEncodingName("UTF-8");
		}
	}

	private void HaveNet(CardInfo info) {
		Get_title().setText("示例汽车4S店会员服务");
		// Renders the same way as NoNet, but uses the freshly received info.
		if (!StringUtil.isEmpty(info.CustomerService)) {
			Get_content().loadDataWithBaseURL(null, info.CustomerService,
					"text/html", "UTF-8", null);

			WebSettings webSettings = Get_content().getSettings();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setDefaultTextEncodingName("UTF-8");
		}
	}
}

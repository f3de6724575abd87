/*
 * Shows stored customer messages from QueryCustomerMessage(1) as a chat list and sends new
 * questions with type 1. Confirmed questions are saved locally and appended to the list. init puts
 * the newest five records into listLoad, the list the adapter reads directly. Each pull-to-refresh
 * takes the next five older records from messages and places them above. Replies come back as
 * broadcasts whose action ends in the calling package plus "Consultation". Pushed lists arrive
 * through a second receiver under a fixed action.
 */
package ibusiness.lonfuford.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edittextform.widget.FormEditText;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.common.Dateutil;
import ibusiness.lonfuford.net.ConsultRequest;
import ibusiness.lonfuford.net.ConsultResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.widget.ChartConsultationMessage;
import ibusiness.lonfuford.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.InputFormat;
import t3.common.TxException;
import t3.common.Utils;
import t3.imgwidget.ViewHelper;
import t3.model.CustomerMessage;

/**
 * Listens for XListView pull events to page in older history, and for input focus to restyle the
 * underline.
 */
@SuppressLint("InflateParams")
public class FragmentConsultation extends BaseFragment implements XListView.IXListViewListener, View.OnFocusChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with no parent, which is why the class suppresses the
        // InflateParams lint.
        view = inflater.inflate(R.layout.fragment_consultation, null);
        init();
        return view;
    }

    /**
     * Records still waiting to be shown, in DAO order; init and onLoad consume them from the end,
     * five per batch.
     */
    private List<CustomerMessage> messages;
    /**
     * Displayed rows in DAO order; the adapter holds this same instance, so it is only changed in
     * place.
     */
    private List<CustomerMessage> listLoad;
    /**
     * Holds one batch in reverse order while it moves from messages to listLoad.
     */
    private List<CustomerMessage> all = new ArrayList<CustomerMessage>();

    private void init() {
        try {
            // Done first, so the reply filter is in place before the send button can fire.
            registerReceiver();
            messages = Util.getDao().QueryCustomerMessage(1);
            listLoad = new ArrayList<CustomerMessage>();
            // Takes the last five records at most. With six records m1..m6, n is 1, so m6..m2 are
            // popped and m1 stays; with two, both are taken and messages becomes empty.
            if (messages.size() <= 5) {
                while (messages.size() > 0) {
                    all.add(messages.get(messages.size() - 1));
                    messages.remove(messages.size() - 1);
                }
            } else {
                int n = messages.size() - 5;
                while (messages.size() > n) {
                    all.add(messages.get(messages.size() - 1));
                    messages.remove(messages.size() - 1);
                }
            }
            if (all.size() > 0) {
                // Reading the reversed batch backwards restores DAO order, so [m6..m2] becomes
                // [m2..m6].
                for (int i = all.size(); i > 0; i--) {
                    listLoad.add(all.get(i - 1));
                }
            }
            mListView = (XListView) view.findViewById(R.id.xListView);
            listAdapter = new ListAdapter(getActivity(), listLoad);
            mListView.setPullLoadEnable(true);
            mListView.setAdapter(listAdapter);
            mListView.setXListViewListener(this);
            // Bound to the UI thread's looper because it is created in onCreateView; onRefresh
            // posts onto it.
            mHandler = new Handler();
            Get_message().setOnFocusChangeListener(this);
            // Attaches the word-count TextView to the input, passing 80 as the limit argument.
            InputFormat.monitorWordSum(Get_message(), Get_wordSum(), 80, getActivity());
            view.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only when the FormEditText validators accept the text; otherwise the
                    // input is left as typed.
                    if (Get_message().testValidity()) {
                        ConsultRequest request = Util.getRequest(ConsultRequest.class);
                        request.Coment = Get_message().getText().toString();
                        // The success handler records MessageType 1, the same number passed to
                        // QueryCustomerMessage in init.
                        request.ComentType = 1;
                        // The tag argument becomes the reply's action suffix and is built the same
                        // way as the filter in registerReceiver, so the two match.
                        NetServiceCenter.ConsultRequest(getActivity(), request, null, getActivity().getCallingPackage() + "Consultation");
                        // Paired with releaseWaiting, which both onComplet and onError call.
                        Util.beginWaiting();
                        // Stores the text before the field is cleared, because onComplet needs it
                        // when the reply arrives.
                        TempMessage = Get_message().getText().toString();
                        Get_message().setText("");
                    }
                }
            });
            MessageReceiver();
            // Starts scrolled to the last, newest row.
            mListView.setSelection(listAdapter.getCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private XListView mListView;
    private Handler mHandler;
    private ListAdapter listAdapter;

    @Override
    public void onRefresh() {
        // onLoad runs after 500 ms on the UI thread and stops the refresh header itself.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 500);
    }

    private String TempMessage;

    private void onLoad() {
        try {
            mListView.stopRefresh();
            mListView.setRefreshTime(Dateutil.getSysytemDate());
            // Clears the batch left over from the previous load.
            all.clear();
            // Same five-at-most batching as init; with messages already empty, a refresh only
            // stops the header and adds no rows.
            if (messages.size() <= 5) {
                while (messages.size() > 0) {
                    all.add(messages.get(messages.size() - 1));
                    messages.remove(messages.size() - 1);
                }
            } else {
                int n = messages.size() - 5;
                while (messages.size() > n) {
                    all.add(messages.get(messages.size() - 1));
                    messages.remove(messages.size() - 1);
                }

            }
            // Each item in all is inserted at index 0, so the batch lands above existing rows in
            // DAO order: rows [m2..m6] and all = [m1] give [m1..m6].
            for (int i = 0; i < all.size(); i++) {
                listLoad.add(0, all.get(i));
            }
            listAdapter.notifyDataSetChanged();
            // Moves to the top, where the older rows now sit.
            mListView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each row as a ChartConsultationMessage; getItem and getItemId return fixed
     * placeholders, so they cannot identify a row.
     */
    private class ListAdapter extends BaseAdapter {

        public List<CustomerMessage> list;
        private Context context;

        public ListAdapter(Context context, List<CustomerMessage> list) {
            this.context = context;
            // Keeps the caller's list reference, so later edits to listLoad show once
            // notifyDataSetChanged is called.
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is built on every call because convertView is not reused.
            ChartConsultationMessage chart = new ChartConsultationMessage(context, list.get(position));
            chart.addQuestion();
            return chart;
        }
    }

    /**
     * Assumes the input sits in a RelativeLayout inside a LinearLayout whose child at index 1 is
     * the underline. Focus makes it 3 px high in the accent colour; losing focus makes it 1 px
     * grey. Margins are 10 dp top and 4 dp on each side, converted to pixels. Any cast failure
     * from a different layout is caught and printed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            if (hasFocus) {
                RelativeLayout linear = (RelativeLayout) v.getParent();
                LinearLayout linear2 = (LinearLayout) linear.getParent();
                View view = linear2.getChildAt(1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 3);
                params.topMargin = ViewHelper.dip2px(getActivity(), 10);
                params.leftMargin = ViewHelper.dip2px(getActivity(), 4);
                params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
                view.setBackgroundColor(Color.parseColor("#3f51b5"));
                view.setLayoutParams(params);
            } else {
                RelativeLayout linear = (RelativeLayout) v.getParent();
                LinearLayout linear2 = (LinearLayout) linear.getParent();
                View view = linear2.getChildAt(1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.topMargin = ViewHelper.dip2px(getActivity(), 10);
                params.leftMargin = ViewHelper.dip2px(getActivity(), 4);
                params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
                view.setBackgroundColor(Color.parseColor("#CCCCCC"));
                view.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetched from the view on each call instead of being stored.
     */
    private FormEditText Get_message() {
        return (FormEditText) view.findViewById(R.id.message);
    }

    private TextView Get_wordSum() {
        return (TextView) view.findViewById(R.id.wordSum);
    }

    /**
     * Reply handler. The wait always ends first. A null reply is ignored beyond that, a failure
     * status goes to Util.handlerFailResponse, and success turns the kept text into a stored
     * record.
     */
    private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<ConsultResponse>() {
        @Override
        public void onComplet(ConsultResponse data) {
            Util.releaseWaiting();
            if (data != null) {
                if (data.StatusCode != OpResultCode.SUCCESS) {
                    Util.handlerFailResponse(data);
                } else {
                    CustomerMessage info = new CustomerMessage();
                    // The new record gets a fresh UUID, the text saved at click time, MessageType
                    // 1, QuestionType 1 and the current date, and is saved through the DAO before
                    // display.
                    info.CustomerMessageId = Utils.getUUID();
                    info.Message = TempMessage;
                    info.MessageType = 1;
                    info.QuestionType = 1;
                    info.MessageDate = Dateutil.getSysytemDate();
                    info.Save(Util.getDao());
                    // Added as the last, newest row, then scrolled into view.
                    listLoad.add(info);
                    listAdapter.notifyDataSetChanged();
                    mListView.setSelection(listAdapter.getCount() - 1);
                }
            }
        }

        @Override
        public void onError(TxException error) {
            Util.releaseWaiting();
            Util.handlerTxException(error);
        }
    };

    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // The suffix matches the tag given to NetServiceCenter.ConsultRequest, so replies sent for
        // this screen reach mReceiver.
        myIntentFilter.addAction(Util.getCompletAction(ConsultResponse.class) + "_" + getActivity().getCallingPackage() + "Consultation");
        myIntentFilter.addAction(Util.getErrorAction(ConsultResponse.class) + "_" + getActivity().getCallingPackage() + "Consultation");
        getActivity().registerReceiver(mReceiver, myIntentFilter);
    }

    private void MessageReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Fixed action under which other code pushes message lists to this fragment.
        myIntentFilter.addAction("peugeot.Consultation.Fragment");
        getActivity().registerReceiver(mMessageReceiver, myIntentFilter);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Reads the list from the "Consultation" extra and appends it in the given order.
                // A null or empty list leaves the screen alone; a non-list extra causes a cast
                // error, which the catch prints.
                if (intent.getAction().equals("peugeot.Consultation.Fragment")) {
                    @SuppressWarnings("unchecked")
                    List<CustomerMessage> list = (List<CustomerMessage>) intent
                            .getSerializableExtra("Consultation");
                    if (list != null && list.size() > 0) {
                        for (CustomerMessage info : list) {
                            listLoad.add(info);
                        }
                        listAdapter.notifyDataSetChanged();
                        mListView.setSelection(listAdapter.getCount() - 1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

}

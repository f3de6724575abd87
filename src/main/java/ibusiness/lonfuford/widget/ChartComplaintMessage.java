/*
 * Chat row for a complaint conversation: the message's QuestionType chooses an ask or an answer
 * layout, and addQuestion fills in its time and text. addQuestion also registers a receiver for
 * the load-more broadcast.
 */
package ibusiness.lonfuford.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;

import t3.model.CustomerMessage;

/**
 *投诉聊天记录-列表详情-item
 */
public class ChartComplaintMessage extends RelativeLayout {
    private View view;
    private CustomerMessage message;
    public ChartComplaintMessage(Context context,CustomerMessage msg) {
        super(context);
        // message must be stored before render is called, because render reads QuestionType to
        // pick the layout.
        message = msg;
        render(context);
    }

    private void render(Context context) {
        // Type 1 inflates item_question_ask and type 2 inflates item_question_answer. For any
        // other type, view stays null, so addQuestion needs type 1 or 2.
        if(message.QuestionType == 1){
            view = LayoutInflater.from(context).inflate(R.layout.item_question_ask, this);
        }else if(message.QuestionType == 2){
            view = LayoutInflater.from(context).inflate(R.layout.item_question_answer, this);
        }
    }

    public void addQuestion(){
        // Each addQuestion call registers mReceiver with the context once more.
        registerReceiver();
        TextView time = (TextView)view.findViewById(R.id.time);
        TextView content = (TextView)view.findViewById(R.id.content);
        time.setText(message.MessageDate);
        content.setText(message.Message);


    }
    /**
     * 消息广播
     */
    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // 加载更多评论
        myIntentFilter.addAction("peugeot.Question.LoadMore");
        getContext().registerReceiver(mReceiver,
                myIntentFilter);
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("peugeot.Question.LoadMore")) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}

/*
 * Inflates an ask or answer question layout into this view, chosen by the message's QuestionType
 * at construction, and writes the message date and text into that layout when addQuestion is
 * called.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;

import t3.model.CustomerMessage;

public class ChartConsultationMessage extends RelativeLayout {

	private CustomerMessage message;
	private View view;

	public  ChartConsultationMessage(Context context, CustomerMessage msg) {
		super(context);
		message = msg;
		render(context);
	}

	private void render(Context context) {
		// A type of 1 uses the ask layout and 2 the answer layout; any other value inflates
		// nothing and leaves view null.
		if (message.QuestionType==1) {
			view = LayoutInflater.from(context).inflate(R.layout.item_question_ask, this);
		}
		else if (message.QuestionType==2) {
			view = LayoutInflater.from(context).inflate(R.layout.item_question_answer, this);
		}
	}

	public void addQuestion() {
		// A null view or a missing field throws inside this try; the exception is printed and the
		// row stays empty.
		try {
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView content = (TextView) view.findViewById(R.id.content);
			time.setText(message.MessageDate);
			content.setText(message.Message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Lets TheOnceBlanks build the question row and its answer. It then marks that answer as code 4
 * and turns the row's edit box into a top-aligned box of at least three lines.
 */
package ibusiness.lonfuford.question;

import android.app.Activity;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.net.AnswerQuestionnaire;

import java.util.List;

import t3.model.QuestionnaireQuestion;

/**
 * 多行填空题: TheOnceBlanks with a blank of several lines.
 */
public class TheMoreBlanks extends TheOnceBlanks {

	private LinearLayout mLayout;
	private List<AnswerQuestionnaire> answerList;

	public TheMoreBlanks(Activity context, LinearLayout layout, QuestionnaireQuestion question,
			List<AnswerQuestionnaire> answerList, int index) {
		super(context, layout, question, answerList, index);
		mLayout = layout;
		this.answerList = answerList;
	}

	@Override
	public void Start() {
		super.Start();
		// Relies on super.Start having appended this question's answer last and its row as the
		// layout's last child.
		answerList.get(answerList.size() - 1).Type = 4;
		EditText blank = (EditText) mLayout.getChildAt(mLayout.getChildCount() - 1).findViewById(R.id.clearEditText);
		blank.setSingleLine(false);
		blank.setMinLines(3);
		blank.setGravity(Gravity.TOP | Gravity.LEFT);
	}
}

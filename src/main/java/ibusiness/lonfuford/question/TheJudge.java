/*
 * Reuses TheRadio's row and radio buttons, with just two fixed options and question code 1.
 */
package ibusiness.lonfuford.question;

import android.app.Activity;
import android.widget.LinearLayout;

import ibusiness.lonfuford.net.AnswerQuestionnaire;

import java.util.List;

import t3.model.QuestionnaireQuestion;

/**
 * 判断题: a single choice between TrueName (answer 1) and FalseName (answer 2).
 */
public class TheJudge extends TheRadio {

	public TheJudge(Activity context, LinearLayout layout, QuestionnaireQuestion question,
			List<AnswerQuestionnaire> answerList, int index) {
		super(context, layout, question, answerList, index);
	}

	@Override
	protected String[] Options() {
		// The order matters, because TheRadio stores the button's index plus one.
		return new String[] { mQuestion.TrueName, mQuestion.FalseName };
	}

	@Override
	protected int Type() {
		// Start writes this code into the answer's Type.
		return 1;
	}
}

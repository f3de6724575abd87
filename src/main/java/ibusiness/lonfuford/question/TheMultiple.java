/*
 * Swaps TheRadio's radio buttons for check boxes under code 2. On every check change it rebuilds
 * the answer from all the boxes, not just the one that changed.
 */
package ibusiness.lonfuford.question;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import ibusiness.lonfuford.net.AnswerQuestionnaire;

import java.util.List;

import t3.model.QuestionnaireQuestion;

/**
 * 多选题: the options as check boxes. The answer lists the checked options' numbers, each followed
 * by a comma ("1,3,"; the screen drops the last comma when it sends it).
 */
public class TheMultiple extends TheRadio {

	public TheMultiple(Activity context, LinearLayout layout, QuestionnaireQuestion question,
			List<AnswerQuestionnaire> answerList, int index) {
		super(context, layout, question, answerList, index);
	}

	@Override
	protected int Type() {
		return 2;
	}

	@Override
	protected CompoundButton NewButton() {
		return new CheckBox(mContext);
	}

	@Override
	protected void Checked(RadioGroup options, AnswerQuestionnaire answer, TextView answerText, int option, boolean isChecked) {
		// Scanning every box keeps the answer in button order, whatever was clicked. With the
		// first and third checked the Answer is "1,3," and the text "A，C"; with none checked both
		// are empty strings.
		String[] items = Options();
		StringBuilder numbers = new StringBuilder();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < options.getChildCount(); i++) {
			if (((CompoundButton) options.getChildAt(i)).isChecked()) {
				numbers.append(i + 1).append(",");
				// Texts are joined with a full-width comma, with none before the first.
				texts.append(texts.length() > 0 ? "，" : "").append(items[i]);
			}
		}
		answer.Answer = numbers.toString();
		answerText.setText(texts.toString());
	}
}

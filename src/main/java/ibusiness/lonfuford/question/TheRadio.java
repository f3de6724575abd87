/*
 * Start takes the answer that TheOnceBlanks.Start appended last and the row it added last. It
 * fills the row's RadioGroup with one button per option and wires every button to Checked with
 * that button's index. Options, Type, NewButton and Checked are the hooks subclasses override to
 * change the choices, the question code, the kind of button and how checks become an answer.
 */
package ibusiness.lonfuford.question;

import android.app.Activity;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.net.AnswerQuestionnaire;

import java.util.List;

import t3.common.StringUtil;
import t3.model.QuestionnaireQuestion;

/**
 * 单选题: the question row of TheOnceBlanks, with one button an option (CandidateItems, '|'
 * separated) in place of the blank. A choice sets the answer to the option's number, 1 for the
 * first, and shows its text under the title while the question is closed.
 */
public class TheRadio extends TheOnceBlanks {

	protected Activity mContext;
	protected QuestionnaireQuestion mQuestion;
	private LinearLayout mLayout;
	private List<AnswerQuestionnaire> answerList;

	public TheRadio(Activity context, LinearLayout layout, QuestionnaireQuestion question,
			List<AnswerQuestionnaire> answerList, int index) {
		super(context, layout, question, answerList, index);
		mContext = context;
		mLayout = layout;
		mQuestion = question;
		this.answerList = answerList;
	}

	/** The texts of the options, in order. */
	protected String[] Options() {
		// The bar is escaped because split takes a regex; no items give no buttons.
		return StringUtil.isEmpty(mQuestion.CandidateItems) ? new String[0] : mQuestion.CandidateItems.split("\\|");
	}

	/** The question code this answer carries: 0 single choice. */
	protected int Type() {
		return 0;
	}

	protected CompoundButton NewButton() {
		return new RadioButton(mContext);
	}

	/**
	 * Records a change of the options' checks in answer and answerText.
	 */
	protected void Checked(RadioGroup options, AnswerQuestionnaire answer, TextView answerText, int option, boolean isChecked) {
		if (isChecked) {
			// Index 2 is stored as "3". Unchecking the previous button reports false and is
			// ignored, so the new choice stands.
			answer.Answer = (option + 1) + "";
			answerText.setText(Options()[option]);
		}
	}

	@Override
	public void Start() {
		super.Start();
		final AnswerQuestionnaire answer = answerList.get(answerList.size() - 1);
		// The subclass's code overwrites whatever the parent set.
		answer.Type = Type();
		LinearLayout view = (LinearLayout) mLayout.getChildAt(mLayout.getChildCount() - 1);
		final RadioGroup options = (RadioGroup) view.findViewById(R.id.AnswerOptions);
		final TextView answerText = (TextView) view.findViewById(R.id.OptionsAnswer);
		// Clears whatever buttons the row's layout held before the options are added.
		options.removeAllViews();
		String[] items = Options();
		for (int i = 0; i < items.length; i++) {
			// A final copy for each pass, so each listener keeps its own index.
			final int option = i;
			CompoundButton button = NewButton();
			button.setText(items[i]);
			button.setTextColor(Color.parseColor("#333333"));
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Checked(options, answer, answerText, option, isChecked);
				}
			});
			options.addView(button);
		}
	}
}

/*
 * Builds one single-blank fill-in question card inside a questionnaire list and wires its
 * expand/collapse and focus behaviour. Start inflates the card, appends a type-3 answer record to
 * the shared answer list and nests a text input inside the card's answer group. Tapping the title
 * collapses an open group, colouring the title by whether the answer text view is empty, then
 * opens the next question if that one is unanswered. Tapping a closed title reopens it. Focus
 * changes on the input recolour the view beside it.
 */
package ibusiness.lonfuford.question;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.net.AnswerQuestionnaire;

import java.util.List;

import t3.common.ExpandCollapseAnimation;
import t3.common.InputFormat;
import t3.common.StringUtil;
import t3.imgwidget.ViewHelper;
import t3.lockscreen.widget.ClearEditText;
import t3.model.QuestionnaireQuestion;

public class TheOnceBlanks implements OnFocusChangeListener {

	private Activity mContext;
	private LinearLayout mLayout;
	private QuestionnaireQuestion mQuestion;
	private List<AnswerQuestionnaire> answerList;
	/**
	 * Milliseconds, passed to Animation.setDuration for every expand or collapse.
	 */
	private int animationDuration = 330;

	/**
	 * Zero-based position of this question; the displayed number and SerialNumber are index + 1.
	 */
	private int index = 0;

	public TheOnceBlanks(Activity context, LinearLayout layout, QuestionnaireQuestion question,
			List<AnswerQuestionnaire> answerList, int index) {
		mContext = context;
		mLayout = layout;
		mQuestion = question;
		this.answerList = answerList;
		this.index = index;

	}

	/**
	 * Each call appends another record to answerList, so calling it twice for one question leaves
	 * a duplicate entry.
	 */
	public void Start() {
		View view = mContext.getLayoutInflater().inflate(R.layout.item_subject_choose, null);
		TextView title = (TextView) view.findViewById(R.id.Title);
		title.setText((index + 1) + "、" + mQuestion.Name);
		title.setTag(mQuestion.QuestionnaireItemId + "");

		AnswerQuestionnaire answer = new AnswerQuestionnaire();
		answer.QuestionnaireItemId = mQuestion.QuestionnaireItemId;
		// Answer stays null here; this method never fills it.
		answer.Answer = null;
		answer.SerialNumber = index + 1;
		if (mQuestion.IsRquired) {
			answer.IsRquired = true;
		} else {
			answer.IsRquired = false;
		}
		answer.Type = 3;
		answerList.add(answer);

		RadioGroup AnswerOptions = (RadioGroup) view.findViewById(R.id.AnswerOptions);
		// NextQuestion parses this tag as the card's child position in the container, so it must
		// match the order in which cards are added to mLayout.
		AnswerOptions.setTag(index + "");

		TextView OptionsAnswer = (TextView) view.findViewById(R.id.OptionsAnswer);
		OptionsAnswer.setVisibility(View.GONE);
		OptionsAnswer.setText("");

		// Only the first question starts expanded and highlighted; every other card starts
		// collapsed.
		if (index == 0) {
			AnswerOptions.setVisibility(View.VISIBLE);
			title.setTextColor(Color.parseColor("#43A9CF"));
		} else
			AnswerOptions.setVisibility(View.GONE);

		View subject = mContext.getLayoutInflater().inflate(R.layout.item_subject_once_blanks, null);
		ClearEditText clearEditText = (ClearEditText) subject.findViewById(R.id.clearEditText);

		if (mQuestion.IsRquired) {
			// The tag is "serial|required flag"; for example, index 2 on a required question gives
			// "3|1".
			clearEditText.setTag((index + 1) + "|" + 1);
		} else {
			clearEditText.setTag((index + 1) + "|" + 0);
		}

		clearEditText.setOnFocusChangeListener(this);

		InputFormat.TextForTextView(clearEditText, OptionsAnswer, mContext);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) ViewHelper.dip2px(mContext, 14);
		params.rightMargin = (int) ViewHelper.dip2px(mContext, 14);
		params.topMargin = (int) ViewHelper.dip2px(mContext, 10);
		subject.setLayoutParams(params);
		subject.setTag("1");
		AnswerOptions.addView(subject);

		// The view is looked up in the whole activity, so the activity's layout must already
		// contain border_2 when Start runs.
		mContext.findViewById(R.id.border_2).setVisibility(View.VISIBLE);

		mLayout.addView(view);
		title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assumes the title's direct parent is the question's LinearLayout, which holds
				// the answer group and answer text.
				LinearLayout question = (LinearLayout) v.getParent();

				RadioGroup answerOptions = (RadioGroup) question.findViewById(R.id.AnswerOptions);
				TextView optionsAnswer = (TextView) question.findViewById(R.id.OptionsAnswer);

				TextView title = (TextView) question.findViewById(R.id.Title);

				// An open group is closed, and the next question is opened; a
				// closed group is reopened.
				if (answerOptions.getVisibility() == View.VISIBLE) {

					if (StringUtil.isEmpty(optionsAnswer.getText().toString())) {
						optionsAnswer.setVisibility(View.GONE);
						title.setTextColor(Color.parseColor("#FF000000"));
					} else {
						optionsAnswer.setVisibility(View.VISIBLE);
						title.setTextColor(Color.parseColor("#659A01"));
					}
					animateView(answerOptions, 1);
					NextQuestion(answerOptions);
				} else {
					optionsAnswer.setVisibility(View.GONE);
					animateView(answerOptions, 0);
					title.setTextColor(Color.parseColor("#43A9CF"));
				}

			}
		});

	}

	/**
	 * Walks up from the answer group to the container of all cards and expands the card right
	 * after this one. For example, with a tag of "4" and 5 cards, there is no next card and
	 * nothing happens. A next card whose answer text is non-empty stays collapsed.
	 */
	private void NextQuestion(RadioGroup radioGroup) {
		LinearLayout question = (LinearLayout) radioGroup.getParent();

		LinearLayout show = (LinearLayout) question.getParent();

		int count = show.getChildCount();

		// Deliberately read from the group's tag rather than the field, because this local
		// variable shadows the field of the same name.
		int index = Integer.parseInt(radioGroup.getTag().toString());

		if (index < (count - 1)) {
			LinearLayout nextQuestion = (LinearLayout) show.getChildAt(index + 1);
			RadioGroup nextRadioGroup = (RadioGroup) nextQuestion.findViewById(R.id.AnswerOptions);
			TextView NextOptionsAnswer = (TextView) nextQuestion.findViewById(R.id.OptionsAnswer);

			TextView title = (TextView) nextQuestion.findViewById(R.id.Title);

			if (StringUtil.isEmpty(NextOptionsAnswer.getText().toString())) {
				animateView(nextRadioGroup, 0);
				title.setTextColor(Color.parseColor("#43A9CF"));
			}
		}

	}

	public int getAnimationDuration() {
		return animationDuration;
	}

	/**
	 * Callers pass 0 to open a group and 1 to close it.
	 */
	private void animateView(View target, int type) {
		Animation anim = new ExpandCollapseAnimation(target, type);
		anim.setDuration(getAnimationDuration());
		target.startAnimation(anim);

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both branches apply the same 2-pixel-high layout params; only the colour differs,
		// showing focus. Child 1 of the input's parent is assumed to be the underline view, so
		// reordering the layout would recolour the wrong view.
		if (hasFocus) {
			LinearLayout linear = (LinearLayout) v.getParent();

			View view = linear.getChildAt(1);

			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);

			params.topMargin = (int) ViewHelper.dip2px(mContext, 14);
			params.leftMargin = (int) ViewHelper.dip2px(mContext, 0);
			params.rightMargin = (int) ViewHelper.dip2px(mContext, 0);

			view.setBackgroundColor(Color.parseColor("#3f51b5"));
			view.setLayoutParams(params);

		} else {

			LinearLayout linear = (LinearLayout) v.getParent();

			View view = linear.getChildAt(1);

			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
			params.topMargin = (int) ViewHelper.dip2px(mContext, 14);
			params.leftMargin = (int) ViewHelper.dip2px(mContext, 0);
			params.rightMargin = (int) ViewHelper.dip2px(mContext, 0);

			view.setBackgroundColor(Color.parseColor("#CCCCCC"));
			view.setLayoutParams(params);

		}

	}

}

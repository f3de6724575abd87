/*
 * Opens the service questionnaire from home and checks that each question is shown with the widget
 * its type uses. It then logs in from the form, which fills in the member's car and owner, and
 * submits, checking the validation toasts in order. The request the stub server stored is read
 * back by reflection and compared field by field with the answers given.
 */
package ibusiness.lonfuford.activity;

import static ibusiness.lonfuford.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.net.AnswerQuestionnaire;
import ibusiness.lonfuford.net.AnswerQuestionnaireRequest;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BusinessServer;

/** Job 12: the service questionnaire from home, each question shown by its type, answered as a member. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCommentTest {

	/** A field of the stub server's state (held package-private there), up the class tree. */
	private static Object field(Object of, String name) throws Exception {
		// Walks from the object's class up through its superclasses and returns the first declared
		// field with this name. It throws NoSuchFieldException when no class declares one.
		for (Class<?> c = of.getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					// setAccessible lets a field that is not public be read from this test's
					// package.
					f.setAccessible(true);
					return f.get(of);
				}
		throw new NoSuchFieldException(name);
	}

	private static RadioGroup options(LinearLayout questions, int i) {
		// Each question row holds its choices in AnswerOptions, including the text box for the
		// free-text questions.
		return (RadioGroup) questions.getChildAt(i).findViewById(R.id.AnswerOptions);
	}

	@Test
	public void memberAnswersTheQuestionnaire() throws Exception {
		ActivityServiceComment comment = open(home(), R.id.index_comment);
		View form = comment.getWindow().getDecorView();
		LinearLayout questions = (LinearLayout) form.findViewById(R.id.layout_5);
		await(() -> questions.getChildCount() == 5 ? true : null);
		assertEquals("售后服务满意度调查", comment.getTitle().toString());
		// The first question has four radio options. The second is a yes/no radio pair, the third
		// uses check boxes, and the last two take free text.
		assertEquals("1、您对本次服务的总体评价", text(questions.getChildAt(0), R.id.Title));
		assertEquals(4, options(questions, 0).getChildCount());
		assertTrue(options(questions, 0).getChildAt(0) instanceof RadioButton);
		assertEquals("否", ((RadioButton) options(questions, 1).getChildAt(1)).getText().toString());
		assertTrue(options(questions, 2).getChildAt(3) instanceof CheckBox);
		assertTrue(options(questions, 3).getChildAt(0).findViewById(R.id.clearEditText) != null);
		assertTrue(options(questions, 4).getChildAt(0).findViewById(R.id.clearEditText) != null);

		tap(form, R.id.login);
		// Logging in from the form fills the car model, the plate split into province and number,
		// and the owner.
		login(comment);
		assertEquals("1.5L 自动时尚型", text(form, R.id.car_value));
		assertEquals("川", text(form, R.id.AbbreviationValue));
		assertEquals("A12345", text(form, R.id.license_plate));
		assertEquals("张明", text(form, R.id.car_owner));
		// The login left the screen one receiver for the next, not one more.
		assertEquals(1, shadowOf(comment.getApplication()).getReceiversForIntent(new Intent("HaveLogin.Refresh")).stream()
				.filter(receiver -> receiver.getClass().getEnclosingClass() == ActivityServiceComment.class).count());

		// Validation runs in a fixed order: the service item, then the date, then each question
		// from the first on. Each toast names the first thing still missing.
		tap(form, R.id.btn);
		assertEquals("请选择服务项目", toast());
		tap(form, R.id.lin_chk1);
		tap(form, R.id.lin_chk2);
		tap(form, R.id.btn);
		assertEquals("请选择预约日期", toast());
		tap(form, R.id.myDate);
		// Picks the date in the popup. The request is expected to carry today's date.
		submitPopup();
		tap(form, R.id.btn);
		assertEquals("第1道问卷题目未完成！", toast());
		options(questions, 0).getChildAt(1).performClick();
		tap(form, R.id.btn);
		assertEquals("第2道问卷题目未完成！", toast());
		options(questions, 1).getChildAt(0).performClick();
		// Ticking the first and third check boxes is expected to send "1,3".
		options(questions, 2).getChildAt(0).performClick();
		options(questions, 2).getChildAt(2).performClick();
		type(options(questions, 3), R.id.clearEditText, "希望延长营业时间");
		type(form, R.id.clearEditText4, "服务很好");
		tap(form, R.id.btn);

		// The member's record is the first entry in the stub server's Users list, and its Answers
		// list receives the submitted request.
		Object member = ((List<?>) field(BusinessServer.State, "Users")).get(0);
		List<?> answers = (List<?>) field(member, "Answers");
		await(() -> answers.isEmpty() ? null : true);
		AnswerQuestionnaireRequest sent = (AnswerQuestionnaireRequest) answers.get(0);
		assertEquals(1, sent.QuestionnaireId);
		assertEquals(2, sent.CarModelId);
		assertEquals("川A12345", sent.LicensePlate);
		assertEquals(3, sent.ServiceType);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), sent.ArrivalDate);
		assertEquals("张明", sent.Name);
		// A chosen option is sent as its 1-based position, so the second radio gives "2". Check
		// boxes are joined with commas, and the fifth answer is expected to be empty.
		String[] expected = { "2", "1", "1,3", "希望延长营业时间", "" };
		for (int i = 0; i < 5; i++) {
			AnswerQuestionnaire answer = sent.AnswerItem.get(i);
			assertEquals(i + 1, answer.QuestionnaireItemId);
			assertEquals(expected[i], answer.Answer);
		}
	}
}

/*
 * Holds one answer to a questionnaire item; requests carry these in their answer list.
 */
package ibusiness.lonfuford.net;

import java.io.Serializable;

public class AnswerQuestionnaire implements Serializable {
    public int SerialNumber;
    //1 表示文本  2 表示单选   3 表示多选
    public int Type;
    public String Answer;
    public int QuestionnaireItemId;
    public boolean IsRquired;
}

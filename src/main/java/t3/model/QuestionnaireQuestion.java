/*
 * Holds one survey question; Type picks input or choice, and IsRquired marks whether an answer is
 * needed.
 */
package t3.model;

import java.io.Serializable;

/// <summary>
/// 问卷调查问题
/// </summary>
public class QuestionnaireQuestion implements Serializable {
	public int QuestionnaireItemId;
	public int Type;//0：输入型，1：选择型
    public String Name;
    public String CandidateItems;
    public String TrueName;
    public String FalseName;
    public boolean IsRquired;
}

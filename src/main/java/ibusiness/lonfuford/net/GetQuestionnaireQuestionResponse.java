package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.QuestionnaireQuestion;
import t3.net.ResponseBase;

/**
*获取调查问卷响应类
*/
public class GetQuestionnaireQuestionResponse extends ResponseBase {
	//调查问卷	QuestionnaireId	Int
	public int  QuestionnaireId;
	//问卷标题	Name	String
	public String Name;
	//问卷题目	Items	List<QuestionnaireQuestion>
	public List<QuestionnaireQuestion> Items;
}

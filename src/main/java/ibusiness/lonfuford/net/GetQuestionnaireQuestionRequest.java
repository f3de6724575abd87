package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*获取调查问卷请求类
*/
public class GetQuestionnaireQuestionRequest extends RequestBase {
}

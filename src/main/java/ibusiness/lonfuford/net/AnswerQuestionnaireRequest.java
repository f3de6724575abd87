/*
 * Request that submits a filled-in questionnaire along with the customer's car and service
 * details.
 */
package ibusiness.lonfuford.net;

import java.util.List;

import t3.net.RequestBase;

public class AnswerQuestionnaireRequest extends RequestBase {
    public int QuestionnaireId;
    public String Name;
    //车型
    public int CarModelId;
    //车牌号
    public String LicensePlate;
    //服务类别
    public int ServiceType;
    //	ArrivalDate	String	Yes	到站日期 (yyyy-MM-dd)
    public String ArrivalDate;
    /**
     * One entry per answered item, each linked back by QuestionnaireItemId.
     */
    public List<AnswerQuestionnaire> AnswerItem;

}

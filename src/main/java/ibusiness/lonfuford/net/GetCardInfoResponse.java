package ibusiness.lonfuford.net;

import t3.net.ResponseBase;

/**
*获取会员信息响应类
*/
public class GetCardInfoResponse extends ResponseBase {

    /**
     * Gold fields match CardType 1 in ApplyForJoinMemberRequest. The Silver fields below mirror
     * them one for one, for CardType 2.
     */
    public String GoldCardImagePath;
    public String GoldCardContent;
    public String GoldCardApplicationContent;
    //	GoldCardCouponName	String	金卡优惠券名称
    public String GoldCardCouponName;
    //—	—	GoldCardCouponInstructions	String	 金卡优惠券说明
    public String GoldCardCouponInstructions;
    //—	—	GoldCardCouponPath	String	 金卡优惠券路径
    public String GoldCardCouponPath;
    public String SilverCardImagePath;
    public String SilverCardContent;
    public String SilverCardApplicationContent;
//—	—	SilverCardCouponName	String	 银卡优惠券名称
    public String SilverCardCouponName;
    //—	—	SilverCardCouponInstructions	String	 银卡优惠券说明
    public String SilverCardCouponInstructions;
    //—	—	SilverCardCouponPath	String	 银卡优惠券路径
    public String SilverCardCouponPath;
    /**
     * This date is kept as plain text, and nothing here parses it.
     */
    public String FinallyInputDate;

    public String CustomerService;


}

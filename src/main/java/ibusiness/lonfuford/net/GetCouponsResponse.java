package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.Coupon;
import t3.net.PageResponseBase;

/**
*优惠券响应类
*/
public class GetCouponsResponse extends PageResponseBase {
	//优惠券信息	Coupons	List<Coupon>
	public List<Coupon> Coupons;
}

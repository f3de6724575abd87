package t3.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Only ExpiryDate is a Date. Status is text here, unlike the int statuses elsewhere.
 */
public class Coupon implements Serializable {
	public int CouponId;
	public String Title;//名称
	public String ImagePath;//图片
	public String Content;//内容
	public Date ExpiryDate;//有效期
	public String Status;//状态
	public String Code;//消费码
	public boolean IsUse;//是否被使用
}

/*
 * Holds one points-exchange order: the product, its point cost, order number, status code and
 * staff reply.
 */
package t3.model;

import java.io.Serializable;

public class ExchangeRecord implements Serializable {

	public int ExchangeRecordId;
	public String OrderNo;
	public int Status;//状态
    public String ProductName;
    public String ProductImagePath;
    public String ProductDescription;
    public String CreateOrderDateTime;
    public int ProductId;
    public int ProductPoint;//兑换这个产品需要的积分数
    public String Reply;//客服回复
}

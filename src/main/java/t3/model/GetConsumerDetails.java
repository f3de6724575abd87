/*
 * Holds one account transaction line; amounts are kept as strings, so any arithmetic needs parsing
 * first.
 */
package t3.model;

import java.io.Serializable;

/// <summary>
/// 客户账户明细
/// </summary>
public class GetConsumerDetails implements Serializable {
	public int ConsumerDetailsId;
    public int DetailsType;
    public String Amount;
    public String Comment;
    public String CreateDateTime;
    public String OrderNo;
    public String CurrentAmount;
    public String OriginalAmount;
}

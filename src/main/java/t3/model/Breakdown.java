/*
 * Holds one breakdown-rescue request as public fields; Status is an integer code and all dates
 * stay strings.
 */
package t3.model;

import java.io.Serializable;

public class Breakdown implements Serializable{
	public int BreakdownId;
	public String Name;
	public String Mobile;
	public String LicensePlate;
	public String BreakdownDateTime;
	public int Status;//申请状态  0：正在处理
	public String DealWithReplys;//服务留言	
	public String Rescuetime;//提交时间
}

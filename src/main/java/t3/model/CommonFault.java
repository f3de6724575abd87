package t3.model;

import java.io.Serializable;

///<summary>
/// 常见问题类
/// </summary>
public class CommonFault implements Serializable {
	/**
	 * Question-and-answer entry. Both texts stay null until assigned.
	 */
	public int CommonFaultId;
	public String Title;//问题
    public String Content;//答案
}

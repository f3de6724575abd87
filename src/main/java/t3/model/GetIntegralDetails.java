/*
 * Holds one points transaction with three integer point figures, a type code, a timestamp string
 * and a comment.
 */
package t3.model;

import java.io.Serializable;

/// <summary>
    /// 会员积分明细
    /// </summary>
	public class GetIntegralDetails implements Serializable {
		private static final long serialVersionUID = 1L;
		public int IntegralId;
	    public int IntegralType;
	    public int OriginalIntegral;
	    public int CustomerIntegral;
	    public int CurrentIntegral;
	    public String CreateDateTime;
	    public String Comment;
	}

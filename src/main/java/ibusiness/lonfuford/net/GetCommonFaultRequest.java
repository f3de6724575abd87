package ibusiness.lonfuford.net;

import t3.net.PageRequestBase;

/**
*常见故障请求类
*/
public class GetCommonFaultRequest extends PageRequestBase {
	//页索引	PageIndex	 默认为0(第一页)
	//页尺寸	PageSize		Int 默认为8
	//关键词	KeyWord	String 默认为是空
	public String KeyWord;
}

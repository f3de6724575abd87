package ibusiness.lonfuford.net;

import t3.net.PageRequestBase;

/**
*获取车型列表请求类
*/
public class GetCarModelRequest extends PageRequestBase {
	//车系ID	CarSeriesId	 int
	public int CarSeriesId;
}

package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.CarSeries;
import t3.net.PageResponseBase;

/**
*车系响应类
*/
public class GetCarSeriesResponse extends PageResponseBase {
	//车系信息	CarSeriess	List<CarSeries>
	public List<CarSeries> CarSeriess;
}

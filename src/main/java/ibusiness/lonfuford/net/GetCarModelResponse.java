package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.CarModel;
import t3.net.PageResponseBase;

/**
*获取车型列表响应类
*/
public class GetCarModelResponse extends PageResponseBase {
	//车型列表	CarModels	List<CarModel>
	public List<CarModel> CarModels;
}

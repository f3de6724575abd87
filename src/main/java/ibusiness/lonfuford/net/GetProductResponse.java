package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.Product;
import t3.net.PageResponseBase;

/**
*商品响应类
*/
public class GetProductResponse extends PageResponseBase {
	//商品信息	Products	List<Product>
	public List<Product> Products;
}

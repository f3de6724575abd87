package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.ExchangeRecord;
import t3.net.PageResponseBase;

/**
*兑换记录响应类
*/
public class GetExchangeRecordsResponse extends PageResponseBase {
	//兑换记录列表	ExchangeRecords	List<ExchangeRecord>
	public List<ExchangeRecord> ExchangeRecords;
}

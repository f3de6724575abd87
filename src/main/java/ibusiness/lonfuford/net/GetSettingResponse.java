package ibusiness.lonfuford.net;

import t3.model.S4ProjectSetting;
import t3.net.ResponseBase;

/**
*获取系统设置响应类
*/
public class GetSettingResponse extends ResponseBase {
	//系统设置	ProjectSetting	S4ProjectSetting
	public S4ProjectSetting ProjectSetting;
}

/*
 * Common fields inherited by every request type here: the push tokens, phone and app details, the
 * session key and user id, a verification token, and an environment number that defaults to 2.
 */
package t3.net;

public class RequestBase {

    /**
     * 推送Token
     */
    public String JPushToken;

    /**
     * 百度Token
     */
    public String BaiDuToken;

    /**
     * 手机型号
     */
    public String PhoneModel;

    /**
     * 版本号
     */
    public String PhoneVersion;

    /**
     * 软件版本号
     */
    public String AppVersion;

    /**
     * 字段说明：用户成功登录之后所获取的唯一标记，后续所接口的调用都传该值
     */
    public String SessionKey;

    /**
     * 字段说明：分配Token时用于标识用户的唯一值，分配和验证是否用该值
     */
    public String UserID;

    /**
     * 验证码
     */
    public String Token;


    /**
     * 环境号
     */
    public int Environment = 2;

}

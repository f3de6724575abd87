/*
 * Static endpoints and constants: the business API base URL, a local gateway address and page, a
 * token-type URL, a traffic URL and two push token type numbers. None of them is final, so any
 * code can reassign them at run time.
 */
package t3.net;

public class Settings {



    public static String BusinessInterFaceUrl = "http://api.business.example/API/V3/";
    // S-4中控接口地址
    public static String RouterConnect = "http://192.168.4.1/passed.html?";

    // 网关地址
    public static String Geteway = "192.168.4.1";

    // 验证码接口地址
    public static String GetTokenType = "http://api.business.example/Api/Config/GetTokenType/";

    // 流量接口
    public static String QueryTraffic = "http://traffic.example/";


    // 极光
    public static int JG_TokenType = 3;

    //百度
    public static int BD_TokenType = 1;

}

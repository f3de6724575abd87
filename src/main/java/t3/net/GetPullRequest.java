package t3.net;

/**
 * Location and vehicle profile sent as strings, numeric values such as coordinates, age and
 * mileage included.
 */
public class GetPullRequest extends RequestBase {
    public String Channel;
    public String Mac;
    public String Longitude;// 经度
    public String Latitude;// 纬度
    public String City;    // 城市
    public String Address;   // 地址
    public String Tags ;//	车锁的标签，多个以,号隔开
    public String Age;//	年龄
    public String Sex;//	性别
    public String Carbrand;//	车锁的品牌
    public String Carmodel;//	车锁的型号
    public String Name;//	车锁的姓名
    public String Birthday;//出生日期
    public String Degree;//毕业院校
    public String Nativeplace;//籍贯
    public String Professional;//毕业年限
    public String Industry;//有从事下面等行业
    public String Carpurchasedate;
    public String Agreementcode;
    public String Mileage;//里程数

}

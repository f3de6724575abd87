/*
 * Carries the device model, system version, device type and anonymous feedback text, along with
 * the shared request fields.
 */
package t3.net;

public class BugReportRequest extends RequestBase {


    /**
     * 设备型号
     */
    public String SetModel;

    /**
     * 设备系统版本
     */
    public String SetVersion;

    /**
     * 设备类型
     */
    public String SetType;

    /**
     * 匿名反馈内容
     */
    public String Content;

}

package t3.core;

/**
 * Only Success and ServerError mean the server was actually reached.
 */
public enum HttpConnectionStatus
{
    Disconnection, //网络断开
    Timeout, //网络访问超时
    Break, //网络访问中断
    Success, //网络访问成功
    ServerError //网络访问成功,但是服务器出错

}

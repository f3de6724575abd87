/*
 * Base of every response: a status code and its message. It is Serializable, so VersionUpdate can
 * put a whole response into an Intent extra.
 */
package t3.net;

import java.io.Serializable;

public class ResponseBase implements Serializable {


    /**
     * 错误代码
     */
    public int StatusCode;

    /**
     * 错误信息描述
     */
    public String StatusMessage;


}

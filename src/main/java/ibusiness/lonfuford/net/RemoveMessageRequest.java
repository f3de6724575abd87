/*
 * Holds the integer message ids sent to the RemoveMessage operation.
 */
package ibusiness.lonfuford.net;

import java.util.List;

import t3.net.RequestBase;

public class RemoveMessageRequest extends RequestBase {
    public List<Integer> Ids;// 消息列表
}

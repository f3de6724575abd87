/*
 * Response that carries a list of LockMessage entries beside the inherited status fields.
 */
package t3.net;

import java.util.List;

import t3.model.LockMessage;

public class GetPullResponse extends ResponseBase {


    public List<LockMessage> lockMessage;

}

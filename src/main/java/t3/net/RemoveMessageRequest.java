/*
 * Request that lists the integer ids of the messages to remove.
 */
package t3.net;

import java.util.List;

public class RemoveMessageRequest extends RequestBase {

    public List<Integer> Ids;
}

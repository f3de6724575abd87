/*
 * Request for the Quit operation that sends only what RequestBase holds.
 */
package ibusiness.lonfuford.net;

import t3.net.RequestBase;

public class QuitRequest extends RequestBase {
   
}

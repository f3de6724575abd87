/*
 * Reply to the Quit operation with no fields beyond ResponseBase.
 */
package ibusiness.lonfuford.net;

import t3.net.ResponseBase;

public class QuitResponse extends ResponseBase {
    
}

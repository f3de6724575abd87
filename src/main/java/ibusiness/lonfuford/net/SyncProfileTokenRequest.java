/*
 * Carries one integer TokenType for the SyncProfileToken operation.
 */
package ibusiness.lonfuford.net;

import t3.net.RequestBase;

public class SyncProfileTokenRequest extends RequestBase {
    public int TokenType;
}

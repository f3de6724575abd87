/*
 * SyncProfileToken reply that adds no fields to ResponseBase.
 */
package ibusiness.lonfuford.net;

import t3.net.ResponseBase;

public class SyncProfileTokenResponse extends ResponseBase {
}

/*
 * TXApplication calls Register once per entry added, during onCreate after OnInit.
 */
package com.tx.ibusiness.imgwidget;

public interface IAppPulgin {

	void Register(TXApplication app);
}

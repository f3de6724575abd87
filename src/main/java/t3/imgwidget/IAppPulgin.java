/*
 * Contract for components that attach themselves to a TXApplication through a single Register
 * call.
 */
package t3.imgwidget;

public interface IAppPulgin {
	void Register(TXApplication app);
}

/*
 * Makes TXApplication the app's application class and leaves its OnInit hook empty.
 */
package t3.application;

import t3.imgwidget.TXApplication;

/**
 * The application base of t3 apps: TXApplication, so that TXApplication.Current is set when it
 * starts, with no plugins or always-on services of its own.
 */
public class T3Application extends TXApplication {
	@Override
	public void OnInit() {
	}
}

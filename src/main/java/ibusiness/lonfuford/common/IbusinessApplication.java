/*
 * Application subclass holding a LockscreenRecevier field, with an empty OnInit and an onCreate
 * that only calls the superclass.
 */
package ibusiness.lonfuford.common;

import com.tx.ibusiness.imgwidget.TXApplication;
import com.tx.ibusiness.lockscreen.LockscreenRecevier;

public class IbusinessApplication extends TXApplication {

	LockscreenRecevier recevier = new LockscreenRecevier();

	@Override
	public void OnInit() {
	}

	@Override
    public void onCreate() {
        super.onCreate();
    }
}

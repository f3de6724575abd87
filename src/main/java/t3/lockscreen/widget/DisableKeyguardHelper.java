package t3.lockscreen.widget;

/**
 * The keyguard lock of com.tx.ibusiness.lockscreen, under the name the lock screen uses.
 */
public class DisableKeyguardHelper extends com.tx.ibusiness.lockscreen.DisableKeyguardHelper {
}

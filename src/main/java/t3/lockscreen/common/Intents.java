package t3.lockscreen.common;

/**
 * The lock screen's actions, as com.tx.ibusiness.core.Intents names them.
 */
public class Intents extends com.tx.ibusiness.core.Intents {
}

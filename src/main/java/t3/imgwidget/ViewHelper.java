package t3.imgwidget;

/**
 * The same helper as com.tx.ibusiness.core.ViewHelper.
 */
public class ViewHelper extends com.tx.ibusiness.core.ViewHelper {
}

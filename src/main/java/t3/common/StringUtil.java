package t3.common;

/**
 * The same helper as com.tx.ibusiness.core.StringUtil.
 */
public class StringUtil extends com.tx.ibusiness.core.StringUtil {
}

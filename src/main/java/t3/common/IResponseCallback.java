package t3.common;

/**
 * The same callback as com.tx.ibusiness.core.IResponseCallback.
 */
public interface IResponseCallback<T> extends com.tx.ibusiness.core.IResponseCallback<T> {
}

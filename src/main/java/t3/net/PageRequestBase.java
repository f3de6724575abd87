/*
 * Adds a page number and a page size to the fields of RequestBase.
 */
package t3.net;

public class PageRequestBase extends RequestBase {

    /**
     * 页码
     */
    public int PageIndex;

    /**
     * 页容量
     */
    public int PageSize;

}

/*
 * Echoes the page number and size and reports the total count beside the status fields.
 */
package t3.net;

public class PageResponseBase extends ResponseBase {


    /**
     * 页码
     */
    public int PageIndex;

    /**
     * 页容量
     */
    public int PageSize;

    /**
     * 总数
     */
    public int Total;


}

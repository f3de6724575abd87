package t3.core;

/**
 * 返回的数据内容的类型
 */
public enum HttpResultType {
    Content, //内容(Json数据或Html文本)
    Image, //可显示的图片
    GifImage, //GIF图片
    Swf, //SWF文件
    /**
     * File is the fallback for content that no other constant describes.
     */
    File //其他类型文件
}

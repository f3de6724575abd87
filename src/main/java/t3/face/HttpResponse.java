/*
 * A response exposes its status, a Byte, a string, and type checks.
 */
package t3.face;

public interface HttpResponse {

    int getStatus();

    Byte getByte();

    String getString();

    boolean isImage();

    boolean isFile();

    boolean isJson();
}

/*
 * Implementers receive each finished HttpResponse through their single onResponse method.
 */
package t3.face;

public interface IHttpResponseCallback {
    void onResponse(HttpResponse httpRes);
}

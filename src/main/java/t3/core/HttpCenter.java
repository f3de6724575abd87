/*
 * Makes a new HttpClient for each call, sends the url and JSON, and returns the client.
 */
package t3.core;

import t3.imgwidget.HttpClient;

public class HttpCenter {

    public static HttpClient send(String url, String contentJson) {
        HttpClient cli = new HttpClient();
        cli.send(url, contentJson);
        return cli;
    }
}

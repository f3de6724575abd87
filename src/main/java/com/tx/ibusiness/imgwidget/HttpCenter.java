/*
 * Runs one request on a fresh HttpClient and returns it for inspection.
 */
package com.tx.ibusiness.imgwidget;

public class HttpCenter {
	
   public static HttpClient send(String url,String postdata){
	   HttpClient http=new HttpClient();
	   http.send(url, postdata);
	   return http;
   }
}

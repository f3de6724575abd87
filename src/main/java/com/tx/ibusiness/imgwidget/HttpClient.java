/*
 * Performs one blocking HTTP request through the Curl wrapper and keeps the outcome on the
 * instance. send configures a handle with the URL and an optional body. It adds callbacks that
 * append header text to Header and body chunks to Content, and that log debug text. After the
 * transfer, error is DISCONNECTION if perform fails, or SERVERERROR if the status string is not
 * "200". isError reports whether error is non-empty.
 */
package com.tx.ibusiness.imgwidget;

import android.util.Log;

import com.tx.ibusiness.core.StringUtil;

public class HttpClient {
	/**
	 * Starts as an empty array, not null, so getContent returns zero bytes when nothing arrives.
	 */
	byte[] Content=new byte[0];
	private String Header="";
	private int curl;
	private String error="";
	private String contenttype="";
	public String getHeader() {
		return Header;
	}
	public byte[] getContent() {
		return Content;
	}
	
	public String getError() {
		return error;
	}
	public String getContentType() {
		return contenttype;
	}
	public boolean isError(){
		return !StringUtil.isEmpty(error);
	}
	public void send(String url,String postdata)
	{
		Curl curl=new Curl();
		this.curl=curl.curl_init();
		Log.d("HttpClient", "curl_init="+this.curl);
		// A zero handle skips all setup and leaves error non-empty, so isError is true and Content
		// stays empty.
		if(this.curl==0)
			this.error="...";
		else{
			curl.curl_setopt(this.curl, 10002, url);
			 curl.curl_setopt( this.curl, 41,  1L);
			// The body options are set only for non-empty postdata; otherwise no body is attached.
			if(!StringUtil.isEmpty(postdata))
			{
				curl.curl_setopt(this.curl, 47, 1L);
				curl.curl_setopt(this.curl, 10015,postdata.getBytes());
			}
			
			
			   // header callback
			   curl.curl_setopt(this.curl, 20079, new Curl.Write() {

		            @Override
		            public int callback(byte[] data) {
		                if (data == null) {
		                    return -1;
		                } else {
		                	Header+=new String(data);
		                    return data.length;
		                }
		            }
		        });
			   
	        
		   // body callback
		   curl.curl_setopt(this.curl, 20011, new Curl.Write() {
			            @Override
			            public int callback(byte[] data) {
			                if (data == null) {
			                    return -1;
			                } else {
			                	// Each chunk reallocates: 100 stored bytes plus a 50-byte chunk
			                	// give a new 150-byte array.
			                	byte[] bt=new byte[Content.length+data.length];
			                	System.arraycopy(Content, 0, bt, 0, Content.length);
			                	System.arraycopy(data, 0,bt,Content.length , data.length);
			                	Content=bt;
			                    return data.length;
			                }
			            }
			        });
			        
			   curl.curl_setopt( this.curl, 20094, new Curl.Debug() {
		            @Override
		            public int callback(int infotype, byte[] data) {
		                if (data == null) {
		                    Log.d("CURL-J-DEBUG", CURLINFO[infotype] + ": write null");
		                } else {
		                    // Only entries of infotype 0 are logged with their text.
		                    if (infotype == 0) {
		                        Log.d("CURL-J-DEBUG", CURLINFO[infotype] + ": " + new String(data));
		                    }
		                }
		                return 0;
		            }
		        });
			   
			   curl.curl_setopt(this.curl, 99,1L);
			   curl.curl_setopt(this.curl, 52,1L);
			   curl.curl_setopt(this.curl, 113,1L);
			   curl.curl_setopt(this.curl, 64, 1L);
			   curl.curl_setopt(this.curl, 81,2L);
			   
			   // Each branch calls curl_cleanup once, so the handle is released whether or not the
			   // transfer succeeds.
			   if(!curl.curl_perform(this.curl))
			   {
				   this.error="DISCONNECTION";
				   curl.curl_cleanup(this.curl);
			   }
			   else{
				   contenttype=curl.curl_getinfo(this.curl, 1048594);
				   String httpcode=curl.curl_getinfo(this.curl,2097154);
				   // A null status also counts as a server error, and Content keeps whatever body
				   // arrived.
				   if(httpcode==null || !httpcode.equals("200"))
					   this.error="SERVERERROR";
				   curl.curl_cleanup(this.curl);
			   }
		}
	}
	
}

/*
 * Each call starts its own thread, so both callbacks run off the UI thread; an error other than
 * DISCONNECTION still delivers a result marked unsuccessful.
 */
package com.tx.ibusiness.imgwidget;

/**
 * Fetches a URL on a worker thread and reports there: FailRecevice when no reply came, else
 * ReceviceResult.
 */
public class Httphelper {
	public void asyncGet(final IAsyncHttpBack back, final String url) {
		new Thread() {
			@Override
			public void run() {
				HttpClient cli = HttpCenter.send(url, null);
				if ("DISCONNECTION".equals(cli.getError()))
					back.FailRecevice();
				else
					back.ReceviceResult(new HttpResult(url, !cli.isError(), cli.getContent()));
			}
		}.start();
	}
}

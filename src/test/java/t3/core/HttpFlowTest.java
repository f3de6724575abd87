/*
 * These tests run the app's network layer against a JDK HttpServer on the loopback address. serve
 * starts a server that answers every path with one fixed status and body and counts the requests.
 * Each test points Settings.BusinessInterFaceUrl at a target, and tearDown restores the setting
 * and stops the server. login sends a real LoginRequest through NetServiceCenter and returns
 * whatever the "Login" receiver gets. One test tells a refused port apart from a 500 reply. The
 * other loads the same image URL into two views and requires that only one request reached the
 * server.
 */
package t3.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.Base64;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import ibusiness.lonfuford.AppRun;
import ibusiness.lonfuford.net.LoginRequest;
import ibusiness.lonfuford.net.LoginResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import t3.application.T3Application;
import t3.common.ActivityUtil;
import t3.common.MSQLiteOpenHelper;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.TXApplication;
import t3.net.Settings;

/** Over loopback HTTP: a dropped connection told from a server error at the screens' receivers; images loaded and cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = T3Application.class)
public class HttpFlowTest {
	/**
	 * Base64 image bytes, decoded with android.util.Base64 before being served.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
	/**
	 * The shared static URL is captured at construction so tearDown can restore it after a test
	 * overwrites it.
	 */
	private final String url = Settings.BusinessInterFaceUrl;
	private HttpServer server;
	/**
	 * Incremented on the server's dispatcher thread and read on the test thread, hence volatile.
	 */
	private volatile int hits;
	private Context app;

	@Before
	public void setUp() {
		// The database helper is static; clearing it keeps a helper from an earlier test from
		// being reused here.
		MSQLiteOpenHelper.mHelper = null;
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Settings.BusinessInterFaceUrl = url;
		// server is set only once serve has run, so a test that fails before then leaves it null.
		if (server != null)
			server.stop(0);
	}

	/** Answers every request with status and body. */
	private String serve(final int status, final byte[] reply) throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits++;
			// For an empty body, a length of 0 makes HttpServer use chunked encoding; closing the
			// exchange then ends the reply with no bytes.
			exchange.sendResponseHeaders(status, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		// The "/" context matches every path, so any request under the returned /API/ base reaches
		// the handler.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/API/";
	}

	/** Logs in through the app's NetServiceCenter; what the receiver registered for "_Login" gets. */
	private Object login() throws Exception {
		// The receiver is set up before the request is sent, so an answer that comes back quickly
		// is not lost.
		Callable<Object> got = AppRun.reply(LoginResponse.class, "Login");
		LoginRequest request = new ActivityUtil(app).getRequest(LoginRequest.class);
		request.UserName = "13800000000";
		NetServiceCenter.LoginRequest(app, request, null, "Login");
		// The result is either a LoginResponse or, on failure, the TxException the tests cast it
		// to.
		return AppRun.await(got);
	}

	@Test
	public void refusedConnectionIsDisconnectionAndServerErrorIsNot() throws Exception {
		// A port is bound on loopback only to learn a free number; once it is closed nothing
		// listens there, so a connect is refused.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		Settings.BusinessInterFaceUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/API/";
		closed.close();
		// A refused connection must be reported with the network-disconnected message.
		assertEquals("网络已断开", ((TxException) login()).getMessage());

		Settings.BusinessInterFaceUrl = serve(500, new byte[0]);
		// A server that answers with 500 still fails the login, but with a different message, so
		// screens can tell a server error from a lost network.
		assertNotEquals("网络已断开", ((TxException) login()).getMessage());
	}

	@Test
	public void networkImageIsLoadedAndCached() throws Exception {
		// The served base answers every path, so any file name under it returns the image bytes.
		final String image = serve(200, Base64.decode(PNG, Base64.DEFAULT)) + "a.png";
		final NetImageContainerView first = new NetImageContainerView(app);
		first.setUrl(image);
		first.load();
		// The test treats the child with id 100 as the sign that the image was shown.
		assertNotNull(AppRun.await(() -> first.findViewById(100)));
		// The download manager now holds a record whose imgurl equals this URL, the cache entry
		// the second view should use.
		assertNotNull(TXApplication.Current.getDownImgManager().Find("imgurl", image));

		final NetImageContainerView second = new NetImageContainerView(app);
		second.setUrl(image);
		second.load();
		View shown = AppRun.await(() -> second.findViewById(100));
		assertNotNull(shown);
		// A single hit means the second view was filled from the cache without a new request.
		assertEquals(1, hits);
	}
}

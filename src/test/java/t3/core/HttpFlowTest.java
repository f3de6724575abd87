package t3.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import ibusiness.lonfuford.net.LoginRequest;
import ibusiness.lonfuford.net.LoginResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.MSQLiteOpenHelper;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.TXApplication;
import t3.model.Userinfo;
import t3.net.Settings;

/** Requests and images over loopback HTTP, replies reaching the screens' receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = T3Application.class)
public class HttpFlowTest {
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
	private final String url = Settings.BusinessInterFaceUrl;
	private HttpServer server;
	private volatile String asked;
	private volatile int hits;
	private Context app;
	private ActivityUtil util;

	@Before
	public void setUp() {
		MSQLiteOpenHelper.mHelper = null;
		app = RuntimeEnvironment.getApplication();
		util = new ActivityUtil(app);
	}

	@After
	public void tearDown() {
		Settings.BusinessInterFaceUrl = url;
		if (server != null)
			server.stop(0);
	}

	/** Answers every request with status and body; keeps the last request line and body. */
	private String serve(final int status, final byte[] reply) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			asked = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8");
			hits++;
			exchange.sendResponseHeaders(status, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/API/";
	}

	private static <T> T await(Callable<T> what) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T value;
		while ((value = what.call()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return value;
	}

	/** Logs in through the app's NetServiceCenter; what the receiver registered for "_Login" gets. */
	private Object login() throws Exception {
		final Object[] got = new Object[1];
		IntentFilter filter = new IntentFilter();
		filter.addAction(util.getCompletAction(LoginResponse.class) + "_Login");
		filter.addAction(util.getErrorAction(LoginResponse.class) + "_Login");
		app.registerReceiver(new GenericRemoteBroadcastReceiver<LoginResponse>() {
			@Override
			public void onComplet(LoginResponse data) {
				got[0] = data;
			}

			@Override
			public void onError(TxException error) {
				got[0] = error;
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		LoginRequest request = util.getRequest(LoginRequest.class);
		request.UserName = "13800000000";
		NetServiceCenter.LoginRequest(app, request, null, "Login");
		return await(() -> got[0]);
	}

	@Test
	public void requestRoundTripReachesOnComplet() throws Exception {
		Userinfo user = new Userinfo();
		user.SessionKey = "S1";
		user.Save(util.getDao());
		Settings.BusinessInterFaceUrl = serve(200,
				"{\"StatusCode\":1,\"UserInfo\":{\"Name\":\"张三\",\"CardType\":2}}".getBytes("UTF-8"));

		LoginResponse reply = (LoginResponse) login();

		assertEquals(1, reply.StatusCode);
		assertEquals("张三", reply.UserInfo.Name);
		assertEquals(2, reply.UserInfo.CardType);
		assertTrue(asked, asked.startsWith("POST /API/Login {"));
		assertTrue(asked, asked.contains("\"SessionKey\":\"S1\"") && asked.contains("\"UserName\":\"13800000000\""));
	}

	@Test
	public void refusedConnectionIsDisconnectionAndServerErrorIsNot() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		Settings.BusinessInterFaceUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/API/";
		closed.close();
		assertEquals("网络已断开", ((TxException) login()).getMessage());

		Settings.BusinessInterFaceUrl = serve(500, new byte[0]);
		assertNotEquals("网络已断开", ((TxException) login()).getMessage());
	}

	@Test
	public void networkImageIsLoadedAndCached() throws Exception {
		final String image = serve(200, Base64.decode(PNG, Base64.DEFAULT)) + "a.png";
		final NetImageContainerView first = new NetImageContainerView(app);
		first.setUrl(image);
		first.load();
		assertNotNull(await(() -> first.findViewById(100)));
		assertNotNull(TXApplication.Current.getDownImgManager().Find("imgurl", image));

		final NetImageContainerView second = new NetImageContainerView(app);
		second.setUrl(image);
		second.load();
		View shown = await(() -> second.findViewById(100));
		assertNotNull(shown);
		assertEquals(1, hits);
	}
}

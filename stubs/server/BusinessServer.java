package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tx.ibusiness.net.OpResultCode;

import t3.core.HttpClient;
import t3.net.ResponseBase;
import t3.net.Settings;

/**
 * Stands in for the dealer's business server that the app reaches at t3.net.Settings.BusinessInterFaceUrl
 * and Settings.GetTokenType, and for the images, pages and APK its replies name: a loopback HTTP server.
 * A call is the request object as JSON POSTed to base + endpoint name; the reply is one JSON object of the
 * response class, always HTTP 200. Files are served from stubs/server/files under /files/. The state is a
 * Business, read from stubs/server/seed.json ($HOST/ there becomes this server's address). JSON goes through the
 * app's own mapper, t3.core.HttpClient.GSON.
 */
public class BusinessServer {
	static final Path DIR = Paths.get("stubs", "server");
	static HttpServer Server;
	/** The running server's state, for tests that play the dealer (Business.Reply). */
	public static Business State;

	/**
	 * Starts the server on a free loopback port with fresh seeded state (stopping an earlier one), points
	 * Settings.BusinessInterFaceUrl and Settings.GetTokenType at it and returns the business base URL.
	 */
	public static String start() throws IOException, InterruptedException {
		if (Server != null)
			Server.stop(0);
		Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String host = "http://127.0.0.1:" + Server.getAddress().getPort() + "/";
		Business state = State = HttpClient.GSON.fromJson(Files.readString(DIR.resolve("seed.json")).replace("$HOST/", host), Business.class);
		Server.createContext("/", x -> call(x, state));
		Server.createContext("/files/", BusinessServer::file);
		// Started from a daemon thread, so its dispatcher thread is one too and never keeps the JVM alive.
		Thread t = new Thread(Server::start);
		t.setDaemon(true);
		t.start();
		t.join();
		Settings.GetTokenType = host + "Api/Config/GetTokenType/";
		return Settings.BusinessInterFaceUrl = host + "API/V3/";
	}

	/** The endpoint is the last part of the path, the Business method of that name. */
	static void call(HttpExchange x, Business state) throws IOException {
		String[] path = x.getRequestURI().getPath().split("/");
		String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
		String reply;
		synchronized (state) {
			reply = HttpClient.GSON.toJson(answer(state, path.length == 0 ? "" : path[path.length - 1], body));
		}
		send(x, 200, "application/json; charset=utf-8", reply.getBytes(UTF_8));
	}

	static ResponseBase answer(Business state, String name, String body) {
		ResponseBase p;
		try {
			Method m = null;
			for (Method c : Business.class.getMethods())
				if (c.getName().equals(name) && ResponseBase.class.isAssignableFrom(c.getReturnType()))
					m = c;
			if (m == null)
				throw new Business.Fail(OpResultCode.FAIL, "接口不存在");
			p = (ResponseBase) m.invoke(state, HttpClient.GSON.fromJson(body.isEmpty() ? "{}" : body, m.getParameterTypes()[0]));
			p.StatusCode = OpResultCode.SUCCESS;
			p.StatusMessage = "成功";
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			boolean fail = t instanceof Business.Fail;
			if (!fail)
				t.printStackTrace();
			p = new ResponseBase();
			p.StatusCode = fail ? ((Business.Fail) t).Code : OpResultCode.SERVERERROR;
			p.StatusMessage = fail ? t.getMessage() : "服务器异常";
		}
		return p;
	}

	static void file(HttpExchange x) throws IOException {
		Path f = DIR.resolve("files").resolve(Paths.get(x.getRequestURI().getPath()).getFileName().toString());
		String type = URLConnection.guessContentTypeFromName(f.toString());
		boolean found = Files.isRegularFile(f);
		send(x, found ? 200 : 404, type == null ? "application/octet-stream" : type, found ? Files.readAllBytes(f) : new byte[0]);
	}

	static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
		x.close();
	}
}

/*
 * Backend replacement (stub server) for the app's own HTTP backend: JDK HttpServer + Gson over an
 * in-memory Store seeded from seed.json. It listens where R.string.app_service_url points (read
 * from src/main/res/values/strings.xml under the working directory) and serves the upload base
 * R.string.app_upload_url and the share base R.string.share_service_url. Paths go to a Route by
 * the full request path; each area registers its paths in its own *Routes class (see the
 * register calls below).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static StubServer sRunning;

	/** Full request path -> handler. */
	public final Map<String, Route> routes = new HashMap<>();

	private final String mServiceUrl;
	private final String mUploadUrl;
	private final String mShareUrl;
	private final Store mStore;
	private final Path mFilesDir;
	private final HttpServer mHttp;

	private StubServer() throws IOException {
		mServiceUrl = trimSlash(appString("app_service_url"));
		mUploadUrl = trimSlash(appString("app_upload_url"));
		mShareUrl = trimSlash(appString("share_service_url"));
		mStore = new Store(mServiceUrl, mUploadUrl);
		mFilesDir = Files.createTempDirectory("stubserver-files");
		StartRoutes.register(this);
		ChannelRoutes.register(this);
		NewsRoutes.register(this);
		VideoRoutes.register(this);
		BoomRoutes.register(this);
		MediaRoutes.register(this);
		AccountRoutes.register(this);
		LifeRoutes.register(this);
		ShopRoutes.register(this);
		// after every area has loaded its seed: draws their "files" rows
		FileRoutes.register(this);

		URI service = URI.create(mServiceUrl);
		int port = service.getPort() < 0 ? 80 : service.getPort();
		mHttp = HttpServer.create(new InetSocketAddress(service.getHost(), port), 0);
		mHttp.createContext("/", this::dispatch);
		mHttp.start();
	}

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized StubServer start() {
		if (sRunning == null) {
			try {
				sRunning = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException("stub server did not start", e);
			}
		}
		return sRunning;
	}

	public void stop() {
		synchronized (StubServer.class) {
			mHttp.stop(0);
			if (sRunning == this) {
				sRunning = null;
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer server = start();
		System.out.println("Stub server at " + server.serviceUrl() + " (uploads " + server.uploadUrl() + ")");
		Thread.currentThread().join();
	}

	/** Adds a path under the service base, e.g. route("/news/queryStartPage", ...). */
	public void route(String path, Route route) {
		routes.put(servicePath() + path, route);
	}

	public Store store() {
		return mStore;
	}

	public String serviceUrl() {
		return mServiceUrl;
	}

	public String uploadUrl() {
		return mUploadUrl;
	}

	public String shareUrl() {
		return mShareUrl;
	}

	String uploadPath() {
		return URI.create(mUploadUrl).getPath();
	}

	Path filesDir() {
		return mFilesDir;
	}

	private String servicePath() {
		return URI.create(mServiceUrl).getPath();
	}

	private void dispatch(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Route route = routes.get(path);
			if (route == null) {
				if (!FileRoutes.serve(this, ex)) {
					System.err.println("stub server: no route for " + path);
					send(ex, 404, "application/json;charset=UTF-8",
							GSON.toJson(Route.fail("404", "接口不存在")).getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			Call call = new Call(this, ex, ex.getRequestBody().readAllBytes());
			JsonObject reply;
			// one route at a time works on the store, and Store's own methods wait for it
			synchronized (mStore) {
				reply = route.handle(call);
			}
			if (reply != null) {
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8",
					GSON.toJson(Route.fail("500", "服务器错误")).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String appString(String name) throws IOException {
		String xml = Files.readString(Paths.get("src/main/res/values/strings.xml"));
		Matcher m = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(xml);
		if (!m.find()) {
			throw new IOException(name + " is not in src/main/res/values/strings.xml");
		}
		return m.group(1).trim();
	}

	private static String trimSlash(String url) {
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}

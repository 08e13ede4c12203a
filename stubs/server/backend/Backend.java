/*
 * Stand-in for the app's back-end, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver, reached over HTTPS, that answers the app's calls from the data in
 * data.json beside it, loaded at start and changed in memory by the calls that write. Every reply
 * is {"code":"0","message":...,"data":...}; a call whose userid/ticket match no logged-in merchant
 * answers code "-2". The app's fake host names reach it through the JVM's proxy setting
 * (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT): that port answers each CONNECT, takes
 * the TLS handshake with a certificate made with the JDK's keytool at the first start, which names
 * every host of the app, and hands the request on to the HTTP server; a client trusts that
 * certificate (and nothing else) through tls(). Each area of the app has its calls in one *Api
 * class, which registers them here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
	public static final int PAGE_SIZE = 10;
	static final Logger LOG = Logger.getLogger("backend");
	/** Every host name of the app's addresses (src/main/java, data.json): the certificate's names. */
	static final String[] HOSTS = {"api.salonhub.example", "api.salon.example", "api.shop.example",
			"app.beautyshop.example", "app.merchant-api.example", "app.merchant-service.example",
			"app.merchant.example", "app.order-backend.example", "app.shop-portal.example",
			"app.shop-service.example", "app.shop.example", "app.shopapp.example", "app.shopsite.example",
			"server.example", "shop-api.example"};
	private static SSLContext tls;

	/** One call of the app: its parameters (form fields, query, multipart parts). */
	public static class Call {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public String path;

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int getInt(String name, int def) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A refused call: answered with its code and message. */
	public static class Refusal extends RuntimeException {
		final String code;

		public Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public interface Handler {
		/** Returns the reply's data (or null), or throws a Refusal. */
		Object handle(Call call) throws IOException;
	}

	/** Answers a path with raw bytes (pictures, pages, files). */
	public interface RawHandler {
		byte[] handle(Call call, Map<String, String> headers) throws IOException;
	}

	public final JsonObject data;
	public final Random random = new Random();
	/** Pictures the app uploaded, by path. */
	public final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Map<String, RawHandler> rawHandlers = new HashMap<>();
	private final Gson gson = new Gson();
	private HttpServer server;
	private ServerSocket proxy;
	/** The TLS protocol of the last call's tunnel, e.g. "TLSv1.3". */
	public volatile String lastProtocol;

	public Backend() throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		AccountApi.register(this);
		HomeApi.register(this);
		RegisterApi.register(this);
		OrderApi.register(this);
		ProjectApi.register(this);
		OfferApi.register(this);
		EventApi.register(this);
		TechnicianApi.register(this);
		PersonApi.register(this);
		StatementApi.register(this);
	}

	/** Paths are matched without case and with repeated slashes folded and no trailing slash. */
	static String normalize(String path) {
		String p = path.replaceAll("/+", "/").toLowerCase(Locale.ROOT);
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	public void on(String path, Handler handler) {
		handlers.put(normalize(path), handler);
	}

	public void onRaw(String path, RawHandler handler) {
		rawHandlers.put(normalize(path), handler);
	}

	public int start(int port) throws IOException {
		tls();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptTunnels, "backend-proxy");
		accept.setDaemon(true);
		accept.start();
		return proxy.getLocalPort();
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			LOG.warning("proxy close: " + e);
		}
		server.stop(0);
	}

	/** Key and trust of the stand-in's certificate, made once: serves it, and trusts it alone. */
	public static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			char[] password = "backend".toCharArray();
			Path dir = Files.createTempDirectory("backend");
			Path file = dir.resolve("backend.p12");
			try {
				String names = "SAN=dns:" + String.join(",dns:", HOSTS);
				Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-alias", "backend",
						"-dname", "CN=" + HOSTS[0], "-ext", names, "-storetype", "PKCS12",
						"-keystore", file.toString(), "-storepass", "backend", "-keypass", "backend")
						.redirectErrorStream(true).start();
				byte[] output = keytool.getInputStream().readAllBytes();
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool: " + new String(output, StandardCharsets.UTF_8));
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = Files.newInputStream(file)) {
					keys.load(in, password);
				}
				KeyStore trust = KeyStore.getInstance("PKCS12");
				trust.load(null, null);
				trust.setCertificateEntry("backend", keys.getCertificate("backend"));
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, password);
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(trust);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
				tls = context;
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			} finally {
				Files.deleteIfExists(file);
				Files.delete(dir);
			}
		}
		return tls;
	}

	/** The proxy port: a tunnel for each connection. */
	private void acceptTunnels() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				new Thread(() -> tunnel(client), "backend-tunnel").start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/**
	 * One CONNECT: answers "200", takes the TLS handshake and hands the one request of the tunnel
	 * to the HTTP server in absolute form, as "https://host:443//path" (the JDK's server refuses a
	 * request path that starts with "//", as the app's do), each side told that the connection closes
	 * after the reply.
	 */
	private void tunnel(Socket client) {
		try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			String connect = head(client.getInputStream());
			OutputStream out = client.getOutputStream();
			if (!connect.startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			SSLSocket tls = (SSLSocket) tls().getSocketFactory().createSocket(client, null, client.getPort(), true);
			tls.setUseClientMode(false);
			tls.startHandshake();
			lastProtocol = tls.getSession().getProtocol();
			String request = head(tls.getInputStream());
			int path = request.indexOf(' ') + 1;
			request = request.substring(0, path) + "https://" + connect.split(" ")[1] + request.substring(path);
			target.getOutputStream().write(closing(request).getBytes(StandardCharsets.ISO_8859_1));
			Thread up = new Thread(() -> {
				try {
					tls.getInputStream().transferTo(target.getOutputStream());
				} catch (IOException e) {
					// the tunnel closed
				}
			}, "backend-tunnel-up");
			up.start();
			tls.getOutputStream().write(closing(head(target.getInputStream())).getBytes(StandardCharsets.ISO_8859_1));
			target.getInputStream().transferTo(tls.getOutputStream());
			tls.close();
		} catch (IOException e) {
			// either side closed
		}
	}

	/** The head of a request or reply, up to and with its empty line. */
	private static String head(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		while (!head.toString().endsWith("\r\n\r\n")) {
			int c = in.read();
			if (c < 0) {
				throw new IOException("closed before the end of the head");
			}
			head.append((char) c);
		}
		return head.toString();
	}

	/** The head with "Connection: close" in place of its own Connection header. */
	private static String closing(String head) {
		int line = head.indexOf("\r\n") + 2;
		return head.substring(0, line) + "Connection: close\r\n"
				+ head.substring(line).replaceAll("(?im)^connection:[^\r\n]*\r\n", "");
	}

	private void serve(HttpExchange exchange) throws IOException {
		Call call = new Call();
		try {
			call.path = normalize(exchange.getRequestURI().getPath());
			readParams(exchange, call);
			RawHandler raw = rawHandlers.get(call.path);
			if (raw == null && call.path.startsWith("/pic/")) {
				raw = rawHandlers.get("/pic");
			}
			if (raw != null) {
				Map<String, String> headers = new HashMap<>();
				byte[] body = raw.handle(call, headers);
				headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
				send(exchange, 200, body);
				return;
			}
			Handler handler = handlers.get(call.path);
			if (handler == null) {
				send(exchange, 404, ("no call " + call.path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object result;
			String code = "0";
			String message = "成功";
			try {
				synchronized (this) {
					result = handler.handle(call);
				}
			} catch (Refusal refusal) {
				result = null;
				code = refusal.code;
				message = refusal.getMessage();
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("code", code);
			reply.addProperty("message", message);
			reply.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			LOG.warning("call " + call.path + " failed: " + e);
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void readParams(HttpExchange exchange, Call call) throws IOException {
		parseForm(exchange.getRequestURI().getRawQuery(), call);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(buffer);
		byte[] body = buffer.toByteArray();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), call);
		}
	}

	private static void parseForm(String form, Call call) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				call.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Call call) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4, part.length() - 2);
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, headerEnd).contains("filename=")) {
				call.files.put(name, bytes);
			} else {
				call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	// ---- helpers for the *Api classes ----

	public JsonArray table(String name) {
		return data.getAsJsonArray(name);
	}

	/** The merchant whose userid and ticket the call carries; else code "-2". */
	public JsonObject merchant(Call call) {
		for (JsonElement e : table("merchants")) {
			JsonObject m = e.getAsJsonObject();
			if (str(m, "userid").equals(call.get("userid")) && m.has("ticket")
					&& str(m, "ticket").equals(call.get("ticket"))) {
				return m;
			}
		}
		throw new Refusal("-2", "登录已失效，请重新登录");
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The rows of a table whose field equals a value. */
	public JsonArray where(String table, String field, String value) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : table(table)) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				rows.add(e);
			}
		}
		return rows;
	}

	public JsonObject find(String table, String field, String value) {
		JsonArray rows = where(table, field, value);
		if (rows.size() == 0) {
			throw new Refusal("1", "没有找到该记录");
		}
		return rows.get(0).getAsJsonObject();
	}

	/** Page `page` (1-based) of the rows, PAGE_SIZE a page; past the end an empty page. */
	public static JsonArray page(JsonArray rows, int page) {
		JsonArray out = new JsonArray();
		for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < rows.size() && out.size() < PAGE_SIZE; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	/** The address of a picture that this stand-in serves. */
	public static String picture(String name) {
		return "https://api.salonhub.example/pic/" + name + ".png";
	}

	/** The page of a row (an event, a project, a banner): its title and its description. */
	public static byte[] rowPage(JsonObject row, Map<String, String> headers) {
		headers.put("Content-Type", "text/html; charset=utf-8");
		return ("<html><body><h3>" + str(row, "title") + "</h3><p>" + str(row, "description")
				+ "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A time in milliseconds as the app formats its own: in the machine's default zone. */
	public static String format(long ms, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	public String newId() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	public static void main(String[] args) throws IOException {
		int port = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		LOG.info("back-end stand-in (HTTPS through CONNECT) on 127.0.0.1:" + port);
	}
}

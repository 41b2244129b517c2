package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the catalog REST server, which cannot be had here. A JDK HttpServer on a loopback
 * port answers what WrapperInterFace and ServerUtilities ask, from data/catalog.json and the media
 * files beside it. Tests change {@link #catalog} to change what it serves; it keeps the guide
 * requests and device registrations it receives. Run alone as the README says.
 */
public class CatalogServer {

	public static final String[] REQUIRED_FIELDS = { "name", "street1", "street2", "city", "postCode" };

	/** "news", "categories" (each with a "products" array) and "media" (id to file name). */
	public final JSONObject catalog;
	/** Guide requests received: the body sent, with the media id as "mediaId". */
	public final List<JSONObject> requests = new ArrayList<JSONObject>();
	/** Registration ids that devices sent. */
	public final List<String> devices = new ArrayList<String>();

	private final File dir;
	private final HttpServer server;

	public CatalogServer(File dir, int port) throws IOException, JSONException {
		this.dir = dir;
		catalog = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalog.json").toPath()),
				StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, new byte[0], "text/plain");
			}
		});
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String last = path.substring(path.lastIndexOf('/') + 1);
		JSONObject media = catalog.getJSONObject("media");
		Object answer = null;
		if ("GET".equals(method) && path.equals("/rest/catalog/news/latest")) {
			answer = new JSONObject().put("newsItemDto", catalog.getJSONArray("news"));
		} else if ("GET".equals(method) && path.equals("/rest/catalog/categories")) {
			answer = new JSONObject().put("productCategoryDto", categories());
		} else if ("GET".equals(method) && path.startsWith("/rest/catalog/product/")) {
			answer = product(last);
		} else if ("GET".equals(method) && path.startsWith("/rest/catalog/media/") && media.has(last)) {
			answer = new JSONObject().put("id", last).put("url", baseUrl() + "media/" + media.getString(last));
		} else if ("GET".equals(method) && path.startsWith("/media/") && fileNames(media).contains(last)) {
			byte[] bytes = Files.readAllBytes(new File(dir, last).toPath());
			// Sent as plain bytes: on the JDK, unlike Android, URL.getContent() turns an image/*
			// reply into an image producer rather than the stream that AsyncImageLoaderLocal reads.
			reply(exchange, 200, bytes, "application/octet-stream");
			return;
		} else if ("PUT".equals(method) && path.startsWith("/rest/catalog/request/")) {
			reply(exchange, request(last, read(exchange.getRequestBody()), media), new byte[0], "application/json");
			return;
		} else if ("POST".equals(method) && path.startsWith("/rest/catalog/device/")) {
			devices.add(last);
			answer = new JSONObject().put("id", last);
		}
		if (answer == null) {
			reply(exchange, 404, new byte[0], "application/json");
		} else {
			reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
		}
	}

	/** The categories, a category with one product giving it as one object, not an array. */
	private JSONArray categories() throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray categories = catalog.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
			JSONArray products = category.getJSONArray("products");
			if (products.length() == 1) {
				category.put("products", products.getJSONObject(0));
			}
			result.put(category);
		}
		return result;
	}

	private JSONObject product(String id) throws JSONException {
		JSONArray categories = catalog.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray products = categories.getJSONObject(i).getJSONArray("products");
			for (int j = 0; j < products.length(); j++) {
				if (id.equals(products.getJSONObject(j).getString("id"))) {
					return products.getJSONObject(j);
				}
			}
		}
		return null;
	}

	private static List<String> fileNames(JSONObject media) throws JSONException {
		List<String> names = new ArrayList<String>();
		for (java.util.Iterator<String> keys = media.keys(); keys.hasNext();) {
			names.add(media.getString(keys.next()));
		}
		return names;
	}

	/** 204 for a known document and a body with every required field, else 404 or 400. */
	private int request(String mediaId, String body, JSONObject media) {
		if (!media.optString(mediaId).endsWith(".pdf")) {
			return 404;
		}
		try {
			JSONObject address = new JSONObject(body);
			for (String field : REQUIRED_FIELDS) {
				if (address.optString(field).trim().isEmpty()) {
					return 400;
				}
			}
			requests.add(address.put("mediaId", mediaId));
			return 204;
		} catch (JSONException e) {
			return 400;
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int j;
		while ((j = in.read(b)) != -1) {
			out.write(b, 0, j);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Serves stubs/server/data on the port given (default 8080) until stopped. */
	public static void main(String[] args) throws Exception {
		CatalogServer server = new CatalogServer(new File("stubs/server/data"),
				args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Catalog server at " + server.baseUrl());
	}
}

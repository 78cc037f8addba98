// Stands for the app's web service (www.app.example/<language>/mobile_app/...: sports, channels, events, ad settings, flag images) and for the ad server (ae.amgdgt.com: /ads, /track/, /media/), one HTTP server reached as the JVM's http proxy.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StubServer {

	/** Request URIs of the ad server's tracking calls, in the order they came. */
	public static final List<String> trackingCalls = Collections.synchronizedList(new ArrayList<String>());

	/** Events a page of getEventsTV. */
	static final int PAGE = 4;

	public static HttpServer start(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StubServer::handle);
			server.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server on 127.0.0.1:" + server.getAddress().getPort());
	}

	static void handle(HttpExchange ex) throws IOException {
		String uri = ex.getRequestURI().toString();
		String path = ex.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		byte[] body = null;
		int web = path.indexOf("/mobile_app/");
		if (path.startsWith("/track/")) {
			System.out.println("tracking " + uri);
			trackingCalls.add(uri);
			body = new byte[0];
			type = "text/plain";
		} else if (path.endsWith(".png")) {
			body = png(path);
			type = "image/png";
		} else if (path.startsWith("/media/")) {
			body = ("small media file " + path).getBytes(StandardCharsets.UTF_8);
			type = path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
		} else if (path.equals("/ads")) {
			body = Files.readAllBytes(Paths.get("stubs/data/preroll.xml"));
			type = "application/xml";
		} else if (web >= 0) {
			String json = service(path.substring(web + "/mobile_app/".length()), query(ex.getRequestURI().getRawQuery()));
			if (json != null)
				body = json.getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	/** Answer of a web-service method, or null for an unknown one. */
	static String service(String method, Map<String, String> query) throws IOException {
		switch (method) {
		case "getHierarchy": {
			List<Map<String, String>> events = read("events.tsv");
			List<Map<String, String>> sports = read("sports.tsv");
			for (Map<String, String> s : sports)
				s.put("eventsSport", String.valueOf(events.stream().filter(e -> e.get("sport_id").equals(s.get("id"))).count()));
			return array(sports);
		}
		case "getTelevisions":
			return array(read("channels.tsv"));
		case "getAdServer/talranix/android":
			return json(read("publi.tsv").get(0));
		case "getEventsTV": {
			// No sports or no channels asked = all of them; an event is on the asked channels when one of its own is.
			List<String> sports = ids(query.get("sports"));
			List<String> tvs = ids(query.get("tvs"));
			List<Map<String, String>> events = read("events.tsv").stream()
					.filter(e -> sports.isEmpty() || sports.contains(e.get("sport_id")))
					.filter(e -> tvs.isEmpty() || ids(e.get("tvs")).stream().anyMatch(tvs::contains))
					.sorted(Comparator.comparing(e -> e.get("event")))
					.collect(Collectors.toList());
			int from = Math.min(Integer.parseInt(query.getOrDefault("from", "0")), events.size());
			int to = Math.min(from + PAGE, events.size());
			return "{\"events\":" + array(events.subList(from, to)) + ",\"more\":" + (to < events.size()) + "}";
		}
		default:
			return null;
		}
	}

	/** Rows of a tab-separated data file: lines starting with # are comments, the first other line names the fields. */
	static List<Map<String, String>> read(String file) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get("stubs/data", file), StandardCharsets.UTF_8).stream()
				.filter(l -> !l.startsWith("#") && !l.isEmpty()).collect(Collectors.toList());
		String[] keys = lines.get(0).split("\t", -1);
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < keys.length; i++)
				row.put(keys[i], i < values.length ? values[i] : "");
			rows.add(row);
		}
		return rows;
	}

	static String array(List<Map<String, String>> rows) {
		return rows.stream().map(StubServer::json).collect(Collectors.joining(",", "[", "]"));
	}

	/** A row as a JSON object: tvs is a list of ids, whole numbers and booleans go unquoted. */
	static String json(Map<String, String> row) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> field : row.entrySet()) {
			String v = field.getValue();
			sb.append(sb.length() > 1 ? "," : "").append('"').append(field.getKey()).append("\":");
			if (field.getKey().equals("tvs"))
				sb.append('[').append(String.join(",", ids(v))).append(']');
			else if (v.matches("-?\\d+|true|false"))
				sb.append(v);
			else
				sb.append('"').append(v.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return sb.append('}').toString();
	}

	static List<String> ids(String list) {
		return list == null || list.trim().isEmpty() ? Collections.emptyList() : Arrays.asList(list.trim().split("[ ,]+"));
	}

	static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return query;
	}

	/** A small one-colour picture (a flag, an ad image), its colour taken from the address. */
	static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 24; x++)
			for (int y = 0; y < 16; y++)
				img.setRGB(x, y, path.hashCode() & 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}

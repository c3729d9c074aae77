// Stand-in for the public address search API that KoreanOfficialAddressFinder posts to (see the class comment).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the public Korean road-name address search API that
 * com.seldavex.common.util.address.KoreanOfficialAddressFinder posts to (setting
 * com.seldavex.common.address.provider.api.url). It reads the form fields confmKey, keyword,
 * currentPage (default 1), countPerPage (default 10) and resultType, searches the address list it is
 * given for the entries holding every word of the keyword (in the road, lot number or English
 * address, case ignored) and answers the page asked for as
 * {"results":{"common":{errorCode,errorMessage,totalCount,currentPage,countPerPage},"juso":[{roadAddr,jibunAddr,engAddr,zipNo}]}}.
 * A missing key or keyword, a page size over 100 or a keyword with a forbidden word or character
 * is answered with an errorCode other than "0" and no "juso" list.
 * <p>
 * Start: {@code java stubs/address/AddressApiServer.java <port> [address list]} (port 0 takes a free
 * one; the list defaults to stubs/address/addresses.tsv: one address a line, road, lot number,
 * English address and zip code split by tabs, '#' starts a comment). It listens on the loopback
 * address at any path and prints the port it listens on.
 */
public class AddressApiServer {
	static final String FORBIDDEN = "[%=<>;]|\\b(OR|SELECT|INSERT|DELETE|UPDATE|CREATE|DROP|EXEC|UNION|FETCH|DECLARE|TRUNCATE)\\b";

	final List<String[]> addresses = new ArrayList<>();
	HttpServer server;

	public static void main(String[] args) throws IOException {
		AddressApiServer api = new AddressApiServer();
		api.load(args.length > 1 ? args[1] : "stubs/address/addresses.tsv");
		api.start(args.length > 0 ? Integer.parseInt(args[0]) : 8889);
		System.out.println("AddressApiServer listening on port " + api.server.getAddress().getPort());
	}

	void load(String file) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			String[] columns = line.split("\t");
			if (!line.startsWith("#") && columns.length == 4) {
				addresses.add(columns);
			}
		}
	}

	void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	void answer(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), fields);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
		String json;
		try {
			json = search(fields);
		} catch (NumberFormatException e) {
			json = error("E0003", "currentPage and countPerPage must be numbers");
		}
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	String search(Map<String, String> fields) {
		String keyword = fields.getOrDefault("keyword", "").trim();
		int page = Integer.parseInt(fields.getOrDefault("currentPage", "1"));
		int perPage = Integer.parseInt(fields.getOrDefault("countPerPage", "10"));
		if (fields.getOrDefault("confmKey", "").isEmpty()) {
			return error("E0001", "no approval key given");
		}
		if (keyword.isEmpty()) {
			return error("E0005", "no keyword given");
		}
		if (java.util.regex.Pattern.compile(FORBIDDEN).matcher(keyword.toUpperCase(Locale.ROOT)).find()) {
			return error("E0008", "the keyword holds a forbidden word or character");
		}
		if (perPage < 1 || perPage > 100 || page < 1) {
			return error("E0014", "countPerPage must be 1 to 100 and currentPage 1 or more");
		}
		List<String[]> found = new ArrayList<>();
		for (String[] address : addresses) {
			String text = String.join(" ", address).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : keyword.toLowerCase(Locale.ROOT).split("\\s+")) {
				all &= text.contains(word);
			}
			if (all) {
				found.add(address);
			}
		}
		StringBuilder juso = new StringBuilder();
		for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
			String[] a = found.get(i);
			juso.append(juso.length() == 0 ? "" : ",").append("{\"roadAddr\":").append(quote(a[0])).append(",\"jibunAddr\":")
				.append(quote(a[1])).append(",\"engAddr\":").append(quote(a[2])).append(",\"zipNo\":").append(quote(a[3])).append("}");
		}
		return "{\"results\":{\"common\":" + common("0", "OK", found.size(), page, perPage) + ",\"juso\":[" + juso + "]}}";
	}

	static String error(String code, String message) {
		return "{\"results\":{\"common\":" + common(code, message, 0, 0, 0) + ",\"juso\":null}}";
	}

	static String common(String code, String message, int total, int page, int perPage) {
		return "{\"errorCode\":" + quote(code) + ",\"errorMessage\":" + quote(message) + ",\"totalCount\":\"" + total
			+ "\",\"currentPage\":\"" + page + "\",\"countPerPage\":\"" + perPage + "\"}";
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void parse(String query, Map<String, String> fields) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}
}

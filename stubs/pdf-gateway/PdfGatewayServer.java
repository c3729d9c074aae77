// Stand-in for the PDF gateway server that the client com.seldavex.pdf.pg talks to (see the class comment).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the PDF gateway server (the real one hands tasks to conversion nodes and can't be had here).
 * It answers the calls of com.seldavex.pdf.pg.io.ApacheHttpPdfGateway / GoogleHttpPdfGateway:
 * POST /pdf-gateway/api/task/put, /status, /get; GET /pdf-gateway/api/task/errors?type=..&id=.. and /ping.
 * Tasks are kept by oid and by external id. Each task waits (AWAITING) for {@value #WAIT_MILLIS} ms, is worked
 * (PROGRESSING), and ends SUCCESS when every file input of its units ("input", "inputResource") is a readable file,
 * else FAILURE with one error per missing input that names it. No conversion is made.
 * <p>
 * Start: {@code java stubs/pdf-gateway/PdfGatewayServer.java <port>} (port 0 takes a free one); it listens on
 * the loopback address and prints the port it listens on.
 */
public class PdfGatewayServer {
	static final long WAIT_MILLIS = 300;
	static final String API = "/pdf-gateway/api/task/";
	/** Properties of a task the client can read back (all have setters). */
	static final List<String> TASK_KEYS = Arrays.asList("oid", "id", "name", "status", "startedAt", "createdAt", "queuedAt", "completedAt",
		"updatedAt", "retryCount", "maxRetryCount", "progress", "nodeUri", "externalId", "callbackUri", "taskHolder", "collectedBy",
		"units", "taskInputResources", "taskOutputResources");
	static final List<String> UNIT_KEYS = Arrays.asList("id", "name", "command", "taskUnitDefName", "faultTolerant", "status", "startedAt",
		"completedAt", "updatedAt", "errors", "taskArgs", "dependencies");
	static final List<String> ERROR_KEYS = Arrays.asList("id", "taskUnitId", "code", "message", "timestamp");

	final Map<String, Map<String, Object>> byOid = new ConcurrentHashMap<>();
	final Map<String, Map<String, Object>> byExternalId = new ConcurrentHashMap<>();
	final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
	HttpServer server;

	public static void main(String[] args) throws IOException {
		PdfGatewayServer gateway = new PdfGatewayServer();
		gateway.start(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
		System.out.println("PdfGatewayServer listening on port " + gateway.server.getAddress().getPort());
	}

	void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				reply(exchange, 400, Json.write(e.toString()));
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean post = "POST".equals(exchange.getRequestMethod());
		if ("/ping".equals(path)) {
			reply(exchange, 200, "\"pong\"");
		} else if (post && path.equals(API + "put")) {
			reply(exchange, 200, Json.write(view(put(asMap(Json.parse(body(exchange)))), TASK_KEYS)));
		} else if (post && path.equals(API + "status")) {
			Map<String, Object> task = find(asMap(Json.parse(body(exchange))));
			reply(exchange, task == null ? 404 : 200, task == null ? "null" : Json.write(Map.of("status", task.get("status"))));
		} else if (post && path.equals(API + "get")) {
			Map<String, Object> task = find(asMap(Json.parse(body(exchange))));
			reply(exchange, task == null ? 404 : 200, task == null ? "null" : Json.write(view(task, TASK_KEYS)));
		} else if (!post && path.equals(API + "errors")) {
			Map<String, Object> task = find(query(exchange.getRequestURI().getRawQuery()));
			reply(exchange, task == null ? 404 : 200, task == null ? "null" : Json.write(Map.of("errors", errors(task))));
		} else {
			reply(exchange, 404, "null");
		}
	}

	/** Keeps the task, AWAITING, and hands it to the worker. */
	synchronized Map<String, Object> put(Map<String, Object> task) {
		if (task.get("oid") == null) {
			task.put("oid", UUID.randomUUID().toString());
		}
		long now = System.currentTimeMillis();
		task.put("status", "AWAITING");
		task.put("queuedAt", now);
		task.put("updatedAt", now);
		byOid.put((String) task.get("oid"), task);
		if (task.get("externalId") != null) {
			byExternalId.put((String) task.get("externalId"), task);
		}
		worker.schedule(() -> work(task), WAIT_MILLIS, TimeUnit.MILLISECONDS);
		return task;
	}

	/** Works the task: each unit fails with one error per file input that is not a readable file. */
	void work(Map<String, Object> task) {
		synchronized (this) {
			task.put("status", "PROGRESSING");
			task.put("startedAt", System.currentTimeMillis());
		}
		boolean failed = false;
		for (Object each : list(task.get("units"))) {
			Map<String, Object> unit = asMap(each);
			List<Object> errors = new ArrayList<>();
			for (Object arg : list(unit.get("taskArgs"))) {
				Map<String, Object> taskArg = asMap(arg);
				if (Arrays.asList("input", "inputResource").contains(taskArg.get("key")) && !readable((String) taskArg.get("value"))) {
					Map<String, Object> error = new LinkedHashMap<>();
					error.put("id", UUID.randomUUID().toString());
					error.put("taskUnitId", unit.get("id"));
					error.put("code", "11004");
					error.put("message", "Input not found: " + taskArg.get("value"));
					error.put("timestamp", System.currentTimeMillis());
					errors.add(error);
				}
			}
			failed |= !errors.isEmpty();
			synchronized (this) {
				unit.put("errors", errors);
				unit.put("status", errors.isEmpty() ? "SUCCESS" : "FAILURE");
				unit.put("completedAt", System.currentTimeMillis());
			}
		}
		synchronized (this) {
			task.put("progress", 100);
			task.put("completedAt", System.currentTimeMillis());
			task.put("updatedAt", System.currentTimeMillis());
			task.put("status", failed ? "FAILURE" : "SUCCESS");
		}
	}

	/** A file: URI or an absolute path must be a readable file; other inputs (http:, unit ids) are not checked. */
	static boolean readable(String input) {
		if (input == null) {
			return true;
		}
		try {
			Path path = input.startsWith("file:") ? Paths.get(URI.create(input)) : input.startsWith("/") ? Paths.get(input) : null;
			return path == null || (Files.isRegularFile(path) && Files.isReadable(path));
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Finds a task by an IdParam: type OBJECT_ID looks up the oid, EXTERNAL the external id. */
	Map<String, Object> find(Map<String, Object> idParam) {
		Object id = idParam.get("id");
		if (id == null) {
			return null;
		}
		return "EXTERNAL".equals(idParam.get("type")) ? byExternalId.get(id) : "OBJECT_ID".equals(idParam.get("type")) ? byOid.get(id) : null;
	}

	synchronized List<Object> errors(Map<String, Object> task) {
		List<Object> result = new ArrayList<>();
		for (Object unit : list(task.get("units"))) {
			for (Object error : list(asMap(unit).get("errors"))) {
				Map<String, Object> history = view(asMap(error), ERROR_KEYS);
				history.remove("taskUnitId");
				result.add(history);
			}
		}
		return result;
	}

	/** A copy of the object with only the given keys, units, their errors and dependencies filtered alike. */
	synchronized Map<String, Object> view(Map<String, Object> object, List<String> keys) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (String key : keys) {
			if (object.containsKey(key)) {
				Object value = object.get(key);
				if ("units".equals(key)) {
					List<Object> units = new ArrayList<>();
					list(value).forEach(unit -> units.add(view(asMap(unit), UNIT_KEYS)));
					value = units;
				} else if ("errors".equals(key)) {
					List<Object> errors = new ArrayList<>();
					list(value).forEach(error -> errors.add(view(asMap(error), ERROR_KEYS)));
					value = errors;
				} else if ("dependencies".equals(key)) {
					List<Object> dependencies = new ArrayList<>();
					for (Object each : list(value)) {
						Map<String, Object> dependency = new LinkedHashMap<>(asMap(each));
						if (dependency.get("dependentUnit") != null) {
							dependency.put("dependentUnit", view(asMap(dependency.get("dependentUnit")), UNIT_KEYS));
						}
						dependencies.add(dependency);
					}
					value = dependencies;
				}
				result.put(key, value);
			}
		}
		return result;
	}

	static Map<String, Object> query(String rawQuery) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> asMap(Object value) {
		if (!(value instanceof Map)) {
			throw new IllegalArgumentException("JSON object expected");
		}
		return (Map<String, Object>) value;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object value) {
		return value instanceof List ? (List<Object>) value : new ArrayList<>();
	}

	static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Just enough JSON: objects become LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
	static class Json {
		final String text;
		int at;

		Json(String text) {
			this.text = text;
		}

		static Object parse(String text) {
			Json json = new Json(text);
			Object value = json.value();
			if (json.skip() < text.length()) {
				throw new IllegalArgumentException("unexpected " + text.charAt(json.at) + " at " + json.at);
			}
			return value;
		}

		int skip() {
			while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
				at++;
			}
			return at;
		}

		char next() {
			if (skip() >= text.length()) {
				throw new IllegalArgumentException("unexpected end of JSON");
			}
			return text.charAt(at);
		}

		void expect(char c) {
			if (next() != c) {
				throw new IllegalArgumentException("expected " + c + " at " + at);
			}
			at++;
		}

		Object value() {
			char c = next();
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				at++;
				if (next() == '}') {
					at++;
					return map;
				}
				while (true) {
					String key = string();
					expect(':');
					map.put(key, value());
					if (next() != ',') {
						break;
					}
					at++;
				}
				expect('}');
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				at++;
				if (next() == ']') {
					at++;
					return list;
				}
				while (true) {
					list.add(value());
					if (next() != ',') {
						break;
					}
					at++;
				}
				expect(']');
				return list;
			}
			if (c == '"') {
				return string();
			}
			for (String word : new String[] {"true", "false", "null"}) {
				if (text.startsWith(word, at)) {
					at += word.length();
					return "null".equals(word) ? null : Boolean.valueOf(word);
				}
			}
			int start = at;
			while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
				at++;
			}
			String number = text.substring(start, at);
			if (number.isEmpty()) {
				throw new IllegalArgumentException("unexpected " + c + " at " + start);
			}
			return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
		}

		String string() {
			expect('"');
			StringBuilder result = new StringBuilder();
			for (char c; (c = text.charAt(at++)) != '"';) {
				if (c == '\\') {
					c = text.charAt(at++);
					switch (c) {
						case 'b': c = '\b'; break;
						case 'f': c = '\f'; break;
						case 'n': c = '\n'; break;
						case 'r': c = '\r'; break;
						case 't': c = '\t'; break;
						case 'u': c = (char) Integer.parseInt(text.substring(at, at += 4), 16); break;
						default: break;
					}
				}
				result.append(c);
			}
			return result.toString();
		}

		static String write(Object value) {
			StringBuilder out = new StringBuilder();
			write(value, out);
			return out.toString();
		}

		static void write(Object value, StringBuilder out) {
			if (value instanceof Map) {
				out.append('{');
				String comma = "";
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
					out.append(comma);
					write(String.valueOf(entry.getKey()), out);
					out.append(':');
					write(entry.getValue(), out);
					comma = ",";
				}
				out.append('}');
			} else if (value instanceof List) {
				out.append('[');
				String comma = "";
				for (Object each : (List<?>) value) {
					out.append(comma);
					write(each, out);
					comma = ",";
				}
				out.append(']');
			} else if (value instanceof String) {
				out.append('"');
				for (char c : ((String) value).toCharArray()) {
					if (c == '"' || c == '\\') {
						out.append('\\').append(c);
					} else if (c < 0x20) {
						out.append(String.format("\\u%04x", (int) c));
					} else {
						out.append(c);
					}
				}
				out.append('"');
			} else {
				out.append(value);
			}
		}
	}
}

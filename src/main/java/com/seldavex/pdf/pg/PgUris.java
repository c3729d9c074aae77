/*
 * Holds the host, ports, context paths and URIs that the gateway's components use to address each
 * other. Http holds REST path strings, most of them built on one shared task prefix. Vertx turns
 * names into vertx-scheme URIs on a fixed host, with the service name as user-info and an optional
 * path after it. Every holder has a private constructor, so all members are reached statically.
 */
package com.seldavex.pdf.pg;

import java.net.URI;
import java.net.URISyntaxException;

public final class PgUris {
	public static final String HOST = "pg.example";
	public static final String ANGULAR_CONTEXT = "/pg";
	
	public static final String ADMIN_CONTEXT = "/pg/admin/v1";
	public static final String ADMIN_PROTOCOL = "http";
	/**
	 * Unlike the other settings this is a non-final Integer, so it can be reassigned at runtime
	 * and readers see the last value set.
	 */
	public static Integer ADMIN_PORT = 8080;
	
	public static final String SCHEME_VERTX = "vertx";
	public static final String PATH_MODULE_BASE = "/module";

	public static final String SERVICE_EXECUTOR = "exec";
	public static final String SERVICE_COLLECTOR = "col";
	public static final String SERVICE_QUEUE = "queue";
	public static final String SERVICE_HOST = "host";
	public static final String SERVICE_ADMIN = "admin";
	public static final String SERVICE_STATION = "station";
	public static final String PATH_PAUSE = "pause";

	public static final class Http {
		private Http() {}
		
		public static final String REGISTER_TASK_REPLACING_ID = "/pdf-gateway/api/tasks";
		
		public static final String GET_PING = "/ping";
		private static final String PDF_GATEWAY_API_TASK = "/pdf-gateway/api/task";
		/**
		 * Built on the private prefix, so this is /pdf-gateway/api/task/put, while
		 * REGISTER_TASK_REPLACING_ID uses the plural /tasks.
		 */
		public static final String REGISTER_TASK = PDF_GATEWAY_API_TASK + "/put";
		public static final String GET_TASK = PDF_GATEWAY_API_TASK + "/get";
		public static final String GET_LATEST_TASK = PDF_GATEWAY_API_TASK + "/get/latest";
		public static final String GET_STATUS = PDF_GATEWAY_API_TASK + "/status";
		public static final String REGISTER_COMMAND = PDF_GATEWAY_API_TASK + "/command";
		public static final String BUILD_COMMAND = PDF_GATEWAY_API_TASK + "/build";
		public static final String BUILD_CUSTOM_COMMAND = PDF_GATEWAY_API_TASK + "/custom-build";
		public static final String GET_ERRORS = PDF_GATEWAY_API_TASK + "/errors";
		public static final String DOWNLOAD_RESULT_FILE = PDF_GATEWAY_API_TASK + "/download";
		
		public static final class Station {
			public static final String CONTEXT_PATH = "/station";
			public static final String API_PATH = CONTEXT_PATH + "/v1";

			public static final String SESSION = "/session";
			public static final String USERS = "/users";
			public static final String RESOURCES = "/resources";
			public static final String TASKS = "/tasks";
			public static final String PREFERENCES = "/preferences";
			public static final String SEARCH = "/search";
			public static final String DATA = "/data";
			public static final String STATISTICS = "/statistics";

		}
		
	}
	
	public static final class Vertx {
		private Vertx() {}
		
		public static final URI ENQUEUER = uriOf("enqueuer");
		public static final URI DEQUEUER = uriOf("dequeuer");
		public static final URI COLLECTOR = uriOf("collector");
		public static final URI COLLECTOR_API_STATUS = uriOf("collector", Http.GET_STATUS);
		public static final URI COLLECTOR_API_TASK = uriOf("collector", Http.GET_TASK);
		public static final URI ADMIN = uriOf("admin");
		public static final URI ADMIN_CLIENT = uriOf("admin-client");
		
		public static final URI NODE_MONITOR = uriOf("node-monitor");
		public static final URI NODE_MONITOR_PING = uriOf("node-monitor-ping");
		
		public static final URI HOST_MONITOR = uriOf("host-monitor");
		public static final URI HOST_ID = uriOf("host-id");
		
		public static final URI ADMIN_UNSUBSCRIBE = uriOf(null, "admin/unsubscribe");
		public static final URI QUEUE_EVENT = uriOf(null, "queue/event");
		public static final URI EVENT_TASK_COMPLETION = uriOf(null, "event/task/completion");

		public static final URI REG_ADMIN = uriOf("admin/reg");
		public static final URI MODULE_UPDATE = uriOf(null, "module/update");

		public static final URI CENTRALIZED_LOGGER = uriOf("logs");
		
		public static final URI HEALTH_CHECK = uriOf("health");
		
		public static final URI FILE_UPLOAD = uriOf("file-upload");
		public static final URI FILE_DOWNLOAD = uriOf("file-download");

		public static final URI COLLECTOR_API_ERRORS = uriOf("collector", Http.GET_ERRORS);
		public static final URI COLLECTOR_API_PING = uriOf("collector", Http.GET_PING);
		
		public static URI uriOf(String userinfo) {
			return uriOf(userinfo, null);
		}

		/**
		 * Port -1 means no port. A URISyntaxException is rethrown unchecked, and because the
		 * static fields above call this method, such a failure would surface while the class
		 * initializes.
		 */
		public static URI uriOf(String userinfo, String path) {
			try {
				return new URI(SCHEME_VERTX, userinfo, HOST, -1, fixPath(path), null, null);
			} catch (URISyntaxException e) {
				throw new IllegalArgumentException(e);
			}
		}

		/**
		 * Keeps every part of nodeUri except the scheme, which is set to vertx, and appends the
		 * slash-prefixed path to its path; a null path is rejected here, whereas uriOf treats null
		 * as no path.
		 */
		public static URI nodeRestUriOf(URI nodeUri, String path) {
			if (null == path) {
				throw new IllegalArgumentException("path is null.");
			}

			try {
				return new URI(	SCHEME_VERTX, nodeUri.getUserInfo(), nodeUri.getHost(), nodeUri.getPort(),
								nodeUri.getPath() + fixPath(path), nodeUri.getQuery(), nodeUri.getFragment());
			} catch (URISyntaxException e) {
				throw new IllegalArgumentException(e);
			}
		}

		/**
		 * Builds a relative URI such as node1/exec-ping with no scheme; URI.create throws
		 * IllegalArgumentException if the text is not valid URI syntax.
		 */
		public static URI servicePingUriOf(String nodeId, String serviceName) {
			return URI.create(nodeId + "/" + serviceName + "-ping");
		}
		
		/**
		 * Null becomes an empty path and a missing leading slash is added, since the URI
		 * constructor rejects a relative path when a host is present.
		 */
		private static String fixPath(String path) {
			return (null == path) ? "" : (path.startsWith("/") ? path : "/" + path);
		}
	}
	
	private PgUris() {}
	
}

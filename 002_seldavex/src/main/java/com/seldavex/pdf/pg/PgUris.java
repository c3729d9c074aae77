/*
 * Central address constants for the service: a fixed host, the admin HTTP context and port,
 * vertx-scheme URIs built in the nested Vertx class, and task API paths in Http. Vertx addresses
 * put the service name in the URI's user-info part, with an optional path after the host. Vertx's
 * URI constants are built when the class is initialised. A URISyntaxException, which uriOf turns
 * into IllegalArgumentException, would therefore surface as an initialisation error.
 */
package com.seldavex.pdf.pg;

import java.net.URI;
import java.net.URISyntaxException;

public final class PgUris {

    public static final String HOST = "pg.service.example";

    public static final String ANGULAR_CONTEXT = "/pg";

    /**
     * Resolves to "/pg/admin/v1".
     */
    public static final String ADMIN_CONTEXT = PgUris.ANGULAR_CONTEXT + "/admin/v1";

    public static final String ADMIN_PROTOCOL = "http";

    public static final Integer ADMIN_PORT = 8080;

    public static final String SCHEME_VERTX = "vertx";

    public static final String PATH_MODULE_BASE = "/module";
    
    public static final String SERVICE_EXECUTOR = "exec";

    public static final String SERVICE_COLLECTOR = "col";

    public static final String SERVICE_QUEUE = "queue";
    
    public static final String SERVICE_HOST = "host";
    
    public static final String SERVICE_ADMIN = "admin";
    
    public static final String PATH_PAUSE = "pause";
    

    public static final class Vertx {

        public static final URI ENQUEUER = uriOf("enqueuer");

        public static final URI DEQUEUER = uriOf("dequeuer");

        public static final URI COLLECTOR = uriOf("collector");


        public static final URI COLLECTOR_API_STATUS = uriOf("collector", Http.GET_STATUS);
        
        public static final URI COLLECTOR_API_TASK = uriOf("collector", Http.GET_TASK);
        
        public static final URI COLLECTOR_API_ERRORS = uriOf("collector", Http.GET_ERRORS);
        
        public static final URI ADMIN = uriOf(SERVICE_ADMIN);

        public static final URI ADMIN_CLIENT = uriOf(SERVICE_ADMIN+"-client");

        public static final URI NODE_MONITOR = uriOf("node-monitor");

        public static final URI HOST_MONITOR = uriOf(SERVICE_HOST+"-monitor");

        public static final URI HOST_ID = uriOf(SERVICE_HOST+"-id");

        public static final URI ADMIN_UNSUBSCRIBE = uriOf(null, SERVICE_ADMIN+"/unsubscribe");

        public static final URI QUEUE_EVENT = uriOf(null, SERVICE_QUEUE+"/event");

        public static final URI EVENT_TASK_COMPLETION = uriOf(null, "event/task/completion");

        /**
         * Unlike ADMIN_UNSUBSCRIBE, the slash-joined name here sits in the user-info part, not the
         * path.
         */
        public static final URI REG_ADMIN = uriOf(SERVICE_ADMIN+"/reg");

        public static final URI MODULE_UPDATE = uriOf(null, "module/update");

        public static final URI CENTRALIZED_LOGGER = uriOf("logs");

        public static final URI HEALTH_CHECK = uriOf("health");

        public static final URI FILE_UPLOAD = uriOf("file-upload");

        public static final URI FILE_DOWNLOAD = uriOf("file-download");

        /**
	 * Builds a {@code vertx} URI on {@link PgUris#HOST} with the given user info.
	 * 
	 * @throws IllegalArgumentException
	 *             if the URI cannot be built.
	 */
        public static URI uriOf(final String userinfo) {
            return uriOf(userinfo, null);
        }

        /**
	 * Builds a {@code vertx} URI on {@link PgUris#HOST} with the given user info and path.
	 * 
	 * @throws IllegalArgumentException
	 *             if the URI cannot be built.
	 */
        public static URI uriOf(final String userinfo, final String path) {
            try {
                // Port -1 means no port; query and fragment are left out.
                return new URI(
                        SCHEME_VERTX,
                        userinfo,
                        HOST, -1,
                        fixPath(path),
                        null,
                        null
                );
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public static URI nodeRestUriOf(URI nodeUri, String path) {
            if (null == path) {
                throw new IllegalArgumentException("path is null.");
            }

            try {
                return new URI(SCHEME_VERTX, nodeUri.getUserInfo(), nodeUri.getHost(), nodeUri.getPort(), nodeUri.getPath() + fixPath(path), nodeUri.getQuery(),
                        nodeUri.getFragment());
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e);
            }
        }

        private static String fixPath(String path) {
            // A null path becomes an empty path, "pause" becomes "/pause", "/pause" is kept, and
            // an empty string becomes "/".
            return null == path ? "" : (path.startsWith("/") ? path : "/" + path);
        }

        private Vertx() {
        }

    }

    public static final class Http {


        /**
         * Shared prefix of every task API path below.
         */
        private static final String SYDNEY_API_TASK="/sydney/api/task";
        
        public static final String REGISTER_TASK = SYDNEY_API_TASK+"/put";

        public static final String GET_TASK = SYDNEY_API_TASK+"/get";

        public static final String GET_STATUS = SYDNEY_API_TASK + "/status";

        public static final String REGISTER_COMMAND = SYDNEY_API_TASK +"/command";

        public static final String GET_ERRORS= SYDNEY_API_TASK+"/errors";

        private Http() {
        }
    }

    private PgUris() {
    }

}

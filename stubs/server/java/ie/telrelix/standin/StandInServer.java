/*
 * Part of the stand-in for the app's servers: one process that answers, from its own store, every
 * call the app makes to the phone-home, ActiveConnex and replication hosts. It serves HTTPS on
 * 127.0.0.1 (all host names map there) and routes on the end of the path, so any path prefix and
 * doubled slashes are fine.
 *
 * System properties:
 *   standin.keystore           PKCS12 key store with the server certificate; HTTPS runs only with it
 *   standin.keystore.password  its password (also the key's)
 *   standin.https.port         HTTPS port, default 443
 *   standin.http.port          optional plain-HTTP port, for manual checks
 *   jdk.tls.namedGroups        set to secp256r1,secp384r1 when not given (see sslContext)
 */
package ie.telrelix.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StandInServer {

    private static final Logger logger = Logger.getLogger(StandInServer.class.getName());

    public static final String KEYSTORE_PROPERTY = "standin.keystore";
    public static final String KEYSTORE_PASSWORD_PROPERTY = "standin.keystore.password";
    public static final String HTTPS_PORT_PROPERTY = "standin.https.port";
    public static final String HTTP_PORT_PROPERTY = "standin.http.port";
    private static final String NAMED_GROUPS_PROPERTY = "jdk.tls.namedGroups";

    private final Store store;
    private final Replication replication;
    private final WebApi api;
    private final SSLContext sslContext;
    private final int httpsPort;
    private final int httpPort;
    private HttpsServer httpsServer;
    private HttpServer httpServer;
    private ExecutorService executor;

    private StandInServer() throws Exception {
        String keystore = System.getProperty(KEYSTORE_PROPERTY);
        httpsPort = Integer.parseInt(System.getProperty(HTTPS_PORT_PROPERTY, "443"));
        httpPort = Integer.parseInt(System.getProperty(HTTP_PORT_PROPERTY, "-1"));
        if (keystore == null && httpPort < 0) {
            throw new IllegalStateException("Set " + KEYSTORE_PROPERTY + " (HTTPS) or " + HTTP_PORT_PROPERTY + " (plain HTTP)");
        }
        sslContext = keystore == null ? null
                : sslContext(Paths.get(keystore), System.getProperty(KEYSTORE_PASSWORD_PROPERTY, "").toCharArray());
        store = new Store();
        replication = new Replication(store);
        api = new WebApi(store, replication);
    }

    /** Builds the store, seeds it and starts listening on 127.0.0.1. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        server.bringUp();
        return server;
    }

    /**
     * The JDK's TLS on SunJSSE with a SunX509 key manager. Under Robolectric, Conscrypt comes first
     * among the providers and breaks the JDK's TLS set-up, so it is taken out while the context is
     * built and its first engine made, then put back where it was. During handshakes the JDK then
     * finds Conscrypt's key pair generators first, and Conscrypt's XDH one refuses the JDK's
     * parameters, so the key exchange is kept to the NIST curves (unless jdk.tls.namedGroups is
     * set already); that must happen before the JDK's TLS classes first load.
     */
    private static SSLContext sslContext(Path keystore, char[] password) throws Exception {
        if (System.getProperty(NAMED_GROUPS_PROPERTY) == null) {
            System.setProperty(NAMED_GROUPS_PROPERTY, "secp256r1,secp384r1");
        }
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = 1;
        if (conscrypt != null) {
            Provider[] providers = Security.getProviders();
            for (int i = 0; i < providers.length; i++) {
                if (providers[i] == conscrypt) {
                    position = i + 1;
                }
            }
            Security.removeProvider("Conscrypt");
        }
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), null, null);
            context.createSSLEngine();
            return context;
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, position);
            }
        }
    }

    /** Starts listening again after takeDown, with the same store. */
    public synchronized void bringUp() throws IOException {
        if (executor != null) {
            return;
        }
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in server");
            thread.setDaemon(true);
            return thread;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        if (sslContext != null) {
            httpsServer = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 50);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            httpsServer.createContext("/", this::handle);
            httpsServer.setExecutor(executor);
            httpsServer.start();
        }
        if (httpPort >= 0) {
            httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 50);
            httpServer.createContext("/", this::handle);
            httpServer.setExecutor(executor);
            httpServer.start();
        }
        logger.info("Stand-in server listening on 127.0.0.1" + (httpsServer != null ? ", HTTPS port " + httpsPort() : "")
                + (httpServer != null ? ", HTTP port " + httpPort() : ""));
    }

    /** Stops listening (calls then fail to connect); the store and its data stay. */
    public synchronized void takeDown() {
        if (httpsServer != null) {
            httpsServer.stop(0);
            httpsServer = null;
        }
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Stops listening and deletes the store. */
    public synchronized void stop() {
        takeDown();
        store.close();
    }

    public synchronized int httpsPort() {
        return httpsServer == null ? -1 : httpsServer.getAddress().getPort();
    }

    public synchronized int httpPort() {
        return httpServer == null ? -1 : httpServer.getAddress().getPort();
    }

    // ---------------------------------------------------------------------------------------------
    // Access to the store for tests
    // ---------------------------------------------------------------------------------------------

    /** Rows of any query on the store; columns in select order, names looked up without regard to case. */
    public List<Map<String, Object>> query(String sql, Object... args) {
        return store.query(sql, args);
    }

    /** Runs an INSERT, UPDATE or DELETE on the store; changed replicated rows need touch to reach devices. */
    public int execute(String sql, Object... args) {
        return store.execute(sql, args);
    }

    /** Gives the rows of a replicated table that match where new versions, so devices fetch them again. */
    public int touch(String table, String where, Object... args) {
        return store.touch(table, where, args);
    }

    /** Deletes rows of a replicated table and leaves tombstones, so devices delete them too. */
    public int delete(String table, String where, Object... args) {
        return store.delete(table, where, args);
    }

    /** Activates a device with an activation code, as a successful activation call does. */
    public void activateDevice(String handheldId, String activationCode) {
        Map<String, Object> activation = store.queryOne("SELECT * FROM srv_ActivationCode WHERE Code = ?", activationCode);
        if (activation == null) {
            throw new IllegalArgumentException("No activation code " + activationCode);
        }
        api.activateDevice(handheldId, activation, null, null, null);
    }

    public Path databaseFile() {
        return store.file();
    }

    // ---------------------------------------------------------------------------------------------
    // Routing
    // ---------------------------------------------------------------------------------------------

    private static final Pattern PHONE_HOME = Pattern.compile(".*/phonehome/startupconfig/activeconnex");
    private static final Pattern ACTIVATE = Pattern.compile(".*/activation/([^/]+)/activate/mobile");
    private static final Pattern CONFIGURATION = Pattern.compile(".*/handhelds/startup/([^/]+)/configuration");
    private static final Pattern DETAILS = Pattern.compile(".*/handhelds/startup/([^/]+)/details");
    private static final Pattern LOGO = Pattern.compile(".*/organisations/([^/]+)/logo/base64");
    private static final Pattern LOGIN = Pattern.compile(".*/users/authenticate/login");
    private static final Pattern TELEMETRY = Pattern.compile(".*/hhupdates/([^/]+)/(hhstart|battery|location)");
    private static final Pattern PAX_COUNT = Pattern.compile(".*/hhevents/paxcount/([^/]+)");
    private static final Pattern EVENTS = Pattern.compile(".*/hhevents/([^/]+)/multiple");
    private static final Pattern EVENT = Pattern.compile(".*/hhevents/([^/]+)");
    private static final Pattern VEHICLE_TAGS = Pattern.compile(".*/vehicles/tags");
    private static final Pattern SEND_SMS = Pattern.compile(".*/mobileusers/forgotpassword/sendsms");
    private static final Pattern VERIFY_CODE = Pattern.compile(".*/mobileusers/forgotpassword/verifycode");
    private static final Pattern RESET = Pattern.compile(".*/mobileusers/forgotpassword/reset");
    private static final Pattern SOAP = Pattern.compile("(?i).*\\.asmx");
    private static final Pattern PRINTER_FILE = Pattern.compile(".*/printers/files/([^/]+\\.cpcl)");

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = "/" + exchange.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            String body = new String(Store.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            logger.fine(method + " " + path);
            boolean soap = exchange.getRequestHeaders().containsKey("SOAPAction") || SOAP.matcher(path).matches();
            if (soap && method.equals("POST")) {
                send(exchange, 200, "text/xml; charset=utf-8", replication.handle(body));
                return;
            }
            Matcher printerFile = PRINTER_FILE.matcher(path);
            if (printerFile.matches() && method.equals("GET")) {
                sendPrinterFile(exchange, printerFile.group(1));
                return;
            }
            WebApi.Reply reply;
            try {
                reply = route(method, path, body);
            } catch (WebApi.ApiError error) {
                reply = WebApi.error(error.status, error.getMessage());
            }
            send(exchange, reply.status, "application/json; charset=utf-8", reply.body);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Stand-in server failed on " + exchange.getRequestURI(), e);
            WebApi.Reply reply = WebApi.error(500, e.toString());
            send(exchange, reply.status, "application/json; charset=utf-8", reply.body);
        } finally {
            exchange.close();
        }
    }

    private WebApi.Reply route(String method, String path, String body) throws WebApi.ApiError {
        Matcher m;
        if ((m = match(PHONE_HOME, path)) != null) {
            return post(method) ? api.phoneHome(body) : notAllowed(method, path);
        }
        if ((m = match(ACTIVATE, path)) != null) {
            return post(method) ? api.activate(segment(m, 1), body) : notAllowed(method, path);
        }
        if ((m = match(CONFIGURATION, path)) != null) {
            return post(method) ? api.startupConfiguration(segment(m, 1), body) : notAllowed(method, path);
        }
        if ((m = match(DETAILS, path)) != null) {
            return method.equals("GET") ? api.startupDetails(segment(m, 1)) : notAllowed(method, path);
        }
        if ((m = match(LOGO, path)) != null) {
            return method.equals("GET") ? api.logo(segment(m, 1)) : notAllowed(method, path);
        }
        if ((m = match(LOGIN, path)) != null) {
            return post(method) ? api.login(body) : notAllowed(method, path);
        }
        if ((m = match(TELEMETRY, path)) != null) {
            return method.equals("PUT") ? api.telemetry(segment(m, 1), m.group(2), body) : notAllowed(method, path);
        }
        if ((m = match(PAX_COUNT, path)) != null) {
            if (method.equals("PUT")) {
                return api.updatePaxCount(segment(m, 1), body);
            }
            return method.equals("DELETE") ? api.deletePaxCount(segment(m, 1)) : notAllowed(method, path);
        }
        if ((m = match(EVENTS, path)) != null) {
            return post(method) ? api.events(segment(m, 1), body, true) : notAllowed(method, path);
        }
        if ((m = match(EVENT, path)) != null) {
            return post(method) ? api.events(segment(m, 1), body, false) : notAllowed(method, path);
        }
        if (match(VEHICLE_TAGS, path) != null) {
            return post(method) ? api.addVehicleTag(body) : notAllowed(method, path);
        }
        if (match(SEND_SMS, path) != null) {
            return post(method) ? api.sendResetCode(body) : notAllowed(method, path);
        }
        if (match(VERIFY_CODE, path) != null) {
            return post(method) ? api.verifyResetCode(body) : notAllowed(method, path);
        }
        if (match(RESET, path) != null) {
            return post(method) ? api.resetPasswordOrPin(body) : notAllowed(method, path);
        }
        return WebApi.error(404, "No service at " + path);
    }

    private static Matcher match(Pattern pattern, String path) {
        Matcher matcher = pattern.matcher(path);
        return matcher.matches() ? matcher : null;
    }

    private static String segment(Matcher matcher, int group) {
        try {
            return URLDecoder.decode(matcher.group(group), "UTF-8");
        } catch (IOException e) {
            return matcher.group(group);
        }
    }

    private static boolean post(String method) {
        return method.equals("POST");
    }

    private static WebApi.Reply notAllowed(String method, String path) {
        return WebApi.error(405, method + " is not allowed on " + path);
    }

    /** GET printers/files/{name}.cpcl: a CPCL label file for the app's Zebra printers, from resources/printers. */
    private static void sendPrinterFile(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/printers/" + name)) {
            if (in == null) {
                WebApi.Reply reply = WebApi.error(404, "No printer file " + name);
                send(exchange, reply.status, "application/json; charset=utf-8", reply.body);
            } else {
                send(exchange, 200, "text/plain; charset=utf-8", new String(Store.readAll(in), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Starts the stand-in and serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        System.out.println("Stand-in server: HTTPS port " + server.httpsPort() + ", HTTP port " + server.httpPort()
                + ", store " + server.databaseFile());
        stopped.await();
    }
}

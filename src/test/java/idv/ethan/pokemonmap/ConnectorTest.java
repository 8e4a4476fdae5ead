/*
 * Tests Connector against an HttpServer running in the same process on a random loopback port. One
 * handler stores each request's method, headers and body in fields. It answers "ok" with status
 * 200, but sends 404 for /missing, a gzip-encoded body for /gzip and two Set-Cookie headers for
 * /login. Each test builds an APIModel with model, sends it through a new Connector, and checks
 * those fields and the model's result. The cookies sit in static fields of APIModel, so they are
 * cleared before and after each test.
 */
package idv.ethan.pokemonmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import api.APIModel;
import api.Connector;
import api.ConnectorType;
import api.RequestType;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Connector against a server on this machine that records what it receives. */
public class ConnectorTest extends AppTest {
    HttpServer local;
    String url;
    String method;
    String body;
    String headers;

    @Before
    public void startLocal() throws Exception {
        Connector.ClearCookie();
        // Port 0 lets the system pick a free port; url is built from the real port after start.
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            // HttpServer normalises header names to a capital first letter and lower case after
            // it, which is why the checks look for X-test.
            headers = exchange.getRequestHeaders().entrySet().toString();
            // The body is read in full before answering, so the body field holds exactly what the
            // Connector sent, uploads included.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            int status = path.equals("/missing") ? 404 : 200;
            if (path.equals("/gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write("unzipped answer".getBytes(StandardCharsets.UTF_8));
                }
                answer = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            } else if (path.equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=tok1; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=sess1; Path=/");
            }
            // The length must be the number of bytes actually written, which for /gzip is the
            // compressed size.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        local.start();
        url = "http://127.0.0.1:" + local.getAddress().getPort();
    }

    @After
    public void stopLocal() {
        local.stop(0);
        Connector.ClearCookie();
    }

    APIModel model(ConnectorType type, String path) {
        APIModel model = new APIModel();
        model.connectorType = type;
        model.url = url + path;
        return model;
    }

    boolean send(APIModel model) throws Exception {
        return new Connector(app, 2000).execute(model);
    }

    @Test
    public void getAndPostSendHeadersAndFormPairsElseTheRawBody() throws Exception {
        APIModel get = model(ConnectorType.GET, "/");
        get.setHeader("X-Test", "yes");
        assertTrue(send(get));
        assertEquals("GET", method);
        assertTrue(headers, headers.contains("X-test=[yes]"));
        assertEquals("ok", get.source);
        assertEquals(200, get.stateCode);
        assertEquals(RequestType.COMPLETE, get.type);

        APIModel form = model(ConnectorType.POST, "/");
        form.setPostBody("lat", "25.03");
        form.setPostBody("name", "two words");
        // The form pairs take priority over body. They are URL-encoded, so the space becomes + and
        // "ignored" is never sent.
        form.body = "ignored";
        assertTrue(send(form));
        assertEquals("lat=25.03&name=two+words", body);

        APIModel raw = model(ConnectorType.POST, "/");
        // The non-ASCII text checks that the raw body arrives intact as UTF-8, the encoding the
        // handler decodes with.
        raw.body = "raw body 台北";
        assertTrue(send(raw));
        assertEquals("POST", method);
        assertEquals("raw body 台北", body);
    }

    @Test
    public void multipartAndPutSendTheirPartsAndReportProgressToTheTotal() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
        // Multipart POST and PUT must send the same parts; only the method differs.
        for (ConnectorType type : new ConnectorType[]{ConnectorType.POST_MULTIPART, ConnectorType.PUT}) {
            APIModel upload = model(type, "/");
            upload.setStringPart("title", "hello");
            upload.setPostBody("kind", "photo post");
            upload.setFilePart("photo", file);
            // A file part whose file does not exist must be left out rather than fail the request.
            upload.setFilePart("gone", new File(file.getPath() + ".missing"));
            List<long[]> progress = new ArrayList<>();
            upload.setMultipartProgressListener((transferred, total) -> progress.add(new long[]{transferred, total}));

            assertTrue(send(upload));
            assertEquals(type == ConnectorType.PUT ? "PUT" : "POST", method);
            assertTrue(body, body.contains("name=\"title\"") && body.contains("hello"));
            assertTrue(body, body.contains("name=\"kind\"") && body.contains("photo post"));
            assertTrue(body, body.contains("filename=\"" + file.getName() + "\"") && body.contains("file content"));
            assertFalse(body.contains("name=\"gone\""));
            // The last progress report must reach the total, and the total must equal the body
            // length. body.length() counts characters, so comparing it with a byte count relies on
            // the sent content being ASCII.
            long[] last = progress.get(progress.size() - 1);
            assertEquals(last[1], last[0]);
            assertEquals(body.length(), last[0]);
        }
    }

    @Test
    public void gzipAnswerIsDecoded() throws Exception {
        APIModel zipped = model(ConnectorType.GET, "/gzip");
        assertTrue(send(zipped));
        // The model's source must hold the decoded text, not the compressed bytes.
        assertEquals("unzipped answer", zipped.source);
    }

    @Test
    public void loginCookiesAreKeptForLaterConnectors() throws Exception {
        APIModel login = model(ConnectorType.POST, "/login");
        // The model is marked as a login call, and the Set-Cookie values must then land in
        // APIModel's static fields.
        login.method = "login";
        login.setPostBody("user", "me");
        assertTrue(send(login));
        assertEquals("tok1", APIModel.csrftoken);
        assertEquals("sess1", APIModel.sessionid);

        assertTrue(send(model(ConnectorType.GET, "/")));
        // A new Connector sending to another path must still carry both cookies, so the cookies
        // outlive the Connector instance that received them.
        assertTrue(headers, headers.contains("csrftoken=tok1") && headers.contains("sessionid=sess1"));
    }

    @Test
    public void errorStatusGivesErrorAndAConnectTimeoutIsRethrown() throws Exception {
        APIModel missing = model(ConnectorType.GET, "/missing");
        assertFalse(send(missing));
        assertEquals(404, missing.stateCode);
        assertEquals(RequestType.ERROR, missing.type);

        // A listener that never accepts, its backlog filled: the next connect gets no answer.
        try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            List<Socket> queued = new ArrayList<>();
            // The listener has a backlog of 1 and never accepts. The first connects fill its queue
            // and later ones time out after 200 ms, which is caught. How many fit depends on the
            // system, so three attempts are made.
            for (int i = 0; i < 3; i++) {
                Socket s = new Socket();
                try {
                    s.connect(full.getLocalSocketAddress(), 200);
                } catch (IOException e) {
                    // the queue is full
                }
                queued.add(s);
            }
            APIModel slow = model(ConnectorType.GET, "/");
            slow.url = "http://127.0.0.1:" + full.getLocalPort() + "/";
            // With 300 passed to this Connector, its connect attempt gives up, and the
            // ConnectTimeoutException must come out of execute instead of a false result.
            assertThrows(ConnectTimeoutException.class, () -> new Connector(app, 300).execute(slow));
            // Releases the queued sockets; the try-with-resources closes the listener itself.
            for (Socket s : queued) s.close();
        }
    }
}

/*
 * Each test uploads temporary files through the service to an HTTP server started before it. It
 * then checks the returned uuid and the multipart body and header that the server captured, or the
 * exception type and code. Tests set status and reply before calling doUpload, and the handler
 * reads them on the server's thread.
 */
package com.obnonex.ebiz.file.client.service;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obnonex.ebiz.file.client.exception.UploadException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Uploads to a server on 127.0.0.1 that keeps the last request body and Authorization header
 * and answers with the status and reply that a test sets.
 */
public class DefaultFileUploadServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    /**
     * These fields are volatile because the handler writes request and authorization on a server
     * thread while the test thread sets and reads them.
     */
    private volatile int status = 200;

    private volatile String reply;

    private volatile String request;

    private volatile String authorization;

    private DefaultFileUploadService service = new DefaultFileUploadService();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back to build the service URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // The handler encodes reply for every request, so each test must set it before its
            // first upload.
            byte[] body = reply.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        service.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
    }

    @After
    public void stopServer() {
        // Stopping with no delay ends this test's server, so each test runs against a fresh server
        // and fresh fields.
        server.stop(0);
    }

    private File file(String name) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), ("bytes of " + name).getBytes(UTF_8));
        return file;
    }

    @Test
    public void uploadsEachFileAsFilePartAndReturnsUuid() throws Exception {
        assertUploads(file("notes.txt"), "text/plain", "6f1c2a");
        // No username or password is set yet, so the request carries no Authorization header.
        assertNull(authorization);
        service.setUsername("alice");
        service.setPassword("secret");
        assertUploads(file("a.tar.gz"), "application/octet-stream", "9b3e7d");
        // Once credentials are set, the same service sends them as a Basic header on its next
        // upload.
        assertEquals("Basic YWxpY2U6c2VjcmV0", authorization);
    }

    /**
     * The part must be named file, carry the file's name and the expected content type, and hold
     * the bytes written by file() between the blank line and the next boundary.
     */
    private void assertUploads(File file, String contentType, String uuid) throws Exception {
        reply = "{\"errorCode\":200,\"uuid\":\"" + uuid + "\"}";
        assertEquals(uuid, service.doUpload(file));
        assertTrue(request, request.contains("Content-Disposition: form-data; name=\"file\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: " + contentType + "\r\n"));
        assertTrue(request, request.contains("\r\n\r\nbytes of " + file.getName() + "\r\n--"));
    }

    @Test
    public void emptyUrlIsRefusedBeforeTheMissingFile() {
        File missing = new File(folder.getRoot(), "missing.txt");
        // With a valid URL, the missing file fails as FileNotFoundException, but an empty URL
        // gives 404 first.
        assertThrows(FileNotFoundException.class, () -> service.doUpload(missing));
        service.setUrl("");
        assertEquals(404, assertThrows(UploadException.class, () -> service.doUpload(missing)).getCode());
    }

    @Test
    public void statusOtherThan200OrEmptyBodyIsIOException() throws IOException {
        File file = file("a.txt");
        // A 500 status fails as IOException even though the body says 200, and an empty 200 body
        // does too.
        status = 500;
        reply = "{\"errorCode\":200,\"uuid\":\"6f1c2a\"}";
        assertThrows(IOException.class, () -> service.doUpload(file));
        status = 200;
        reply = "";
        assertThrows(IOException.class, () -> service.doUpload(file));
    }

    @Test
    public void refusedOrMalformedBodyIsUploadExceptionWithItsCode() throws IOException {
        File file = file("a.txt");
        // A parsed errorCode other than 200 becomes the exception's code, and unparsable text
        // gives 500.
        reply = "{\"errorCode\":403,\"uuid\":\"6f1c2a\"}";
        assertEquals(403, assertThrows(UploadException.class, () -> service.doUpload(file)).getCode());
        reply = "not json";
        assertEquals(500, assertThrows(UploadException.class, () -> service.doUpload(file)).getCode());
    }
}

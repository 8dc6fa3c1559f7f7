// Stand-in for the file server that the library uploads to (the real one cannot be had here).
// It keeps the bytes of each POST's multipart part "file" in DIR under a new uuid and answers
// {"errorCode":200,"uuid":"..."}. Start it with: java stubs/UploadServer.java PORT DIR

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {

    private static final Pattern FILE_PART = Pattern.compile(
            "name=\"file\"; filename=\"([^\"]*)\"(?s:.*?)Content-Type: ([^\\r]*)(?s:.*?)\\r\\n\\r\\n");

    public static void main(String[] args) throws Exception {
        Path dir = Files.createDirectories(Paths.get(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
            // ISO-8859-1 maps each byte to one char, so the part's bytes come back unchanged.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher part = FILE_PART.matcher(body);
            String reply = "{\"errorCode\":400}";
            if (part.find()) {
                byte[] content = body.substring(part.end(), body.indexOf(boundary, part.end()))
                        .getBytes(StandardCharsets.ISO_8859_1);
                String uuid = UUID.randomUUID().toString();
                Files.write(dir.resolve(uuid), content);
                System.out.println(uuid + " " + part.group(1) + " " + part.group(2) + " " + content.length);
                reply = "{\"errorCode\":200,\"uuid\":\"" + uuid + "\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}

// Stand-in for the web pages a web analysis loads: a small HTTP server on 127.0.0.1 that serves the pages it is given.
package localserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers GET and HEAD for the paths of the pages it holds (200 with the page as text/html) and 404 for any other
 * path; other methods get 405. One request per connection.
 */
public final class WebPageServer implements AutoCloseable {
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final ServerSocket socket;
    private final Thread acceptor;

    public WebPageServer(Map<String, String> pages) throws IOException {
        this.pages.putAll(pages);
        socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        acceptor = new Thread(this::acceptLoop, "web-page-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The address of [path] on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                // closed, or the client went away: wait for the next one
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        if (requestLine == null) return;
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String[] parts = requestLine.split(" ");
        String method = parts[0];
        String path = parts.length > 1 ? parts[1].split("\\?", 2)[0] : "/";
        int status;
        String body;
        if (!method.equals("GET") && !method.equals("HEAD")) {
            status = 405;
            body = "";
        } else if (pages.containsKey(path)) {
            status = 200;
            body = pages.get(path);
        } else {
            status = 404;
            body = "<html><body>" + path + " not found</body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : "Method Not Allowed";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: text/html; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!method.equals("HEAD")) out.write(bytes);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}

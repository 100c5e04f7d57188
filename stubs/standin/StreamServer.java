// Stand-in for the radio stations' stream servers: an HTTP server on 127.0.0.1 that serves the streams it holds as
// WAV audio it generates (a sine per stream), with ICY now-playing titles (icy-metaint) when the player asks.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start: {@code new StreamServer(port).start()} (port 0 picks a free one), then {@link #addStream} for each stream and
 * hand {@link #url} to whatever names the stations' stream URLs. From a shell: {@code java -cp <classes>
 * -Dcountryradios.stream.port=8090 standin.StreamServer /jazz=440=Artist - Song ...} (path=frequency=title;title).
 */
public final class StreamServer implements AutoCloseable {
    public static final int SAMPLE_RATE = 8000;
    /** Audio bytes between two ICY metadata blocks. */
    public static final int METADATA_INTERVAL = 1600;

    /** The WAV data size a live stream announces: it never ends, so the largest the header holds. */
    private static final int LIVE_DATA_SIZE = 0x7FFFFF00;

    private static final class Stream {
        final int frequencyHz;
        final int seconds;
        final String[] titles;
        /** The ICY title last sent on this stream. */
        volatile String sending;

        Stream(int frequencyHz, int seconds, String[] titles) {
            this.frequencyHz = frequencyHz;
            this.seconds = seconds;
            this.titles = titles;
        }
    }

    private final Map<String, Stream> streams = new ConcurrentHashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final ServerSocket socket;
    private Thread acceptor;

    public StreamServer(int port) throws IOException {
        socket = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StreamServer server = new StreamServer(Integer.getInteger("countryradios.stream.port", 0));
        for (String arg : args) {
            String[] parts = arg.split("=", 3);
            server.addStream(parts[0], Integer.parseInt(parts[1]), 0, parts.length > 2 ? parts[2].split(";") : new String[0]);
            System.out.println(server.url(parts[0]));
        }
        server.start().acceptor.join();
    }

    /**
     * A stream of a sine at {@code frequencyHz} that lasts {@code seconds} (0: a live stream, endless); its ICY title
     * goes through {@code titles} in turn.
     */
    public void addStream(String path, int frequencyHz, int seconds, String... titles) {
        streams.put(path, new Stream(frequencyHz, seconds, titles));
    }

    /** The ICY title last sent on the stream at {@code path}: null before any, or for a path it does not serve. */
    public String nowPlaying(String path) {
        Stream stream = streams.get(path);
        return stream == null ? null : stream.sending;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + socket.getLocalPort() + path;
    }

    public StreamServer start() {
        acceptor = new Thread(this::acceptLoop, "stream-standin");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    @Override
    public void close() throws IOException {
        socket.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "stream-standin-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        clients.add(client);
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            boolean wantsIcy = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("icy-metadata:") && line.substring(13).trim().equals("1")) {
                    wantsIcy = true;
                }
            }
            OutputStream out = c.getOutputStream();
            String[] request = requestLine == null ? new String[0] : requestLine.split(" ");
            String path = request.length > 1 ? request[1].split("\\?")[0] : "";
            Stream stream = streams.get(path);
            if (request.length < 2 || !request[0].equals("GET") || stream == null) {
                out.write(("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nConnection: close\r\n")
                    .append("icy-name: ").append(path).append("\r\n");
            if (wantsIcy) {
                head.append("icy-metaint: ").append(METADATA_INTERVAL).append("\r\n");
            }
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            writeBody(out, stream, wantsIcy);
        } catch (SocketException clientGone) {
            // the player closed the connection: nothing more to send
        } catch (IOException e) {
            System.err.println("stream stand-in: " + e);
        } finally {
            clients.remove(client);
        }
    }

    /** The WAV header, then one second of the sine after another until the stream's end or the player hangs up. */
    private static void writeBody(OutputStream out, Stream stream, boolean icy) throws IOException {
        byte[] second = sine(stream.frequencyHz);
        int dataSize = stream.seconds > 0 ? stream.seconds * second.length : LIVE_DATA_SIZE;
        byte[] header = wavHeader(dataSize);
        long end = stream.seconds > 0 ? header.length + (long) dataSize : Long.MAX_VALUE;
        byte[] chunk = new byte[METADATA_INTERVAL];
        int chunkFill = 0;
        int block = 0;
        for (long offset = 0; offset < end; offset++) {
            // the body is the header followed by the endless repetition of one second of sine
            byte next = offset < header.length ? header[(int) offset] : second[(int) ((offset - header.length) % second.length)];
            chunk[chunkFill++] = next;
            if (chunkFill == chunk.length) {
                out.write(chunk);
                chunkFill = 0;
                if (icy) {
                    String title = stream.titles.length == 0 ? null : stream.titles[block % stream.titles.length];
                    out.write(metadataBlock(title));
                    stream.sending = title;
                    block++;
                }
            }
        }
        out.write(chunk, 0, chunkFill);
        out.flush();
    }

    /** One ICY block: a length byte (in 16-byte units), then StreamTitle='…'; padded with zeros. */
    static byte[] metadataBlock(String title) {
        if (title == null) {
            return new byte[] {0};
        }
        byte[] text = ("StreamTitle='" + title.replace("'", "`") + "';").getBytes(StandardCharsets.UTF_8);
        int units = (text.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    /** The header of 16-bit mono PCM at SAMPLE_RATE in a WAV container. */
    static byte[] wavHeader(int dataSize) {
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize).array();
    }

    /** One second of the sine, as 16-bit little-endian samples (whole periods when the frequency divides the rate). */
    static byte[] sine(int frequencyHz) {
        ByteBuffer buffer = ByteBuffer.allocate(SAMPLE_RATE * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < SAMPLE_RATE; i++) {
            buffer.putShort((short) (Short.MAX_VALUE / 4 * Math.sin(2 * Math.PI * frequencyHz * i / SAMPLE_RATE)));
        }
        return buffer.array();
    }
}

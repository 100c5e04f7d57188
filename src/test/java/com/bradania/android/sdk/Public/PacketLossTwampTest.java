package com.bradania.android.sdk.Public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

@RunWith(RobolectricTestRunner.class)
public class PacketLossTwampTest {

    /** UDP echo on 127.0.0.1: sends back each of the first {@code replies} packets after 3 ms. */
    private static DatagramSocket startEcho(int replies) throws Exception {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread echo = new Thread(() -> {
            byte[] buf = new byte[2048];
            int sent = 0;
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    socket.receive(packet);
                    if (sent++ < replies) {
                        Thread.sleep(3);
                        socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                    }
                }
            } catch (SocketException closed) {
                // the test is over
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        echo.setDaemon(true);
        echo.start();
        return socket;
    }

    @Test
    public void measuresLossAndRttAgainstAnEchoServer() throws Exception {
        try (DatagramSocket echo = startEcho(Integer.MAX_VALUE)) {
            String result = PacketLossTwamp.runTest("host=127.0.0.1|port=" + echo.getLocalPort() + "|packetCount=4|interval=10");
            assertTrue(result, result.startsWith("|PacketsSend=4|PacketLoss=0.0|PacketLossCount=0|RTT="));
            assertTrue(result, result.contains("|OutOfOrderCount=0|MinSequential=4|MaxSequential=4|"));
            assertEquals(4, PacketLossTwamp.lastResult.pingSamples.size());
            assertTrue(PacketLossTwamp.lastResult.ping >= 3);
        }
        // A single reply gives no jitter pair: the run still completes.
        try (DatagramSocket echo = startEcho(1)) {
            String result = PacketLossTwamp.runTest("127.0.0.1", 4, echo.getLocalPort(), 10L, 44);
            assertTrue(result, result.contains("|PacketLoss=75.0|PacketLossCount=3|"));
            assertTrue(result, result.contains("|Jitter=0|"));
            assertNotNull(PacketLossTwamp.lastResult);
        }
        assertEquals("|ERROR", PacketLossTwamp.runTest("host=127.0.0.1|packetCount=x"));
    }

    @Test
    public void noReplyIsAnError() throws Exception {
        try (DatagramSocket silent = startEcho(0)) {
            assertEquals("|ERROR", PacketLossTwamp.runTest("127.0.0.1", 2, silent.getLocalPort(), 10L, 44));
            assertNull(PacketLossTwamp.lastResult);
        }
    }
}

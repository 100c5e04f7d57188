/*
 * Measures UDP round-trip behaviour against an echo server. One thread sends numbered, timestamped
 * datagrams over a shared socket. A second thread reads the echoes, parses the sequence number and
 * send time, and records round-trip samples. The calling thread waits until a fixed deadline, then
 * derives loss, jitter, ordering and RTT statistics. It appends them to the result string as
 * "|Key=value" fields and stores them in the static lastResult.
 */
package com.bradania.android.sdk.Public;

import com.bradania.android.sdk.b.a.e_2;
import com.bradania.android.sdk.g.a_2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class PacketLossTwamp {



    public static class Result{
        public double packetDiscard;
        public double packetLoss;
        public int outOfOrder;
        public int ping;
        public int jitter;
        public java.util.List<Long> pingSamples;
    }

    /**
     * Reset to null at the start of every run and assigned only when a run gets through all
     * statistics; it is shared static state, so overlapping runs overwrite each other.
     */
    public static Result lastResult = null;

    /**
     * Parses a spec such as "host=h|port=5000|packetCount=20" into host h, port 5000, 20 packets,
     * the default 50 ms interval and size 44; unknown keys are ignored, and a bad number throws
     * and yields "|ERROR".
     */
    public static String runTest(String twampServerName) {
        try {
            String host="";
            int port = 2112;
            int count = 10;
            long interval = 50;
            // Pattern.quote is needed because split takes a regex, where a bare "|" is an empty
            // alternation.
            for (var p : twampServerName.split(Pattern.quote("|"))) {
                if (p.startsWith("host="))
                    host = p.substring("host=".length());
                else if (p.startsWith("port="))
                    port = Integer.parseInt(p.substring("port=".length()));
                else if (p.startsWith("packetCount="))
                    count = Integer.parseInt(p.substring("packetCount=".length()));
                else if (p.startsWith("interval="))
                    interval = Long.parseLong(p.substring("interval=".length()));
            }
            return runTest(host, count, port, interval,44);
        }catch(Exception e)
        {

        }
        return "|ERROR";
    }

    public static String runTest(String twampServerName, Integer packetCount, Integer twampPort,
                                        Long interval, int udpPacketSize) {
        lastResult = null;

        String res = "";
        DatagramSocket socket = null;
        try {
            long startTime = System.currentTimeMillis();
            // Shared deadline for the receiver loop and the main sleep, e.g. 10 packets × 50 ms +
            // 1000 = 1500 ms after startTime.
            long exit = ((packetCount * interval) + (1000));
            final AtomicInteger packetsSend = new AtomicInteger();
            final AtomicInteger packetsReceive = new AtomicInteger();
            java.util.List<Integer> sequences = new java.util.concurrent.CopyOnWriteArrayList<Integer>();
            java.util.List<Long> pingSamples = new java.util.concurrent.CopyOnWriteArrayList<Long>();
            InetAddress ip = InetAddress.getByName(twampServerName);
            socket = new DatagramSocket();
            DatagramSocket finalSocket = socket;
            Thread th = new Thread(()-> {
                for (int i = 0; i < packetCount; ++i) {
                    // Builds a payload such as "TWAMPv1|007|<send millis>|..."; the receiver
                    // relies on the echo keeping field 1 as the sequence and field 2 as the send
                    // time.
                    String toSend = "TWAMPv1|" + String.format("%03d", i) + "|" + System.currentTimeMillis() + "|" + e_2.b(udpPacketSize - 26);
                    byte[] buffer = toSend.getBytes();
                    DatagramPacket pkt =
                            new DatagramPacket(buffer, buffer.length, ip, twampPort);
                    try {
                        finalSocket.send(pkt);
                        packetsSend.getAndIncrement();
                        a_2.a(interval.longValue());
                    } catch (Exception ex) {
                        EDebug.l(ex);
                    }
                }
            });
            th.start();
            Thread recv = new Thread(()->{
                try {
                    while (true) {
                        if (System.currentTimeMillis() - startTime >= exit)
                            break;
                        byte[] buf = new byte[2048];
                        final DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        try {
                            // No timeout is set, so the deadline is checked only after a datagram
                            // arrives; once the socket is closed after the deadline, receive
                            // throws, the inner catch swallows it and the deadline check ends the
                            // loop.
                            finalSocket.receive(packet);
                            String c = new String(buf, 0, packet.getLength());
                            var parts = c.split("\\|");
                            long time = System.currentTimeMillis() - Long.parseLong(parts[2]);
                            // Only round trips of 1 to 9999 ms count; malformed or implausible
                            // replies are dropped silently.
                            if (time > 0 && time < 10000) {
                                packetsReceive.getAndIncrement();
                                sequences.add(Integer.parseInt(parts[1]));
                                pingSamples.add(time);
                            }
                        }catch(Exception ee)
                        {

                        }
                    }
                } catch (Exception ex) {

                }
            });
            recv.start();
            Thread.sleep(exit);
            // With no replies nothing below can be computed, and pingSamples.get(0) would fail.
            if (packetsReceive.get() <= 0) {
                socket.close();
                return res + "|ERROR";
            }
            res += "|PacketsSend=" + packetsSend.get();
            // Uses the absolute sent/received difference, capped at 100; 10 sent and 8 received
            // gives 20.0.
            double packetLoss = Math.min((double) Math.abs(packetsSend.get() - (packetsReceive.get())) * 100.0
                    / (packetsSend.get()), 100);
            res += "|PacketLoss=" + packetLoss;
            int packetLossCount = Math.abs(packetsSend.get() - (packetsReceive.get()));
            res += "|PacketLossCount=" + packetLossCount;
            String ping = "";
            for (var pp : pingSamples)
                ping += pp + ":";
            res += "|RTT=" + ping;
            int jitter;
            {
                long prevPing = -1;
                int outOfOrder = 0;
                long sum = 0;
                // Mean absolute difference between consecutive samples in arrival order; the first
                // sample only seeds prevPing. Samples 20, 30, 25 give (10 + 5) / 2 = 7, using
                // integer division.
                for (var p : pingSamples) {
                    if (prevPing > 0) {
                        sum += Math.abs(p - prevPing);
                        outOfOrder++;
                    }
                    prevPing = p;
                }
                jitter = outOfOrder > 0 ? (int) (sum / outOfOrder * 1.0) : 0;
                res += "|Jitter=" + jitter;
            }
            {
                // count breaks in the received sequence numbers and the shortest/longest in-order runs
                int seq = 0;
                int outOfSequence = 0;
                int currn = 0;
                int minn = 0;
                int maxn = 0;
                // For sequences 0,1,2,5,6: the jump to 5 counts one break and records a run of 3,
                // and the final run of 2 gives min 2 and max 3. A first value other than 0 also
                // counts as a break, and runs of length 1 never set minn.
                for (var i : sequences) {
                    if (i != seq) {
                        seq = i;
                        outOfSequence++;
                        if (currn > 1) {
                            if (minn != 0)
                                minn = Math.min(currn, minn);
                            else
                                minn = currn;
                        }
                        currn = 1;
                    } else currn++;
                    seq++;
                    maxn = Math.max(currn, maxn);
                }

                if (currn > 1) {
                    if (minn != 0)
                        minn = Math.min(currn, minn);
                    else
                        minn = currn;
                }

                // Breaks that lost packets account for are subtracted, and the result is floored
                // at zero.
                int outOfOrderCount = outOfSequence - packetLossCount;
                if (outOfOrderCount < 0)
                    outOfOrderCount = 0;
                res += "|OutOfOrderCount=" + outOfOrderCount;
                res += "|MinSequential=" + (minn);
                res += "|MaxSequential=" + (maxn);
                long min = pingSamples.get(0);
                long max = pingSamples.get(0);
                double avg = 0;
                for (var v : pingSamples) {
                    avg += v;
                    if (v < min)
                        min = v;
                    if (v > max)
                        max = v;
                }
                avg /= pingSamples.size();
                res += "|min=" + min;
                res += "|max=" + max;
                res += "|avg=" + a_2.a(avg);
                // Combines reordered and lost packets as a share of those sent; unlike packetLoss,
                // this value is not capped at 100.
                double packetDiscard = (double) (outOfOrderCount + packetLossCount) * 100.0 / packetsSend.get();
                res += "|PacketDiscard=" + (packetDiscard);
                lastResult = new Result();
                lastResult.jitter=(int)jitter;
                lastResult.packetLoss=packetLoss;
                lastResult.packetDiscard=packetDiscard;
                // Stores the raw break count rather than the adjusted OutOfOrderCount, and ping
                // holds the minimum round trip.
                lastResult.outOfOrder=outOfSequence;
                lastResult.ping=(int)min;
                // Copied into a plain list so the Result is detached from the concurrent list the
                // receiver thread may still touch.
                lastResult.pingSamples=new ArrayList<>();
                lastResult.pingSamples.addAll(pingSamples);
           }
        } catch (final Exception ex) {
            EDebug.l(ex.toString());
        }
        // Closing here also lets a receiver thread that is still blocked leave its loop.
        try {
            if (socket != null)
                socket.close();
        } catch (final Exception ex) {
            EDebug.l(ex.toString());
        }
        return res;
    }
}

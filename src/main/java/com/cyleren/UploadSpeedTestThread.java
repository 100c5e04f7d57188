/*
 * Runs one upload worker of a multi-connection speed test. It waits on a shared start barrier,
 * opens and configures an HTTP connection, and streams data; afterwards it either reports the
 * shared upload threshold or reads the server response. The shared UploadSpeedTest holds the
 * thread registry, the start flag and time, the threshold flag and the error handling. Failures go
 * to onError, and the finally block unregisters the thread and closes the stream and connection
 * before THREAD_FINISHED is reported.
 */
package com.cyleren;

import android.os.SystemClock;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BrokenBarrierException;

/**
 * Uploads data over one connection as a worker of the upload speed test.
 */
public final class UploadSpeedTestThread implements Runnable {

    public final UploadSpeedTest speedTest;
    public final ConnectionFactory connectionFactory;

    public final ProgressListener progressListener;

    /**
     * @param speedTest the test object
     * @param connectionFactory allows creating new connections
     * @param progressListener receives the upload progress
     */
    public UploadSpeedTestThread(UploadSpeedTest speedTest, ConnectionFactory connectionFactory, ProgressListener progressListener) {
        this.speedTest = speedTest;
        this.connectionFactory = connectionFactory;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        DataOutputStream request = null;
        HttpURLConnection connection = null;
        // Built once, so every event from this worker carries the same thread name.
        EventLogger.Param[] threadTag = {
                new EventLogger.Param("THREAD_NAME", Thread
                        .currentThread()
                        .getName())
        };
        try {
            // Register the thread for as long as it runs.
            speedTest.threadRegistry.register(Thread.currentThread());

            // Wait at the start barrier until all workers may begin.
            speedTest.startBarrier.await();
            speedTest.reportEvent("THREAD_STARTED", threadTag);
            connection = connectionFactory.createConnection();
            // With the large buffer, 1048576 bytes serve as both the chunk size and the minimum
            // upload size; otherwise 1024 bytes serve as both.
            final int minimumSize = speedTest.useLargeBuffer() ? 1048576 : 1024;
            speedTest.applyChunkSize(connection, speedTest.useLargeBuffer() ? 1048576 : 1024);
            speedTest.setRequestHeaders(connection);
            speedTest.setTimeouts(connection);

            // Only the first worker to get here records the start time.
            SpeedTest baseTest = speedTest;
            // getAndSet checks and sets in one atomic step, so exactly one worker writes the start
            // time even when several leave the barrier together.
            if (!baseTest.started.getAndSet(true)) {
                baseTest.startElapsedRealtime = SystemClock.elapsedRealtime();
            }
            // The start time is taken before the stream opens, so opening it and writing the
            // preamble count toward the measured time.
            request = UploadSpeedTest.openOutputStream(connection);
            UploadSpeedTest.writePreamble(connectionFactory, request);

            speedTest.uploadData(request, minimumSize, progressListener);

            // Once any worker has set the shared threshold flag, this worker skips reading the
            // response.
            if (speedTest.uploadThresholdReached.get()) {
                speedTest.reportEvent("UPLOAD_THRESHOLD_REACHED", threadTag);
            } else {
                UploadSpeedTest.readResponse(speedTest, connectionFactory, connection);
            }

        } catch (IllegalArgumentException e) {
            speedTest.onError(e);
        } catch (InterruptedException | BrokenBarrierException | IOException e) {
            speedTest.onError(e);
        } catch (Exception e) {
            if(speedTest.monitor != null)
                speedTest.monitor.errorListener.report("Upload speed unknown error: " + e);
            speedTest.onError(e);
        } finally {
            // Deregister the thread and release the connection resources.
            speedTest.threadRegistry.unregister(Thread.currentThread());
            StreamUtils.closeQuietly(request);
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Sent after cleanup, so it is not sent if the finally block itself throws.
        speedTest.reportEvent("THREAD_FINISHED", threadTag);

        // Each worker that finishes with the threshold flag set schedules completeTest on a new
        // Timer with no delay, so completion runs off this thread; more than one worker can
        // schedule it.
        if (speedTest.uploadThresholdReached.get()) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    speedTest.completeTest(SpeedTest.TestType.UPLOAD);
                }
            }, 0L);
        }
    }
}

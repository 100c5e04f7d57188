package com.tappx.ads;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner {

    private final Context context;

    private MediaScannerConnection scanner;

    private String filePath;
    private String mimeType;

    /**
     * Connecting starts the scan and completion disconnects. Both callbacks read the current
     * fields, so a second startScan before the first connects replaces its path, type and
     * connection.
     */
    private final MediaScannerConnection.MediaScannerConnectionClient scanClient = new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onMediaScannerConnected() {
            if (scanner != null) {
                scanner.scanFile(filePath, mimeType);
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (scanner != null) {
                scanner.disconnect();
            }
        }
    };

    /**
     * Opens a new connection on every call. The scan itself runs asynchronously once connected.
     */
    public void startScan(String filePathParam, String mimeTypeParam) {
        filePath = filePathParam;
        mimeType = mimeTypeParam;
        scanner = new MediaScannerConnection(context, scanClient);
        scanner.connect();
    }

    public void scanFile2(File file, String mimeType) {
        startScan(file.getAbsolutePath(), mimeType);
    }

    public MediaScanner(Context context) {
        // Holds the application context, so a passed-in Activity is not retained.
        this.context = context.getApplicationContext();
    }
}

package sdk.internal.ads;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Files the SDK keeps in its own folder.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * A file is valid when a version is known for it and it is there with content.
     */
    public static boolean isFileValid(String dir, String version, String fileName) {
        File file = new File(dir, fileName);
        return version != null && !version.isEmpty() && file.isFile() && file.length() > 0;
    }

    public static String readFile(String dir, String fileName) throws IOException {
        return new String(Files.readAllBytes(new File(dir, fileName).toPath()), StandardCharsets.UTF_8);
    }
}

package qf;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class e_2 {

    /**
     * Returns the full printed trace, causes included, as one string.
     */
    public static String b(Throwable exception) {
        StringWriter result = new StringWriter();
        PrintWriter pw = new PrintWriter(result);
        exception.printStackTrace(pw);
        pw.flush();
        return result.toString();
    }

    public static void a(Throwable first, Throwable second) {
        // The same object passed twice is skipped, so Throwable.addSuppressed only sees two distinct
        // throwables.
        if (first != second) {
            first.addSuppressed(second);
        }
    }
}

/*
 * Comparator that looks only at whether each of the two addresses is an Inet4Address; it reads no
 * other property of the address.
 */
package app.homescreen;

import java.net.Inet4Address;
import java.util.Comparator;

public final class Ipv4FirstComparator implements Comparator {
    // IPv4 addresses sort before all others.
    public final int compare(Object address, Object other) {
        Boolean boolean4 = Boolean.valueOf(other instanceof Inet4Address);
        return tf.a_2.a(boolean4, Boolean.valueOf(address instanceof Inet4Address));
    }
}

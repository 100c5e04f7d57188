/*
 * Comparator that looks only at whether each of the two addresses is an Inet6Address; it reads no
 * other property of the address.
 */
package app.homescreen;

import java.net.Inet6Address;
import java.util.Comparator;

public final class Ipv6FirstComparator implements Comparator {
    // IPv6 addresses sort before all others.
    public final int compare(Object address, Object other) {
        Boolean boolean6 = Boolean.valueOf(other instanceof Inet6Address);
        return tf.a_2.a(boolean6, Boolean.valueOf(address instanceof Inet6Address));
    }
}

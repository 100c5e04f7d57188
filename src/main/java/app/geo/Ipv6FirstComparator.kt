/*
 * Ranks IPv6 addresses before any other address, and two of the same kind compare equal.
 */
package app.geo

import java.net.Inet6Address
import java.net.InetAddress

class Ipv6FirstComparator : Comparator<InetAddress> {
    override fun compare(a: InetAddress, b: InetAddress): Int =
        (b is Inet6Address).compareTo(a is Inet6Address)
}

/*
 * Ranks IPv4 addresses before any other address, and two of the same kind compare equal.
 */
package app.geo

import java.net.Inet4Address
import java.net.InetAddress

class Ipv4FirstComparator : Comparator<InetAddress> {
    override fun compare(a: InetAddress, b: InetAddress): Int =
        (b is Inet4Address).compareTo(a is Inet4Address)
}

/*
 * Resolves a hostname through the system resolver, then filters or stably reorders the addresses
 * by IP family according to preference. With fallbackToAll set, a filter that removes every
 * address gives way to the full unfiltered list.
 */
package app.geo

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import okhttp3.Dns

/**
 * 自定义域名解析器：按指定偏好排序或筛选 IPv4/IPv6 结果。
 *
 * ## 使用示例
 * ```kotlin
 * val dns = FamilyOrderedResolver(
 *     preference = FamilyOrderedResolver.Preference.Ipv4First,
 *     fallbackToAll = true,
 * )
 * ```
 */
class FamilyOrderedResolver(
    private val preference: Preference,
    private val fallbackToAll: Boolean = false,
) : Dns {

    override fun lookup(hostname: String): List<InetAddress> {
        val all = Dns.SYSTEM.lookup(hostname)

        val ret = sortByPreference(all)
        val primary = ret.toMutableList()
        // rest holds the addresses that filtering dropped. For Ipv4Only and a host with only IPv6
        // addresses, primary is empty and rest is the whole system list, which the fallback then
        // returns.
        val rest = all.filter { it !in primary }

        if (fallbackToAll && primary.isEmpty()) {
            primary.addAll(rest)
        }
        return primary
    }

    private fun sortByPreference(addresses: List<InetAddress>): List<InetAddress> =
        when (preference) {
            Preference.Unrestricted -> addresses
            Preference.Ipv4Only -> addresses.filterIsInstance<Inet4Address>()
            Preference.Ipv6Only -> addresses.filterIsInstance<Inet6Address>()
            Preference.Ipv4First -> addresses.sortedWith(Ipv4FirstComparator())
            Preference.Ipv6First -> addresses.sortedWith(Ipv6FirstComparator())
        }

    sealed class Preference {
        object Unrestricted : Preference()

        object Ipv4Only : Preference()

        object Ipv6Only : Preference()

        object Ipv6First : Preference()

        object Ipv4First : Preference()
    }
}

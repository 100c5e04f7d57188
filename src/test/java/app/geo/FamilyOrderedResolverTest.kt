package app.geo

import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetAddress

class FamilyOrderedResolverTest {
    @Test
    fun filtersByFamilyAndFallsBackToAll() {
        // IP literals resolve without a DNS query
        val v4 = InetAddress.getByName("127.0.0.1")
        assertEquals(listOf(v4), FamilyOrderedResolver(FamilyOrderedResolver.Preference.Ipv4Only).lookup("127.0.0.1"))
        assertEquals(emptyList<InetAddress>(), FamilyOrderedResolver(FamilyOrderedResolver.Preference.Ipv6Only).lookup("127.0.0.1"))
        assertEquals(listOf(v4), FamilyOrderedResolver(FamilyOrderedResolver.Preference.Ipv6Only, fallbackToAll = true).lookup("127.0.0.1"))
    }

    @Test
    fun familyFirstOrderIsStable() {
        val a4 = InetAddress.getByName("10.0.0.1")
        val b4 = InetAddress.getByName("10.0.0.2")
        val a6 = InetAddress.getByName("::2")
        val b6 = InetAddress.getByName("::3")
        val mixed = listOf(a6, a4, b6, b4)
        assertEquals(listOf(a4, b4, a6, b6), mixed.sortedWith(Ipv4FirstComparator()))
        assertEquals(listOf(a6, b6, a4, b4), mixed.sortedWith(Ipv6FirstComparator()))
    }
}

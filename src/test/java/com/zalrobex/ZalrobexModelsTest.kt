package com.zalrobex

import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.sdk.profile.PartnerNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class ZalrobexModelsTest {

    @Test
    fun temporalIdIsValidForItsPeriodFromCreation() {
        val created = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)
        val id = TemporalIdEntity().apply {
            ulid = "01HZX3K4T5Q6R7S8V9W0XYZABC"
            idRlp = "rlp-7"
            creationTimestamp = created
        }
        assertEquals("01HZX3K4T5Q6R7S8V9W0XYZABC", id.getId())
        assertEquals(created, id.getStartDate().millis)
        assertTrue(id.isValid())
        assertTrue(id.isValid(3))
        assertFalse(id.isValid(1))
        assertFalse(TemporalIdEntity().apply { creationTimestamp = System.currentTimeMillis() }.isValid(30))
    }

    @Test
    fun partnerNotificationParsesItsSerializationExactly() {
        assertEquals(PartnerNotification.Coverage, PartnerNotification.get("coverage"))
        assertEquals(PartnerNotification.Throughput, PartnerNotification.get("throughput"))
        assertEquals(PartnerNotification.None, PartnerNotification.get("Coverage"))
        assertEquals(PartnerNotification.None, PartnerNotification.get("push"))
    }
}

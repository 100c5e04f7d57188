package app.grouping

import app.entity.BaseEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class GroupingUtilsTest {

    private object Radio : BaseModel()
    private object Podcast : BaseModel()

    private data class Entry(val name: String, private val model: BaseModel) : BaseEntity {
        override fun getKey(): BaseModel = model
    }

    @Test
    fun groupsKeepFirstSeenKeyOrderAndListOrder() {
        val a = Entry("a", Podcast)
        val b = Entry("b", Radio)
        val c = Entry("c", Podcast)
        val grouped = GroupingUtils.groupByKey(listOf(a, b, c))
        assertEquals(listOf<Any>(Podcast, Radio), grouped.keys.toList())
        assertEquals(listOf(a, c), grouped[Podcast])
    }
}

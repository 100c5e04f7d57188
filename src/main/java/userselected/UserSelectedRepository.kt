package userselected

import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import com.garlano.mytuner.dataprovider.events.DataEvents
import dao.DaoSession
import dao.UserSelectedEntity
import history.StoreExtraAdapter

/**
 * The user's favourites and recents (user_selected_entities): favourites in the user's order (n_ord), recents
 * newest first.
 */
object UserSelectedRepository {
    @JvmStatic
    fun getFavorites(session: DaoSession, types: List<UserSelectedEntity.Type>): List<UserSelectedEntity> =
        select(session, UserSelectedEntity.Subtype.FAVORITE, types).sortedBy { it.n_ord ?: Int.MAX_VALUE }

    @JvmStatic
    fun getRecents(session: DaoSession, types: List<UserSelectedEntity.Type>): List<UserSelectedEntity> =
        // Two plays in the same millisecond: the later one (inserted last) comes first.
        select(session, UserSelectedEntity.Subtype.RECENT, types).asReversed().sortedByDescending { it.timestamp ?: 0L }

    @JvmStatic
    fun isFavorite(session: DaoSession, item: StoreExtraAdapter?): Boolean {
        if (item == null) return false
        return find(session, UserSelectedEntity.Subtype.FAVORITE, item).count() > 0
    }

    /** Adds [item] at the end of the favourites, or removes it (sends USER_SELECTED_UPDATE). */
    @JvmStatic
    fun setFavorite(session: DaoSession, item: StoreExtraAdapter, favorite: Boolean) {
        find(session, UserSelectedEntity.Subtype.FAVORITE, item).buildDelete().executeDeleteWithoutDetachingEntities()
        if (favorite) {
            val last = getFavorites(session, UserSelectedEntity.Type.values().toList()).maxOfOrNull { it.n_ord ?: 0 } ?: -1
            insert(session, UserSelectedEntity.Subtype.FAVORITE, item, last + 1)
        }
        DataEvents.send(DataEvents.USER_SELECTED_UPDATE)
    }

    /** Marks [item] as played now: it moves to the top of the recents (sends USER_SELECTED_UPDATE). */
    @JvmStatic
    fun addRecent(session: DaoSession, item: StoreExtraAdapter) {
        find(session, UserSelectedEntity.Subtype.RECENT, item).buildDelete().executeDeleteWithoutDetachingEntities()
        insert(session, UserSelectedEntity.Subtype.RECENT, item, 0)
        DataEvents.send(DataEvents.USER_SELECTED_UPDATE)
    }

    private fun insert(session: DaoSession, subtype: UserSelectedEntity.Subtype, item: StoreExtraAdapter, order: Int) {
        session.getGDAOUserSelectedEntityDao().insert(
            UserSelectedEntity(item.objectId, item.selectedEntityType.code, subtype.code, System.currentTimeMillis(), order)
        )
    }

    private fun find(session: DaoSession, subtype: UserSelectedEntity.Subtype, item: StoreExtraAdapter) =
        session.getGDAOUserSelectedEntityDao().queryBuilder().where(
            Properties.Id.eq(item.objectId), Properties.Type.eq(item.selectedEntityType.code), Properties.Subtype.eq(subtype.code)
        )

    @Suppress("UNCHECKED_CAST")
    private fun select(session: DaoSession, subtype: UserSelectedEntity.Subtype, types: List<UserSelectedEntity.Type>): List<UserSelectedEntity> {
        if (types.isEmpty()) return emptyList()
        return session.getGDAOUserSelectedEntityDao().queryBuilder()
            .where(Properties.Subtype.eq(subtype.code), Properties.Type.`in`(types.map { it.code }))
            .orderRaw("T.rowid")
            .list() as List<UserSelectedEntity>
    }
}

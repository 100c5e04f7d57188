/*
 * Function object that passes its list to the database DAO's findAll and returns whatever that
 * gives back.
 */
package app.data

import com.garlano.mytunerlib.TunesDatabase

class DatabaseListMapper(private val database: TunesDatabase) : (List<Any>) -> Any {

  override fun invoke(p1: List<Any>): Any {
    return database.dao.findAll(p1)
  }
}

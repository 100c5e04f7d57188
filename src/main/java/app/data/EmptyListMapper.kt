package app.data

/**
 * Ignores its input and always returns an empty list.
 */
object EmptyListMapper : (List<Any>) -> List<Any> {

  override fun invoke(p1: List<Any>): List<Any> {
    return emptyList()
  }
}

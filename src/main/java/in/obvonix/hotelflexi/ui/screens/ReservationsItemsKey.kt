package `in`.obvonix.hotelflexi.ui.screens

/**
 * Turns an item-based key function into an index-based one by passing `items[index]` to it.
 */
class ReservationsItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}

package `in`.obvonix.hotelflexi.ui.screens

/**
 * Turns an item-based content-type function into an index-based one by looking up `items[index]`.
 */
class ReservationsItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

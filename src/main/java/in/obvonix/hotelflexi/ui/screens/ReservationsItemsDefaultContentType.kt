package `in`.obvonix.hotelflexi.ui.screens

/**
 * Returns null for any item, so every item gets the same unspecified content type.
 */
object ReservationsItemsDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}

package `in`.obvonix.hotelflexi.ui.screens

import `in`.obvonix.hotelflexi.data.model.Invoice

/**
 * Lazy list key for invoice billing rows.
 */

class BillingItemsKeyAt(
    private val key: (Invoice) -> Any,
    private val items: List<Invoice>
) : (Int) -> Any {
    /**
     * Throws on an index outside the list captured at construction.
     */
    override fun invoke(index: Int) = key(items[index])
}

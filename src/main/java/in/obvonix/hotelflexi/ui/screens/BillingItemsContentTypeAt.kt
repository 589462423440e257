/*
 * Turns a per-invoice content-type function into an index lookup over the given invoice list.
 */
package `in`.obvonix.hotelflexi.ui.screens

import `in`.obvonix.hotelflexi.data.model.Invoice

class BillingItemsContentTypeAt(
    private val contentType: (Invoice) -> Any?,
    private val items: List<Invoice>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}

/*
 * Returns null for every invoice, so all rows get the same content type.
 */
package `in`.obvonix.hotelflexi.ui.screens

import `in`.obvonix.hotelflexi.data.model.Invoice

object BillingItemsDefaultContentType : (Invoice) -> Any? {
    override fun invoke(item: Invoice) = null
}

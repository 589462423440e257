/*
 * Shows the invoice list: two remembered states, the invoice list and a loading flag, are handed
 * to loadBillingInvoices once on entry, and the Scaffold body redraws from whatever those states
 * hold. A spinner stands in only until the first invoices arrive. After that the lazy list is
 * shown, with keys and content types from helper functions, and each row is drawn by the function
 * BillingItemContent returns.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.model.Invoice
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.backgroundLight
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.surfaceWhite
import `in`.obvonix.hotelflexi.ui.theme.textPrimary

/**
 * The Billing route: invoices through loadBillingInvoices, one row each by BillingItemContent.
 */
@Composable
fun BillingScreen(repository: HotelRepository) {
    // Plain remember, not rememberSaveable: leaving the Billing route or recreating the activity
    // drops the list, and the next entry loads it again.
    val invoices = remember { mutableStateOf<List<Invoice>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val context = LocalContext.current

    // Keyed on Unit, the load starts once per entry into composition and is not restarted by
    // recompositions; it is cancelled if the screen leaves composition first.
    LaunchedEffect(Unit) {
        loadBillingInvoices(repository, isLoading, invoices)
    }

    Scaffold(
        topBar = {
            Surface(color = surfaceWhite, shadowElevation = 2.dp, border = BorderStroke(1.dp, borderLight)) {
                Text(
                    text = "Invoices & Billing",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                )
            }
        },
        containerColor = backgroundLight
    ) { padding ->
        if (isLoading.value && invoices.value.isEmpty()) {
            // The spinner needs both conditions: a list that is already filled stays visible while
            // loading is still true, and a finished load with no invoices falls through to the
            // empty LazyColumn below.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandBlue)
            }
        } else {
            // Read once into list, so the count, keys, content types and rows all come from the
            // same list during this composition.
            val list = invoices.value
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items(
                    list.size,
                    BillingItemsKeyAt({ it.id }, list),
                    BillingItemsContentTypeAt(BillingItemsDefaultContentType, list)
                ) { index ->
                    // Called, not passed as the row lambda: the compiled class lacks the generic
                    // Function4 bridge that LazyColumn calls (AbstractMethodError on the first row).
                    BillingItemContent(list, context)(this, index)
                }
            }
        }
    }
}

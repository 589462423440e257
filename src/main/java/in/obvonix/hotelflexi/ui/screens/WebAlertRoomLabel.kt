/*
 * Renders a compact bold label that reads "Room " followed by the given room text, coloured rose
 * when urgent and brand blue otherwise.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `in`.obvonix.hotelflexi.ui.theme.BrandBlue
import `in`.obvonix.hotelflexi.ui.theme.StatusRoseText

@Composable
fun WebAlertRoomLabel(room: String, isUrgent: Boolean) {
    // Only isUrgent changes the styling; the padding, the 9 sp size and the bold weight stay the
    // same for every label.
    Text(
        text = "Room $room",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = if (isUrgent) StatusRoseText else BrandBlue,
        fontSize = 9.sp, fontWeight = FontWeight.Bold
    )
}

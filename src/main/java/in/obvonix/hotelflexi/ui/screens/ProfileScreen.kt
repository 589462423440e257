/*
 * Shows a read-only profile page built from the repository's session: three cards of label/value
 * rows (owner, property, account), then a sign-out button held at the bottom. Every row goes
 * through InfoRowItem, which puts an icon and a label on the left and the value on the right. The
 * value and the icon share one color per card: navy for owner, gold for property, green for
 * account. Nothing here edits data; the only action is sign-out, which clears the session first
 * and then calls the caller's onLogout.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.LockReset
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.accentGold
import `in`.obvonix.hotelflexi.ui.theme.backgroundLight
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.primaryNavy
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBg
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBorder
import `in`.obvonix.hotelflexi.ui.theme.statusRoseText
import `in`.obvonix.hotelflexi.ui.theme.successGreenText
import `in`.obvonix.hotelflexi.ui.theme.surfaceWhite
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    repository: HotelRepository,
    onLogout: () -> Unit
) {
    // Reads the session reference once per composition; the rows and the sign-out lambda below all
    // use this same object.
    val session = repository.session
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("My Profile", fontWeight = FontWeight.Bold, fontSize = 18.sp) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = surfaceWhite,
                    titleContentColor = textPrimary
                ),
                modifier = Modifier.border(width = 1.dp, color = borderLight)
            )
        },
        containerColor = backgroundLight
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // 1. Owner Details Card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = surfaceWhite),
                border = BorderStroke(1.dp, borderLight),
                elevation = CardDefaults.cardElevation(1.dp)
            ) {
                // Each card follows one pattern: a small spaced header, a 12dp gap, then rows
                // separated by dividers. Each divider has 8dp of padding above and below it.
                Column(modifier = Modifier.padding(18.dp)) {
                    // Caps label with 1sp letter spacing, set apart from the rows by textSecondary
                    // color.
                    Text(
                        text = "OWNER INFORMATION",
                        style = MaterialTheme.typography.labelSmall,
                        color = textSecondary,
                        letterSpacing = 1.sp
                    )
                    Spacer(Modifier.height(12.dp))
                    // The owner fields are passed straight through as strings, so whatever the
                    // session holds, including an empty value, shows as is.
                    InfoRowItem(Icons.Default.Person, "Owner Full Name", session.ownerName, primaryNavy)
                    // The divider padding gives 16dp of vertical space between rows on top of the
                    // 1-line rule itself.
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = borderLight)
                    InfoRowItem(Icons.Default.Phone, "Phone Number", session.ownerPhone, primaryNavy)
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = borderLight)
                    InfoRowItem(Icons.Default.LocationOn, "City / Area", session.city, primaryNavy)
                }
            }

            // 2. Property Details Card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = surfaceWhite),
                border = BorderStroke(1.dp, borderLight),
                elevation = CardDefaults.cardElevation(1.dp)
            ) {
                Column(modifier = Modifier.padding(18.dp)) {
                    // Same header style as the owner card; only the text and the row tint
                    // (accentGold) differ.
                    Text(
                        text = "PROPERTY SETUP",
                        style = MaterialTheme.typography.labelSmall,
                        color = textSecondary,
                        letterSpacing = 1.sp
                    )
                    Spacer(Modifier.height(12.dp))
                    // Property rows use accentGold for both the icon tint and the value text,
                    // which sets this card apart from the navy owner card.
                    InfoRowItem(Icons.Default.Home, "Hotel Name", session.hotelName, accentGold)
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = borderLight)
                    InfoRowItem(Icons.Default.Star, "Hotel Category", session.category, accentGold)
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = borderLight)
                    // Numeric counts are turned into text with toString, so a count of 0 shows as
                    // "0".
                    InfoRowItem(Icons.Default.Key, "Total Apartments", session.totalApartments.toString(), accentGold)
                    // No divider sits between the apartments and rooms rows, so the two counts
                    // read as one group under the same Key icon.
                    InfoRowItem(Icons.Default.Key, "Total Rooms", session.totalRooms.toString(), accentGold)
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = borderLight)
                    // The address row reuses the LocationOn icon from the owner city row, tinted
                    // gold here.
                    InfoRowItem(Icons.Default.LocationOn, "Hotel Address", session.address, accentGold)
                }
            }

            // 3. Account Information Card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = surfaceWhite),
                border = BorderStroke(1.dp, borderLight),
                elevation = CardDefaults.cardElevation(1.dp)
            ) {
                Column(modifier = Modifier.padding(18.dp)) {
                    // Header for the account card, built the same way as the two cards above it.
                    Text(
                        text = "ACCOUNT SECURITY",
                        style = MaterialTheme.typography.labelSmall,
                        color = textSecondary,
                        letterSpacing = 1.sp
                    )
                    Spacer(Modifier.height(12.dp))
                    // The PIN value is the fixed literal "****"; no PIN is read from the session.
                    InfoRowItem(Icons.Default.LockReset, "Current Login PIN", "****", successGreenText)
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), color = borderLight)
                    // The status text is a constant string and does not depend on any session
                    // field.
                    InfoRowItem(Icons.Default.AccountCircle, "Account Status", "Secure & Active", successGreenText)
                }
            }

            // The weighted spacer takes whatever vertical height the cards leave free, which
            // pushes the button to the bottom of the screen. When the cards use all the height,
            // the spacer gets none.
            Spacer(Modifier.weight(1f))

            // Quick Logout Button
            OutlinedButton(
                onClick = {
                    session.clearSession()
                    onLogout()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, statusRoseBorder),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = statusRoseBg,
                    contentColor = statusRoseText
                )
            ) {
                // The 18dp icon, a 6dp gap and bold 13sp text sit in the button's row content,
                // colored by the contentColor statusRoseText.
                Icon(Icons.Default.Logout, contentDescription = "Logout", modifier = Modifier.size(18.dp))
                // Horizontal gap between the logout icon and the "Sign Out" label.
                Spacer(Modifier.width(6.dp))
                Text("Sign Out", fontWeight = FontWeight.Bold, fontSize = 13.sp)
            }
        }
    }
}

/**
 * Draws one label/value line across the full width. SpaceBetween puts the icon and label group at
 * the start and the value at the end. The color argument tints both the icon and the value text,
 * while the label always uses textSecondary. For example, ("Hotel Name", session.hotelName,
 * accentGold) gives a gold house icon, a grey label and the hotel name in gold.
 */
@Composable
fun InfoRowItem(icon: ImageVector, label: String, value: String, color: Color) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row keeps the icon and label together, so SpaceBetween in the outer row treats
        // them as one start-aligned block.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The label doubles as the icon's contentDescription, so the icon is announced with
            // the same text.
            Icon(icon, contentDescription = label, modifier = Modifier.size(15.dp), tint = color)
            Spacer(Modifier.width(8.dp))
            Text(text = label, color = textSecondary, fontSize = 11.sp)
        }
        // The value is bold, 11sp and in the row color; the same font size as the label keeps both
        // sides on one line height.
        Text(
            text = value,
            color = color,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/*
 * Wraps OutlinedTextField in the shared search-box style: the caller's value and onValueChange
 * pass straight through, and only the look is fixed here. The modifier goes to the field itself,
 * so its width comes from the caller.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.surfaceLight
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

/**
 * Single-line search box with a leading search icon; the caller owns the text and supplies the
 * trailing slot (for example a clear button).
 */
@Composable
fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    trailing: @Composable () -> Unit = {}
) {
    // The field is fully controlled: an edit appears only once the caller feeds the new text back
    // as value. Focus changes only the border, to brandBlue, since both container colours are
    // surfaceLight. The icon has no content description, and the placeholder carries the meaning.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        placeholder = { Text(placeholder, color = textSecondary) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = textSecondary) },
        trailingIcon = trailing,
        singleLine = true,
        shape = RoundedCornerShape(size = 10.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textPrimary,
            unfocusedTextColor = textPrimary,
            focusedContainerColor = surfaceLight,
            unfocusedContainerColor = surfaceLight,
            focusedBorderColor = brandBlue,
            unfocusedBorderColor = borderLight
        )
    )
}

/*
 * Collects an email and password and hands them to repository.login inside a coroutine from
 * rememberCoroutineScope. It then calls onLoginSuccess or shows the failure text. Four remembered
 * states drive the form: the two fields, an optional error line, and a loading flag that disables
 * the button and swaps its label for a spinner while the call is pending.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.backgroundLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.statusRoseText
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

import kotlinx.coroutines.launch

/**
 * Staff sign-in (the Login route). Whatever the repository answers is shown: its error text on failure.
 */
@Composable
fun LoginScreen(repository: HotelRepository, onLoginSuccess: () -> Unit) {
    // These states use remember, so typed text and any error are lost if the activity is
    // recreated.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    // The scope belongs to this composable; if the screen leaves composition while a login is
    // pending, the coroutine is cancelled.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("HotelFlexi PMS", color = textPrimary, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
        Text("Sign in with your staff account", color = textSecondary, fontSize = 13.sp)
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            label = { Text("Email") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("Password") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth()
        )
        // Nothing is drawn while error is null, so the column closes up until a failure sets it.
        error?.let { Text(it, color = statusRoseText, fontSize = 12.sp) }
        Button(
            onClick = {
                scope.launch {
                    // Setting isLoading disables the button for the rest of the call, and clearing
                    // error removes the previous failure text before the new attempt.
                    isLoading = true
                    error = null
                    // Only the email is trimmed; the password is sent exactly as typed, so a stray
                    // space is part of it.
                    repository.login(email.trim(), password)
                        .onSuccess { onLoginSuccess() }
                        .onFailure { error = it.message ?: "Login failed" }
                    // Reached after either outcome, so a failed attempt enables the button again.
                    isLoading = false
                }
            },
            enabled = !isLoading,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = brandBlue)
        ) {
            // The button keeps its 48 dp height either way; the 20 dp spinner fits inside it.
            if (isLoading) {
                CircularProgressIndicator(color = Color.White, modifier = Modifier.size(20.dp))
            } else {
                Text("Sign In", fontWeight = FontWeight.Bold)
            }
        }
    }
}

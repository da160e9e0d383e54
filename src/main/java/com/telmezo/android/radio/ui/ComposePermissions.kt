/*
 * Turns a single runtime permission into a click handler for Compose code. It must be called
 * during composition, because it registers a result launcher and remembers the flag that shows the
 * rationale dialog. When invoked, the returned lambda runs the callback if the permission is
 * already granted, shows the rationale dialog if the system asks for one, or else launches the
 * system request. After a denial from the request, the app details settings screen is opened only
 * when no rationale should be shown.
 */
package com.telmezo.android.radio.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.ui.theme.ExtendedTheme

@Composable
fun requestPermissionHandler(
    permission: String,
    onPermissionGranted: () -> Unit,
    rationaleTitle: String,
    rationaleMessage: String
): () -> Unit {
    val context = LocalContext.current
    // Null when no Activity is found in the context chain or when it is not a BaseActivity; then a
    // denial is simply ignored and the rationale dialog is never offered.
    val activity = context.findActivity() as? BaseActivity
    val showRequestPermissionRationale = remember { mutableStateOf(false) }
    val futurePermissionResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted ->
            if (granted) {
                // Runs only when the system request itself returns granted; the already-granted
                // path is handled in the returned lambda.
                onPermissionGranted()
            } else if (activity != null) {
                val shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

                if (!shouldShowRequestPermissionRationale) {
                    // Permission permanently denied: open the app settings so the user can enable it
                    val intent =
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    // The package in this URI is a fixed string and is not read from the context.
                    val uri = Uri.parse("package:com.telmezo.android")
                    intent.data = uri

                    activity.startActivity(intent)
                }
            }
        }
    )

    // The flag is set only by the returned lambda, and every path out of the dialog (dismiss, OK,
    // Cancel) clears it, so the dialog shows at most once per invocation.
    if (showRequestPermissionRationale.value) {
        AlertDialog(
            onDismissRequest = {
                showRequestPermissionRationale.value = false;
            },
            confirmButton = {
                TextButton(onClick = {
                    futurePermissionResult.launch(permission)
                    showRequestPermissionRationale.value = false;
                }) {
                    Text(
                        stringResource(android.R.string.ok),
                        color = ExtendedTheme.colors.brandPrimary,
                    )
                }

            },
            dismissButton = {
                TextButton(onClick = {
                    showRequestPermissionRationale.value = false;
                }) {
                    Text(
                        stringResource(android.R.string.cancel),
                        color = ExtendedTheme.colors.brandPrimary,
                    )
                }
            },
            title = {
                Text(
                    text = rationaleTitle
                )
            },
            text = {
                Text(
                    text = rationaleMessage,
                )
            }
        )
    }

    // Checks run in order: already granted, then rationale needed, then a direct request, so a
    // granted permission never reaches the launcher.
    return {
        if (ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermissionGranted()
        } else if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permission
            )
        ) {
            showRequestPermissionRationale.value = true
        } else {
            // Also reached when activity is null, because the rationale check above short-circuits
            // on it.
            futurePermissionResult.launch(permission)
        }
    }
}

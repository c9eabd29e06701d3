package com.norlefen

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.core.content.ContextCompat

/**
 * The Dp is read as pixels and converted using the current density and font scale.
 */
@Composable
fun Dp.toSp() = with(LocalDensity.current) { toPx().toSp() }

@Composable
fun RequestPermission(
    permission: String,
    onGranted: () -> Unit,
    onNotGranted: () -> Unit
) {
    val context = LocalContext.current

    // Checked once when this enters composition, and onGranted runs once while the permission is
    // held; a permission granted through the launcher below calls onGranted from its callback.
    if (remember(permission) { ContextCompat.checkSelfPermission(context, permission) ==
        PackageManager.PERMISSION_GRANTED }) {
        LaunchedEffect(Unit) {
            onGranted()
        }
    } else {
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                onGranted()
            } else {
                onNotGranted()
            }
        }

        // Keyed on Unit, the request launches once when this branch enters composition, not on
        // each recomposition.
        LaunchedEffect(Unit) {
            launcher.launch(permission)
        }
    }
}

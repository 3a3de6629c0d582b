/*
 * Wraps the Material3 icon button so callers pass an ImageVector, a click callback and an
 * accessibility description, and get a single icon inside the clickable button.
 */
package com.example.carlosproducts.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Sample usage with a no-op click and 4 dp padding; the padding goes to the outer button, not the
 * icon.
 */
private val iconButtonDemo: @Composable () -> Unit = {
    IconButton(
        icon = Icons.Default.Add,
        onClick = {},
        contentDescription = "Demo",
        modifier = Modifier.padding(4.dp)
    )
}

/**
 * Material3 icon button showing one icon.
 */
@Composable
fun IconButton(
    icon: ImageVector,
    onClick: () -> Unit,
    contentDescription: String?,
    modifier: Modifier = Modifier
) {
    // The fully qualified name is needed because this function is also called IconButton, so an
    // unqualified call would resolve to itself.
    androidx.compose.material3.IconButton(onClick = onClick, modifier = modifier) {
        Icon(imageVector = icon, contentDescription = contentDescription)
    }
}

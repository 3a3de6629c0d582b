/*
 * Fills the upload button's row with a small spinner while an upload is running, and with an icon
 * and a label otherwise.
 */
package com.example.carlosproducts.ui.orderitemslist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.R

@Composable
fun RowScope.UploadButtonContent(screenUiState: ScreenUiState) {
    if (screenUiState.isUploading) {
        // A 24dp spinner with a 2dp stroke takes the place of both the icon and the text.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp
        )
    } else {
        // The same string is used as the icon's content description and as the visible label, and
        // the end padding spaces the icon from the text.
        Icon(
            imageVector = Icons.Filled.Upload,
            contentDescription = stringResource(R.string.upload_order_xml),
            modifier = Modifier.padding(end = 8.dp)
        )
        Text(stringResource(R.string.upload_order_xml))
    }
}

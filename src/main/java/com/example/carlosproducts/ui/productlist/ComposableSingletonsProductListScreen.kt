package com.example.carlosproducts.ui.productlist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.carlosproducts.R

/**
 * Fixed search and filter content. Each lambda reads only string resources, so one instance is
 * reused across recompositions.
 */
object `ComposableSingletons$ProductListScreenKt` {

    internal var lambda_1: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.search_products_placeholder))
    }

    internal var lambda_2: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Clear,
            contentDescription = stringResource(id = R.string.search_description)
        )
    }

    /**
     * Both filter buttons show the same List icon, so only the content description tells family
     * and group apart for accessibility services.
     */
    internal var lambda_3: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.List,
            contentDescription = stringResource(id = R.string.filter_family_description)
        )
    }

    internal var lambda_4: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.List,
            contentDescription = stringResource(id = R.string.filter_group_description)
        )
    }
}

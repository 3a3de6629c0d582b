package com.example.carlosproducts.ui.customer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.example.carlosproducts.R

/**
 * Classe em cache para os composables lambda em SideSlideWithSearch.kt.
 */
@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$SideSlideWithSearchKt` {
    /**
     * Shares the search placeholder string with the customer list, so editing it changes both
     * places.
     */
    internal val lambda_1: @Composable () -> Unit =
        composableLambdaInstance(
            1958065365,
            false
        ) @Composable {
            Text(text = stringResource(R.string.search_customer_placeholder))
        } as @Composable () -> Unit

    internal val lambda_2: @Composable () -> Unit =
        composableLambdaInstance(
            -704004202,
            false
        ) @Composable {
            // Icon descriptions come from resources and are resolved at composition in the current
            // locale.
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = stringResource(R.string.search_description)
            )
        } as @Composable () -> Unit

    internal val lambda_3: @Composable () -> Unit =
        composableLambdaInstance(
            -1067239857,
            false
        ) @Composable {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = stringResource(R.string.search_description)
            )
        } as @Composable () -> Unit

    /**
     * Same icon as lambda_3 but with a different description, so the two stay separate cached
     * instances.
     */
    internal val lambda_4: @Composable () -> Unit =
        composableLambdaInstance(
            594117681,
            false
        ) @Composable {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = stringResource(R.string.close_button)
            )
        } as @Composable () -> Unit
}

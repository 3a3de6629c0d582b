package com.example.carlosproducts.ui.customer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.example.carlosproducts.R

/**
 * Classe em cache para os composables lambda em CustomerListScreen.kt.
 */
@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$CustomerListScreenKt` {
    /**
     * None of these lambdas capture values, so each slot reuses one cached instance across
     * recompositions.
     */
    internal val lambda_1: @Composable () -> Unit =
        composableLambdaInstance(
            1306271447,
            false
        ) @Composable {
            // Reuses the add-customer title as the icon description, so editing that string also
            // changes what accessibility services read here.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = stringResource(R.string.add_customer_title)
            )
        } as @Composable () -> Unit

    internal val lambda_2: @Composable () -> Unit =
        composableLambdaInstance(
            -1132813811,
            false
        ) @Composable {
            // Uses the same placeholder string as the side search panel, so changing it affects
            // both.
            Text(text = stringResource(R.string.search_customer_placeholder))
        } as @Composable () -> Unit

    // Conteúdo do botão de confirmar (escopo de Row)
    internal val lambda_3: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            357840387,
            false,
            @Composable fun RowScope.() {
                // The cast target must stay the same as the property type, including the RowScope
                // receiver, or the declaration no longer compiles.
                Text(text = stringResource(R.string.confirm_button))
            }
        ) as @Composable RowScope.() -> Unit

    // Conteúdo do botão de cancelar (escopo de Row)
    internal val lambda_4: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -253428671,
            false,
            @Composable fun RowScope.() {
                Text(text = stringResource(R.string.cancel_button))
            }
        ) as @Composable RowScope.() -> Unit

    internal val lambda_5: @Composable () -> Unit =
        composableLambdaInstance(
            1669349487,
            false
        ) @Composable {
            Text(text = stringResource(R.string.update_location_dialog_title))
        } as @Composable () -> Unit
}

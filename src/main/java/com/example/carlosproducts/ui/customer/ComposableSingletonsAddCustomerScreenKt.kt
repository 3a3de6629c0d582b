package com.example.carlosproducts.ui.customer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.example.carlosproducts.R

/**
 * Classe em cache para os composables lambda em AddCustomerScreen.kt.
 */
@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$AddCustomerScreenKt` {
    /**
     * Captures no values, so one shared instance can serve every composition of this screen
     * instead of being rebuilt.
     */
    internal val lambda_1: @Composable () -> Unit =
        composableLambdaInstance(
            839500317,
            false
        ) @Composable {
            // stringResource reads the current configuration, so the title follows the active
            // locale when recomposed.
            Text(text = stringResource(R.string.add_customer_title))
        } as @Composable () -> Unit

    internal val lambda_2: @Composable () -> Unit =
        composableLambdaInstance(
            -1676121028,
            false
        ) @Composable {
            // Draws only the icon; the click action is not part of this lambda.
            Icon(imageVector = Icons.Default.Close, "Close")
        } as @Composable () -> Unit

    internal val lambda_3: @Composable () -> Unit =
        composableLambdaInstance(
            535060734,
            false
        ) @Composable {
            Text(text = stringResource(R.string.company_name_label))
        } as @Composable () -> Unit

    internal val lambda_4: @Composable () -> Unit =
        composableLambdaInstance(
            1267225141,
            false
        ) @Composable {
            Text(text = stringResource(R.string.nif_label))
        } as @Composable () -> Unit

    // Conteúdo do botão de guardar (escopo de Row)
    internal val lambda_5: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            -108669740,
            false,
            @Composable fun RowScope.() {
                // The cast target must match the property's RowScope receiver type, or the
                // declaration no longer compiles.
                Text(text = stringResource(R.string.save_button))
            }
        ) as @Composable RowScope.() -> Unit
}

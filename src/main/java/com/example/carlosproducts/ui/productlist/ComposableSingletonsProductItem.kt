package com.example.carlosproducts.ui.productlist

import android.icu.math.BigDecimal
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.example.carlosproducts.R
import com.example.carlosproducts.data.product.Product
import java.time.LocalDateTime

/**
 * Each member is composable content that captures no local state and reads only string resources
 * and the theme, so one shared instance can serve every call site.
 */
object `ComposableSingletons$ProductItemKt` {

    /**
     * The RowScope receiver fits these lambdas to Row-based slots such as button content. The ones
     * without a receiver fit plain slots like a dialog title.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.close_button))
    }

    internal var lambda_2: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.product_details_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
    }

    internal var lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.confirm_button))
    }

    internal var lambda_4: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.cancel_button))
    }

    internal var lambda_5: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.select_discount_title))
    }

    // Pré-visualização de um produto de exemplo
    internal var lambda_6: @Composable () -> Unit = {
        val sampleProduct = Product(
            productId = 2,
            productCode = 102,
            productName = "Carvalhelhos S/Gas 0.33L Pet cx 24",
            productNameSearch = "sumollata",
            productPrice = BigDecimal(10.02),
            discountPrice = BigDecimal(0.23),
            productBarCode = "",
            productImageSO = "",
            productBrand = "Olqd Brand",
            productLabel = "LATA",
            boxQt = 24,
            productSyncDateTime = LocalDateTime.now(),
            productState = "ACTIVE",
            productDeposit = 0,
        )
        ProductItemSmall(
            sampleProduct,
            0,
            0,
            BigDecimal(0),
            Modifier,
            onSetQuantity = { _, _ -> },
        ) { _, _ -> }
    }
}

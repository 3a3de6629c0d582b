/*
 * Lists the home tabs, each with a title string plus the icons shown when it is selected and
 * unselected. The shell sizes its pager from the entry count and scrolls to a tab by its ordinal,
 * so reordering the entries reorders the pages.
 */
package com.example.carlosproducts

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.List
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The shell's tabs; the declaration order is the pager's page order.
 */
enum class HomeTabs(
    @StringRes val titleRes: Int,
    val selectedIcon: ImageVector,
    val unSelectedIcon: ImageVector,
) {
    Products(R.string.tab_produtos, Icons.Filled.List, Icons.Outlined.List),
    Favourites(R.string.tab_favoritos, Icons.Filled.Favorite, Icons.Outlined.FavoriteBorder),
    /**
     * Shop's ordinal, 2, is the page the menu's cart item scrolls to.
     */
    Shop(R.string.tab_shop, Icons.Filled.ShoppingCart, Icons.Outlined.ShoppingCart),
}

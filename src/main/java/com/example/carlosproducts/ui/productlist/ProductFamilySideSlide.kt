/*
 * Shows a slide-in side panel of product family names over a dimmed backdrop. The family list is
 * sorted, then shown under a fixed "Todas" row. Tapping any row reports the choice through
 * onFamilySelected and then calls onClose, while tapping the backdrop only calls onClose. The
 * caller owns visible, so the panel hides only when the caller changes it.
 */
package com.example.carlosproducts.ui.productlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.text.Collator
import java.util.Locale

// Primary strength ignores accents and case when ordering family names.
private val ptCollator: Collator = Collator.getInstance(Locale("pt", "PT")).apply { strength = Collator.PRIMARY }

@Composable
fun ProductFamilySideSlide(
    visible: Boolean,
    onClose: () -> Unit,
    families: List<String>,
    onFamilySelected: (String?) -> Unit,
    topPadding: PaddingValues
) {
    // The sort is recomputed only when families changes. With primary strength, "abade" sorts
    // before "Ávila" because b precedes v. Names differing only by accent or case compare equal,
    // and the stable sort keeps them in their input order.
    val sortedFamilies = remember(families) { families.sortedWith { o1, o2 -> ptCollator.compare(o1, o2) } }
    // Offsets of minus the full width make the panel enter from the left edge and leave the same
    // way.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(initialOffsetX = { -it }),
        exit = slideOutHorizontally(targetOffsetX = { -it })
    ) {
        // This full-screen backdrop closes the panel on a tap. The top padding is applied after
        // the click handler, so the strip it leaves still counts as backdrop.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable { onClose() }
                .padding(top = topPadding.calculateTopPadding())
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .width(250.dp)
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable(enabled = false) {}
                    .padding(16.dp)
            ) {
                Text(
                    "Escolher Fam\u00edlia",
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                HorizontalDivider()
                LazyColumn {
                    item {
                        // This row passes null instead of a family name and always appears above
                        // the sorted names.
                        Text(
                            "Todas",
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The selection is reported before closing, so the caller receives
                                // the choice before onClose runs.
                                onFamilySelected(null)
                                onClose()
                            }.padding(vertical = 8.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        HorizontalDivider()
                    }
                    // Items have no key, so they are tracked by position, and a duplicate name
                    // gets its own row.
                    items(sortedFamilies) { family ->
                        Text(
                            family,
                            modifier = Modifier.fillMaxWidth().clickable {
                                // The name reported is the same string shown in the row.
                                onFamilySelected(family)
                                onClose()
                            }.padding(vertical = 8.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}

/*
 * Builds the home screen as one composable. It shows a column with an optional customer header, a
 * pager of tab pages and a tab row, with three side panels, a voice button and a voice
 * confirmation dialog laid over it. Every piece of screen state comes in through the constructor
 * as State or MutableState holders owned by the caller. The composition reads those holders, and
 * the callbacks write to them, so opening a panel or choosing a customer, family or group is
 * visible to any other code holding the same holders. The voice dialog stays up while
 * rawVoiceTranscript holds a value and is removed when dismissing sets it back to null.
 */
package com.example.carlosproducts

import android.Manifest
import android.content.Context
import android.location.Location
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.data.ActiveOrderScreenState
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.product.GroupFamily
import com.example.carlosproducts.ui.components.VoiceOrderDialog
import com.example.carlosproducts.ui.customer.CustomerViewModel
import com.example.carlosproducts.ui.customer.SideSlideWithSearch
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.productlist.ProductFamilySideSlide
import com.example.carlosproducts.ui.productlist.ProductGroupSideSlide
import com.example.carlosproducts.util.UiEvent
import com.example.carlosproducts.util.hasLocationPermission
import com.example.carlosproducts.util.VoiceOrderItem
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every field is a state holder or a dependency, not a snapshot of a value, so reading .value
 * inside invoke makes the screen recompose when the caller changes it. selectedTabIndex must stay
 * a valid index into HomeTabs.entries, because invoke indexes that list directly in two places and
 * an index out of range throws.
 */
internal class MainScreenBody(
    private val isSideSlideOpen: MutableState<Boolean>,
    private val uiSelectedCustomer: MutableState<Customer?>,
    private val isProductFamilySideSlideOpen: MutableState<Boolean>,
    private val selectedProductFamily: MutableState<String?>,
    private val selectedProductGroup: MutableState<String?>,
    private val isProductGroupSideSlideOpen: MutableState<Boolean>,
    private val selectedTabIndex: State<Int>,
    private val launchVoiceSearch: () -> Unit,
    private val orderLineViewModel: OrderLineViewModel,
    private val favCodes: Set<Int>,
    private val pagerState: PagerState,
    private val detailedActiveOrderState: State<ActiveOrderScreenState>,
    private val customerViewModel: CustomerViewModel,
    private val context: Context,
    private val fusedLocationClient: FusedLocationProviderClient,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val onNavigate: (UiEvent.Navigate) -> Unit,
    private val scope: CoroutineScope,
    private val customers: State<List<Customer?>>,
    private val productFamilies: State<List<String?>>,
    private val distinctGroupsAndFamilies: State<List<GroupFamily>>,
    private val rawVoiceTranscript: MutableState<String?>,
    private val voiceMatchedItems: MutableState<List<VoiceOrderItem>>,
) {
    /**
     * Declared as operator invoke so the caller can write body(innerPadding). innerPadding insets
     * the column and is also passed to each side panel as topPadding. Choosing a family also
     * clears selectedProductGroup, because a group chosen under the old family may not belong to
     * the new one; choosing a group leaves the family as it is.
     */
    @Composable
    operator fun invoke(
        innerPadding: PaddingValues,
    ) {
        // Keyed only on orderLineViewModel, so the pager content is built once per view model
        // instance and reused across recompositions. It holds the same MutableState objects, so
        // value changes still reach it, but a new holder instance passed alongside the same view
        // model would not replace the remembered one.
        val pagerContent = remember(orderLineViewModel) {
            // The arguments are passed by position, so their order must match the
            // MainScreenPagerContent constructor. Two of them are Boolean holders and two are
            // String holders, so swapping either pair would still compile.
            MainScreenPagerContent(
                onNavigate, isProductFamilySideSlideOpen, isProductGroupSideSlideOpen, orderLineViewModel,
                selectedProductFamily, selectedProductGroup, uiSelectedCustomer,
            )
        }
        // Main content area
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The header takes its natural height, the pager's weight(1.0f) takes whatever height
            // is left, and the tab row sits last at the bottom. The Box draws its later children
            // above the column, so the side panels, the button and the dialog overlay it in that
            // order.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            ) {
                // Customer header — only on the Products and Favourites tabs
                if (HomeTabs.entries[selectedTabIndex.value] == HomeTabs.Products ||
                    HomeTabs.entries[selectedTabIndex.value] == HomeTabs.Favourites
                ) {
                    // The header shows the customer from detailedActiveOrderState, not
                    // uiSelectedCustomer. The search button clears the filter and toggles the search
                    // panel, so tapping it while the panel is open closes it instead of opening it.
                    CustomerHeaderCard(
                        customer = detailedActiveOrderState.value.customer,
                        onSearchByNameClick =
                            {
                                customerViewModel.clearCustomerFilter()
                                isSideSlideOpen.value = !isSideSlideOpen.value
                            },
                        onNearbyCustomersClick =
                            {
                                requestNearbyCustomers(
                                    context,
                                    fusedLocationClient,
                                    locationPermissionLauncher,
                                    customerViewModel,
                                    isSideSlideOpen,
                                )
                            },
                    )
                }

                // Swipeable pager + tab row
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth().weight(1.0f),
                ) { page ->
                    // Pages follow HomeTabs.entries: Products, Favourites, Shop.
                    with(pagerContent) { invoke(page) }
                }

                // MainScreenTabsContent is built and then called at once with the trailing (). A
                // new instance is made on every recomposition of the row, since nothing remembers
                // it.
                TabRow(
                    selectedTabIndex = selectedTabIndex.value,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // One tab is drawn per HomeTabs entry. A tap scrolls the pager; the highlight
                    // follows selectedTabIndex.
                    MainScreenTabsContent(selectedTabIndex, scope, pagerState)()
                }
            }

            // Customer search side-panel — slides in from the LEFT
            SideSlideWithSearch(
                isOpen = isSideSlideOpen.value,
                onClose = { isSideSlideOpen.value = false },
                customers = customers.value,
                onCustomerSelected = {
                    uiSelectedCustomer.value = it
                    orderLineViewModel.onCustomerSelected(it)
                    isSideSlideOpen.value = false
                },
                topPadding = innerPadding,
            )

            // Product family side-slide from RIGHT
            ProductFamilySideSlide(
                visible = isProductFamilySideSlideOpen.value,
                onClose = { isProductFamilySideSlideOpen.value = false },
                families = productFamilies.value.filterNotNull(),
                onFamilySelected = { familyName ->
                    selectedProductFamily.value = familyName
                    isProductFamilySideSlideOpen.value = false
                    selectedProductGroup.value = null
                },
                topPadding = innerPadding,
            )

            // Product group side-slide from RIGHT
            ProductGroupSideSlide(
                visible = isProductGroupSideSlideOpen.value,
                onClose = { isProductGroupSideSlideOpen.value = false },
                distinctGroupsAndFamilies = distinctGroupsAndFamilies.value,
                selectedFamily = selectedProductFamily.value,
                onGroupSelected = { groupName ->
                    selectedProductGroup.value = groupName
                    isProductGroupSideSlideOpen.value = false
                },
                topPadding = innerPadding,
            )

            // Floating Voice FAB — Products and Favourites tabs
            if (HomeTabs.entries[selectedTabIndex.value] != HomeTabs.Shop) {
                // Shown for every tab except Shop, which given the page order means Products and
                // Favourites. It is aligned to the Box, which has no innerPadding, so the 76 dp
                // bottom padding is measured from the screen's bottom edge and not from the bottom
                // of the tab row.
                FloatingActionButton(
                    onClick = { launchVoiceSearch() },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 76.dp),
                    shape = CircleShape,
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = Color.White,
                ) {
                    // The content description is the label screen readers announce for the button,
                    // since the icon carries no text.
                    Icon(
                        imageVector = Icons.Default.Mic,
                        contentDescription = "Dicte tu pedido",
                    )
                }
            }

            // Voice Order confirmation dialog
            rawVoiceTranscript.value?.let { transcript ->
                VoiceOrderDialog(
                    rawTranscript = transcript,
                    matchedItems = voiceMatchedItems.value,
                    orderLineViewModel = orderLineViewModel,
                    favouriteProductCodes = favCodes,
                    onDismissRequest = { rawVoiceTranscript.value = null },
                )
            }
        }
    }

    // Filters customers around the last known location, or asks for the location permission first
    private fun requestNearbyCustomers(
        context: Context,
        fusedLocationClient: FusedLocationProviderClient,
        locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
        customerViewModel: CustomerViewModel,
        isSideSlideOpen: MutableState<Boolean>,
    ) {
        // The permission is checked again on every tap, so a grant or revoke made since the last
        // tap is picked up without any stored flag.
        if (hasLocationPermission(context)) {
            // lastLocation returns the provider's cached fix asynchronously and may give null.
            // Only a success listener is attached, so a failed task and a null location both end
            // with no filter applied and the panel left as it was.
            fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    // The radius argument is the fixed value 100.0f. Its unit and how it is
                    // compared against each customer are decided inside filterCustomersByDistance.
                    customerViewModel.filterCustomersByDistance(location, 100.0f)
                    // Unlike the header's search button, this sets the panel open instead of
                    // toggling it, and it does not clear the filter. The panel therefore opens
                    // showing only the customers that passed the distance filter, even if it was
                    // already open.
                    isSideSlideOpen.value = true
                }
            }
        } else {
            // Launching the request does not fetch a location. The grant result goes to the
            // launcher's own callback, so the nearby filter runs here only on a later tap once
            // permission is held. Both are asked, as recent Android ignores a request for fine alone.
            locationPermissionLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
    }
}

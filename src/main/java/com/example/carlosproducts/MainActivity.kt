/*
 * Sets up the activity's Compose content: a NavHost holding login, the first sync, the tabbed
 * shell and the menu's screens, most of them inside a top bar with a back arrow. The start route
 * and every goTo check the injected preferences. A blank username starts at login, and the shell
 * route is redirected to initial_sync until the first sync is done. Shell connects the view models
 * to the pager body, the overflow menu, voice ordering through speech recognition, order
 * snackbars, logout navigation and a dialog for the first combo whose reward is pending.
 */
package com.example.carlosproducts

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.ui.changepassword.ChangePasswordScreen
import com.example.carlosproducts.ui.compensation.CompensationScreen
import com.example.carlosproducts.ui.customer.CustomerListScreen
import com.example.carlosproducts.ui.customer.CustomerViewModel
import com.example.carlosproducts.ui.favourites.FavouritesViewModel
import com.example.carlosproducts.ui.initialsync.InitialSyncScreen
import com.example.carlosproducts.ui.initialsync.InitialSyncViewModel
import com.example.carlosproducts.ui.login.LoginScreen
import com.example.carlosproducts.ui.login.LoginViewModel
import com.example.carlosproducts.ui.login.LogoutDialog
import com.example.carlosproducts.ui.orderitemslist.OrderLineViewModel
import com.example.carlosproducts.ui.orderlist.OrderListScreen
import com.example.carlosproducts.ui.productlist.ProductListUiState
import com.example.carlosproducts.ui.productlist.ProductViewModel
import com.example.carlosproducts.ui.promocoes.PromocoesScreen
import com.example.carlosproducts.ui.theme.CarlosProductsTheme
import com.example.carlosproducts.util.UiEvent
import com.example.carlosproducts.util.VoiceOrderItem
import com.example.carlosproducts.util.VoiceOrderParser
import com.google.android.gms.location.LocationServices
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Hosts the app's navigation: login, the first sync, the shell with its tabs, and the screens of
 * the shell's menu.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Already set when setContent runs, because the base class injects while super.onCreate is
     * running. routeFor and the start route both read it.
     */
    @Inject lateinit var userPrefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CarlosProductsTheme {
                AppNavigation(rememberNavController())
            }
        }
    }

    /** A blank "username" starts at login; a user whose first sync is not done goes to it first. */
    private fun routeFor(route: String): String =
        if (route == "shell" && !userPrefs.getBoolean(InitialSyncViewModel.KEY_FIRST_SYNC_DONE, false)) "initial_sync"
        else route

    /**
     * popUpTo(0) with inclusive clears the whole back stack, so after login, sync or logout the
     * back button cannot return to the earlier flow. Because the route passes through routeFor,
     * goTo("shell") lands on initial_sync until the first-sync flag is true.
     */
    private fun NavHostController.goTo(route: String) = navigate(routeFor(route)) {
        popUpTo(0) { inclusive = true }
    }

    @Composable
    private fun AppNavigation(navController: NavHostController) {
        // remember computes the start route once and keeps it across recompositions. Later moves
        // between flows go through goTo, not through the start destination.
        val start = remember {
            if (userPrefs.getString("username", null).isNullOrBlank()) "login" else routeFor("shell")
        }
        // Routes are plain strings. Every route passed to goTo or navigate, including those from
        // the screens' onNavigate and LoginViewModel's events, must match one declared here.
        NavHost(navController = navController, startDestination = start) {
            composable("login") { LoginScreen(onNavigate = { navController.goTo(it) }) }
            composable("initial_sync") { InitialSyncScreen(onNavigate = { navController.goTo(it) }) }
            composable("shell") { Shell(navController) }
            composable("customers") {
                // Here the customer list is only for browsing: its click callback does nothing.
                SubScreen(R.string.menu_cliente, navController) { CustomerListScreen(onCustomerClick = {}) }
            }
            composable("orders") {
                SubScreen(R.string.menu_encomendas, navController) {
                    // Plain navigate keeps the order list on the back stack, unlike goTo, which
                    // clears it.
                    OrderListScreen(onNavigate = { navController.navigate(it.route) })
                }
            }
            composable("promotions") {
                SubScreen(R.string.menu_promocoes, navController) { PromocoesScreen(onNavigateUp = { navController.popBackStack() }) }
            }
            composable("compensation") {
                SubScreen(R.string.menu_compensacoes, navController) { CompensationScreen() }
            }
            // Drawn without SubScreen because this screen has its own back arrow and title row.
            composable("change_password") {
                ChangePasswordScreen(onNavigateUp = { navController.popBackStack() })
            }
        }
    }

    /**
     * Wraps a menu screen in a top bar with the given title. The back arrow pops the back stack,
     * and the inner padding keeps the content below the bar.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SubScreen(titleRes: Int, navController: NavHostController, content: @Composable () -> Unit) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(titleRes)) },
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.close_button))
                        }
                    }
                )
            }
        ) { innerPadding ->
            androidx.compose.foundation.layout.Box(Modifier.padding(innerPadding)) { content() }
        }
    }

    /**
     * Builds the tabbed home screen. Its UI state lives in remembered values that MainScreenBody
     * reads and writes. OrderLineViewModel is scoped to the activity, not to the shell's
     * back-stack entry, so the active order survives when goTo clears and rebuilds the shell. The
     * other view models belong to this entry.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Shell(navController: NavHostController) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val orderLineViewModel: OrderLineViewModel = hiltViewModel(this@MainActivity)
        val customerViewModel: CustomerViewModel = hiltViewModel()
        val productViewModel: ProductViewModel = hiltViewModel()
        val favouritesViewModel: FavouritesViewModel = hiltViewModel()
        val loginViewModel: LoginViewModel = hiltViewModel()

        val isSideSlideOpen = remember { mutableStateOf(false) }
        val uiSelectedCustomer = remember { mutableStateOf<Customer?>(null) }
        val isProductFamilySideSlideOpen = remember { mutableStateOf(false) }
        val selectedProductFamily = remember { mutableStateOf<String?>(null) }
        val selectedProductGroup = remember { mutableStateOf<String?>(null) }
        val isProductGroupSideSlideOpen = remember { mutableStateOf(false) }
        val rawVoiceTranscript = remember { mutableStateOf<String?>(null) }
        val voiceMatchedItems = remember { mutableStateOf<List<VoiceOrderItem>>(emptyList()) }
        // One pager page per HomeTabs entry, three pages in total.
        val pagerState = rememberPagerState { HomeTabs.entries.size }
        // derivedStateOf makes readers of the index recompose only when the page number changes,
        // not on every scroll frame.
        val selectedTabIndex = remember { derivedStateOf { pagerState.currentPage } }
        val detailedActiveOrderState = orderLineViewModel.activeOrderScreenState.collectAsStateWithLifecycle()
        val customers = customerViewModel.filteredCustomers.collectAsStateWithLifecycle()
        val productFamilies = productViewModel.productFamilies.collectAsStateWithLifecycle()
        val distinctGroupsAndFamilies = productViewModel.distinctGroupsAndFamilies.collectAsStateWithLifecycle()
        val productListState by productViewModel.productListState.collectAsStateWithLifecycle()
        val favouriteProducts by favouritesViewModel.favouriteProducts.observeAsState()
        // Rebuilt on each recomposition. While the LiveData has not emitted, favouriteProducts is
        // null and the set is empty.
        val favCodes = favouriteProducts.orEmpty().map { it.code }.toSet()
        val snackbarHostState = remember { SnackbarHostState() }
        var menuOpen by remember { mutableStateOf(false) }

        // Takes the first recognition result. A cancelled result, or one without text, leaves the
        // earlier transcript and matches unchanged. Products are matched only once the list is
        // ProductListUiState.Success; before that the parser gets an empty list. The intent
        // launched in launchVoiceSearch asks for free-form speech in pt-PT.
        val voiceLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val transcript = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            if (result.resultCode == Activity.RESULT_OK && transcript != null) {
                val products = (productListState as? ProductListUiState.Success)?.products.orEmpty()
                voiceMatchedItems.value = VoiceOrderParser.parseVoiceCommand(transcript, products, favCodes)
                rawVoiceTranscript.value = transcript
            }
        }
        // The callback ignores the grant result.
        val locationPermissionLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

        // Keyed on the selected customer, so the favourites view model hears every change of
        // selection, including a change back to null.
        LaunchedEffect(uiSelectedCustomer.value) { favouritesViewModel.onCustomerSelected(uiSelectedCustomer.value) }
        // collect never returns while the shell is shown, so the snackbar collector runs in a
        // child launch. Collected in sequence, the login events would never be reached. Both stop
        // when the shell leaves composition.
        LaunchedEffect(Unit) {
            launch { orderLineViewModel.uiEvent.collect { if (it is UiEvent.ShowSnackbar) snackbarHostState.showSnackbar(it.message) } }
            loginViewModel.navigationEvent.collect { navController.goTo(it) }
        }

        // MainScreenBody receives the shell's state and returns something called at once with the
        // scaffold's inner padding.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.app_name)) },
                    actions = {
                        IconButton(onClick = { menuOpen = true }) {
                            Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.menu_description))
                        }
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            // Each item closes the menu before running its action. The cart item
                            // scrolls the pager to Shop instead of navigating. Its trailing Unit
                            // makes every action a () -> Unit, so all the pairs fit one list type.
                            listOf(
                                R.string.menu_carrinho to { scope.launch { pagerState.animateScrollToPage(HomeTabs.Shop.ordinal) }; Unit },
                                R.string.menu_cliente to { navController.navigate("customers") },
                                R.string.menu_encomendas to { navController.navigate("orders") },
                                R.string.menu_promocoes to { navController.navigate("promotions") },
                                R.string.menu_compensacoes to { navController.navigate("compensation") },
                                R.string.menu_mudar_palavra_passe to { navController.navigate("change_password") },
                                R.string.logout_dialog_title to { loginViewModel.onShowLogoutDialog() },
                            ).forEach { (label, action) ->
                                DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = { menuOpen = false; action() })
                            }
                        }
                    }
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) }
        ) { innerPadding ->
            MainScreenBody(
                isSideSlideOpen = isSideSlideOpen,
                uiSelectedCustomer = uiSelectedCustomer,
                isProductFamilySideSlideOpen = isProductFamilySideSlideOpen,
                selectedProductFamily = selectedProductFamily,
                selectedProductGroup = selectedProductGroup,
                isProductGroupSideSlideOpen = isProductGroupSideSlideOpen,
                selectedTabIndex = selectedTabIndex,
                launchVoiceSearch = {
                    voiceLauncher.launch(
                        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.forLanguageTag("pt-PT").toLanguageTag())
                    )
                },
                orderLineViewModel = orderLineViewModel,
                favCodes = favCodes,
                pagerState = pagerState,
                detailedActiveOrderState = detailedActiveOrderState,
                customerViewModel = customerViewModel,
                context = context,
                fusedLocationClient = remember { LocationServices.getFusedLocationProviderClient(context) },
                locationPermissionLauncher = locationPermissionLauncher,
                onNavigate = { navController.navigate(it.route) },
                scope = scope,
                customers = customers,
                productFamilies = productFamilies,
                distinctGroupsAndFamilies = distinctGroupsAndFamilies,
                rawVoiceTranscript = rawVoiceTranscript,
                voiceMatchedItems = voiceMatchedItems,
            )(innerPadding)
        }
        // Placed outside the scaffold. The menu's logout item calls onShowLogoutDialog on this
        // same loginViewModel.
        LogoutDialog(loginViewModel)

        // A combo whose threshold the order has reached offers its reward until it is picked or skipped.
        val comboProgress = orderLineViewModel.comboProgress.collectAsStateWithLifecycle()
        // Only the first pending combo gets a dialog. Another one shows once this combo is no
        // longer first in the list.
        val pendingRewards by orderLineViewModel.combosWithPendingRewards.collectAsStateWithLifecycle()
        pendingRewards.firstOrNull()?.let { combo ->
            val comboProducts = remember(combo.combo.id) { mutableStateOf<List<Product>>(emptyList()) }
            // Fills the list with the first value the repository flow emits for the eligible
            // product codes.
            LaunchedEffect(combo.combo.id) {
                comboProducts.value = orderLineViewModel.productRepository
                    .getProductsByCodes(combo.eligibleProducts.map { it.productCode }).first()
            }
            // Dismissing the dialog, by back press or a tap outside, skips this combo's reward.
            Dialog(onDismissRequest = { orderLineViewModel.onSkipReward(combo.combo.id) }) {
                // The card grows with its content but never beyond 520 dp.
                Card(Modifier.fillMaxWidth().heightIn(max = 520.dp)) {
                    BonusRewardCardContent(combo, comboProducts, detailedActiveOrderState, comboProgress, orderLineViewModel)
                }
            }
        }
    }
}

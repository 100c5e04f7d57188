/*
 * Hosts the app's main screen: a bottom navigation bar bound to a navigation controller, handling
 * of incoming intents, and a media browser connection that is open only between onStart and
 * onStop. Intents are routed to a tab, a search, a podcast screen or station playback. Podcast and
 * station links are resolved by the view model and each is read by an observer that removes itself
 * after the first value. A station starts at once if the media controller is ready, or else when
 * the connection callback fires; both paths go through sendPlaybackStats, which clears the pending
 * link. Consent results decide between onboarding, the consent form or nothing, and both consent
 * updates and finished onboarding end in initialize. In onCreate, binding must be set first, and
 * the bottom menu must be pruned before setupNavigation takes its first item as the start
 * destination.
 */
package com.tordato.countryradios.screens.main

import app.analytics.AnalyticsEvents
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.iterator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import banners.BannerAdManager
import broadcasts.LocalBroadcasts
import com.garlano.ituner.data.APISyncService
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.MainGraphDirections
import com.tordato.countryradios.R
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader
import com.tordato.countryradios.notifications.recentcontent.RecentContentNotifications
import app.consent2.BaseConsentManager
import consentcallbacks.ConsentInfoListener
import consentcallbacks.ConsentListener
import consentdata.ConsentStatus
import consentflags.ConsentFlags
import databinding.ActivityMainBinding
import deeplinks.DeepLink
import io.reactivex.disposables.CompositeDisposable
import history.Playable
import java.lang.ref.WeakReference
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ktx.showToast
import ktx.weakReferenceOf
import launchtracking.LaunchTracker
import linkresults.PodcastLinkResult
import linkresults.StationLinkResult
import listlayout.LayoutMode
import listlayout.LayoutPreferences
import locationprompt.LocationPromptTrigger
import locationprompt.shouldRequestLocation
import media.browser.BrowserConnection
import mediaids.MediaId
import onboarding.OnboardingDialog
import onboarding.OnboardingManager
import onboardingstate.OnboardingProgress
import permissions.LocationPermissions
import playback.PlaybackRequestFlag
import playprompts.PlayPromptPresenter
import preferences.AppPreferences
import prompts.PromptLauncher
import pushparsing.PushLinkParser
import remotesettings.RemoteSettings
import search.SearchRequest
import sizing.SizeProvider
import snackbars.ActionSnackbar
import startup.StartupTasks
import surveys.RemoteSurveyDialog
import tabs.MainTab
import tabtracking.TabTracker
import tooltips.TooltipPresenter
import tooltips.TooltipScheduler
import uriparsing.UriLinkParser

/**
 * Also acts as the onboarding dialog's listener, which reports consent readiness and the end of
 * onboarding back here.
 */
class MainActivity : AppCompatActivity(), OnboardingDialog.Listener {
    private lateinit var binding: ActivityMainBinding

    private val viewModel: MainViewModel by viewModels()
    private lateinit var mediaBrowser: BrowserConnection
    /**
     * Resolved on the first getTabState call, so the application singleton is not read while the
     * activity is being constructed.
     */
    private val tabState = lazy { CountryRadiosApplication.getInstance().getTabTracker() }
    /**
     * Resolved on the first getSettingsStore call; every later call returns the same
     * RemoteSettings instance.
     */
    private val settingsStore = lazy { CountryRadiosApplication.getInstance().getRemoteSettings() }
    private lateinit var analytics: AnalyticsEvents

    private val disposables = CompositeDisposable()

    /**
     * Set by maybeShowAd and never reset, so one activity instance asks for location at most once;
     * it is not saved, so a recreated activity starts at false again.
     */
    private var permissionRequested = false

    /**
     * Holds the listener added by registerAdListener, so onDestroy can remove it if no consent
     * update ever arrived.
     */
    private var consentListener: ConsentListener? = null

    /**
     * Registered in onStart and unregistered in onStop, so playback-start broadcasts are handled
     * only while the activity is started.
     */
    private val playableStartReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            when (intent?.action) {
                "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS" -> {
                    lifecycleScope.launch {
                        // Broadcasts that arrive while the activity is started but not resumed are
                        // dropped, so no prompt is shown behind another window.
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
                        // The play prompt has priority: the AFTER_PLAY location trigger is checked
                        // only if no prompt was shown.
                        val success = PlayPromptPresenter.tryShow(this@MainActivity)
                        if (!success) {
                            maybeShowAd(LocationPromptTrigger.AFTER_PLAY)
                        }
                    }
                }
            }
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView
        super.onCreate(savedInstanceState)
        // binding is assigned here, before any call below that reads it.
        ActivityMainBinding.inflate(layoutInflater).also { binding = it; setContentView(it.root) }

        // Tablets and TVs may rotate freely; all other devices are locked to portrait.
        val firstLaunch = CountryRadiosApplication.getInstance().isTablet() || CountryRadiosApplication.getInstance().isTelevision()
        requestedOrientation = if (firstLaunch) ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Only on a fresh start, so a recreated activity (for example after rotation) does not
        // open the survey dialog again; later intents are handled in onNewIntent.
        if (savedInstanceState == null) handleSurveyLink(intent)
        applyStatusBarInset()
        observeViewState()

        analytics = CountryRadiosApplication.getInstance().getAnalyticsManager()

        startSyncService()
        setupBottomNav()
        setupNavigation()

        // The playback listener gets only a weak reference, so the connection does not keep the
        // activity alive.
        mediaBrowser = BrowserConnection(this, MediaService2::class.java).apply {
            setCallback(this@MainActivity.ControllerCallback())
            addListener(PlaybackCallback(weakReferenceOf(this@MainActivity)))
        }

        applyLayoutMode()

        BannerAdManager.init(this)

        handleIntent(intent)

        RecentContentNotifications.schedule(application)

        showRatingIfDue()
        LaunchTracker.onActivityCreated(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the Rx subscriptions, then removes a consent listener that is still waiting,
        // since that listener would otherwise call initialize after the activity is gone.
        releaseResources()
        consentListener?.let { CountryRadiosApplication.getInstance().getConsentManager().removeListener(it) }

        BannerAdManager.destroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        handleSurveyLink(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 21845 is the request code used by maybeShowAd for the location permission
        if (requestCode == 21845) {
            LocationPermissions.onRequestPermissionsResult(this, permissions, grantResults)

            val locationGranted = LocationPermissions.isGranted(this)
            val config = getSettingsStore().getLocationPromptConfig()
            if (locationGranted) {
                analytics.trackLocationGranted(config.variant)
            } else if (LocationPermissions.isPermanentlyDenied(this)) {
                analytics.trackLocationRejected(config.variant)
            }
        }
        // Checked for any request code. A permission missing from the array gives index -1,
        // getOrNull returns null and the check is false. Example: permissions [COARSE, FINE] with
        // results [GRANTED, DENIED] gives coarse true, so initialize(false) runs.
        val locationCoarseGranted = grantResults.getOrNull(
            permissions.indexOf("android.permission.ACCESS_COARSE_LOCATION")
        ) == PackageManager.PERMISSION_GRANTED
        val locationFineGranted = grantResults.getOrNull(
            permissions.indexOf("android.permission.ACCESS_FINE_LOCATION")
        ) == PackageManager.PERMISSION_GRANTED
        if (locationCoarseGranted || locationFineGranted) {
            initialize(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Connect and disconnect are paired with start and stop, so a media controller exists only
        // between these two callbacks.
        mediaBrowser.connect2()
        BannerAdManager.attach(this, binding.bannerContainer)
        LocalBroadcasts.register(
            this,
            playableStartReceiver,
            "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS"
        )

        // Runs on every start, but permissionRequested limits the actual request to one per
        // instance.
        maybeShowAd(LocationPromptTrigger.SHOW_AT_MAIN_ACTIVITY)
    }

    override fun onStop() {
        super.onStop()

        LocalBroadcasts.unregister(this, playableStartReceiver)

        BannerAdManager.detach()

        mediaBrowser.disconnect2()
    }

    // ── Intent handling ───────────────────────────────────────────────────────

    fun handleIntent(intent: Intent?) {
        // A data URI takes precedence over extras. If there is a URI, push extras on the same
        // intent are ignored.
        if (intent == null) return

        val uri = intent.data
        val extras = intent.extras

        var parsed: DeepLink? = null
        var source = ""

        if (uri != null) {
            parsed = UriLinkParser.parse(uri)
            source = when {
                // The match ignores case and uses a prefix, so "http", "https" and "HTTPS" all
                // count as APP_LINKS; any other scheme counts as DEEP_LINKS. The source label is
                // passed on only for station links.
                uri.scheme?.startsWith("http", true) == true -> "APP_LINKS"
                else -> "DEEP_LINKS"
            }
        } else if (extras != null) {
            parsed = PushLinkParser.parse(extras)
            source = "PUSH_NOTIFICATION"
        }

        when (parsed) {
            // Intents with neither a URI nor extras, and links the parsers could not read, stop
            // here.
            null -> return
            DeepLink.Podcasts -> {
                binding.bottomNavigation.selectedItemId = R.id.podcasts
            }

            DeepLink.Regionals -> {
                binding.bottomNavigation.selectedItemId = R.id.regionals
            }

            is DeepLink.PodcastDetail -> openDeepLinkPodcast(parsed)
            is DeepLink.Search -> {
                // Switches to the nationals tab first, so the search opens there.
                binding.bottomNavigation.selectedItemId = R.id.nationals
                val query = parsed.query
                viewModel.openSearch(query)
            }

            is DeepLink.Station -> observeSearchResults(parsed, source)
            DeepLink.ProUpgrade -> CountryRadiosApplication.getInstance().getBillingManager().launchPurchaseFlow(this, "pro_upgrade")
        }
    }

    fun openDeepLinkPodcast(link: DeepLink.PodcastDetail) {
        val podcastId = link.podcastId
        if (podcastId != null) openPodcast(podcastId)
        else Timber.d("failed podcast parse")
    }

    fun openPodcast(id: Long) {
        // The load result arrives through getPodcastLink. The observer below detaches on its first
        // value, including a null one, so a null result ends the handling of this link.
        viewModel.loadPodcast(id)

        viewModel.getPodcastLink().observe(this, object : Observer<PodcastLinkResult?> {
            override fun onChanged(value: PodcastLinkResult?) {
                viewModel.getPodcastLink().removeObserver(this)
                if (value == null) return
                val item = value.podcast ?: return

                // The pending link is cleared before navigating, so sendPlaybackStats and later
                // observers do not handle it again.
                viewModel.clearPendingLinks()
                // The tab is selected first, so the podcast screen opens over the podcasts tab.
                binding.bottomNavigation.selectedItemId = R.id.podcasts
                findNavController(R.id.nav_host).navigate(MainGraphDirections.actionGlobalPodcast(item))

                // The favourite prompt is shown only for podcasts that are not already favourites.
                // "Yes" adds the podcast; "no" does nothing.
                if (!value.isFavorite) {
                    val msg = getString(R.string.favorite_prompt, item.name)
                    ActionSnackbar.show(
                        binding.root,
                        msg,
                        -2,
                        getString(R.string.favorite_prompt_yes),
                        getString(R.string.favorite_prompt_no),
                        { viewModel.addPodcastToFavorites(value) },
                        {}
                    )
                }
            }
        })
    }

    fun openSearchResult(query: String, source: SearchRequest.Origin, trackDigest: String) {
        // Assigning selectedItemId runs the item-selected listener (analytics and navigation). The
        // guard stops a repeat when nationals is already selected.
        if (binding.bottomNavigation.selectedItemId != R.id.nationals) binding.bottomNavigation.selectedItemId = R.id.nationals
        viewModel.search(query, source, trackDigest)
    }

    fun showRatingIfDue() {
        val prefsTs = AppPreferences(applicationContext).getFirstLaunchTime()
        // -1 means no first-launch time is stored, so nothing is shown.
        if (prefsTs == -1L) return

        val now = System.currentTimeMillis()
        // Milliseconds are converted to whole minutes. Example: launch 1,800,000 ms ago gives 30;
        // with a configured minimum of 60, the method returns here.
        val diffMin = (now - prefsTs) / 60000
        val ratingConfig = getSettingsStore().getRatingConfig()
        if (diffMin < ratingConfig.getMinutesAfterLaunch()) return

        val gdprCol = CountryRadiosApplication.getInstance().getConsentManager()

        gdprCol.requestConsentInfoUpdate(object : ConsentInfoListener {
            override fun onConsentInfoUpdated(
                success: Boolean, canRequestAds: Boolean, isPrivacyOptionsRequired: Boolean
            ) {
                if (!success) return
                lifecycleScope.launch {
                    // If ads cannot be requested, onboarding is shown once the activity is
                    // resumed, and the consent form is skipped.
                    if (!canRequestAds) {
                        lifecycle.withResumed { showOnboarding() }
                        return@launch
                    }
                    // If privacy options are required, the form is shown and a one-shot listener
                    // waits for the resulting consent update.
                    if (isPrivacyOptionsRequired) {
                        runConsentFlow()
                        registerAdListener(gdprCol)
                        return@launch
                    }
                    val promptDue = withContext(Dispatchers.IO) {
                        // An unknown consent state gives null, so the form is not shown.
                        val consentGiven = gdprCol.isConsentGiven() ?: return@withContext null
                        val minutesSinceConsent = (now - gdprCol.getLastConsentTime()) / 60000
                        // The prompt is due only when consent was not given and enough time has
                        // passed since the last consent. Example: last consent 120 minutes before
                        // `now`, with a configured gap of 60, gives true. `now` is the time taken
                        // before the async request.
                        !consentGiven && minutesSinceConsent >= ratingConfig.getMinutesBetweenPrompts()
                    }
                    if (promptDue == true) {
                        runConsentFlow()
                    }
                }
            }
        })
    }

    private fun registerAdListener(consentManager: BaseConsentManager) {
        // Only onConsentUpdated matters. It detaches itself on the first update and then runs
        // initialize(true), which prepares onboarding before the refresh.
        consentManager.addListener(object : ConsentListener {
            override fun onConsentFormClosed(expired: Boolean) {
            }

            override fun onConsentUpdated(expired: Boolean, ad: ConsentStatus) {
                consentManager.removeListener(this)
                initialize(true)
            }
        }.also { consentListener = it })
    }

    // ── State observers ───────────────────────────────────────────────────────

    fun observeViewState() {
        // Observed with the activity's lifecycle. Events other than NavigateHome and PlayItem are
        // ignored.
        viewModel.getEvents().observe(this) { state ->
            when (state) {
                MainViewModel.Event.NavigateHome -> onHomeSelected()
                is MainViewModel.Event.PlayItem -> playFromItem(state)
                else -> {}
            }
        }
    }

    fun observeSearchResults(link: DeepLink.Station, source: String) {
        // The resolved link comes back through getStationLink as a (search query, result) pair.
        // The observer below detaches on its first value.
        viewModel.loadStation(link, source)

        viewModel.getStationLink().observe(this, object : Observer<Pair<String, StationLinkResult>?> {
            override fun onChanged(value: Pair<String, StationLinkResult>?) {
                viewModel.getStationLink().removeObserver(this)
                if (value == null) return

                val stationItem = value.second ?: return

                // If the media controller is already connected, the station plays now. Otherwise
                // ControllerCallback.onConnected2 plays it later, reading the same pending value.
                if (checkPlaybackReady()) sendPlaybackStats()

                // The favourite prompt needs both the link's showPrompt flag and a station that is
                // not already a favourite.
                if (link.showPrompt && !stationItem.isFavorite) {
                    val msg = getString(R.string.favorite_prompt, stationItem.name)
                    ActionSnackbar.show(
                        binding.root,
                        msg,
                        -2,
                        getString(R.string.favorite_prompt_yes),
                        getString(R.string.favorite_prompt_no),
                        { viewModel.addStationToFavorites(stationItem) },
                        {}
                    )
                }
            }
        })
    }

    // ── Navigation setup ──────────────────────────────────────────────────────

    fun setupNavigation() {
        val navCtrl = findNavController(R.id.nav_host)
        // The graph must be set before setupWithNavController, which binds the menu items to
        // destinations.
        configureNavGraph(navCtrl)
        binding.bottomNavigation.setupWithNavController(navCtrl)

        // This replaces the selection listener installed by setupWithNavController, so tab
        // analytics run before each navigation. Returning true keeps the tapped item shown as
        // selected.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            onTabSelected(item.itemId)
            if (!NavigationUI.onNavDestinationSelected(item, navCtrl)) {
                NavigationUI.onNavDestinationSelected(item, navCtrl)
            }
            true
        }

        // On detail screens no tab is highlighted.
        navCtrl.addOnDestinationChangedListener { _, dest, _ ->
            if (isDetailDestination(dest)) uncheckAllMenuItems()
        }

        onBackPressedDispatcher.addCallback(this) {
            runCatching {
                // The back stack holds the graph entry plus one destination. If that destination
                // is a detail screen, back goes to the nationals tab instead of leaving the app.
                // Any exception from reading the back stack is swallowed and falls through to
                // navigateUp.
                if (navCtrl.currentBackStack.value.size == 2 && isDetailDestination(navCtrl.currentDestination)) {
                    setupNavGraph(navCtrl)
                    return@addCallback
                }
            }
            // navigateUp returns false when there is nothing to go up to, and the activity then
            // closes.
            if (!navCtrl.navigateUp()) finish()
        }
    }

    private fun setupNavGraph(navController: NavController) {
        // Pops the detail screen, then opens nationals. Everything above the start destination is
        // removed, the start destination stays, and the state of the removed entries is saved.
        navController.popBackStack()
        val ngraph = navOptions {
            popUpTo(navController.graph.findStartDestination().id) {
                inclusive = false
                saveState = true
            }
        }
        navController.navigate(R.id.nationals, null, ngraph)
    }

    fun configureNavGraph(navController: NavController) {
        val graph = navController.navInflater.inflate(R.navigation.main)
        // The start destination is whichever item comes first after setupBottomNav has pruned the
        // menu.
        graph.setStartDestination(binding.bottomNavigation.menu.getItem(0).itemId)
        navController.graph = graph
    }

    fun setupBottomNav() {
        val navView = binding.bottomNavigation
        rebuildMenu()
        // Each tab is kept only if its resource boolean is true. Those booleans can change with
        // resource qualifiers such as screen size.
        if (!isWideLayout()) navView.menu.removeItem(R.id.podcasts)
        if (!isLargeScreen()) navView.menu.removeItem(R.id.world)
        // Posting defers the tooltips until after layout, so the bottom-bar views they anchor to
        // exist.
        binding.root.post {
            lifecycleScope.launch {
                TooltipScheduler.showPending(
                    this@MainActivity,
                    CountryRadiosApplication.getInstance().getRemoteSettings()
                )
            }
        }
    }

    fun rebuildMenu() {
        // Clearing the tint list makes the icons show their own colours.
        binding.bottomNavigation.itemIconTintList = null
        val items = ArrayList<MenuItem>()
        // Copies every item and then re-adds it to the cleared menu, keeping group, id, order,
        // title, visibility and icon.
        binding.bottomNavigation.menu.iterator().forEach { items.add(it) }
        binding.bottomNavigation.menu.clear()
        items.forEach { item ->
            val menuItem =
                binding.bottomNavigation.menu.add(item.groupId, item.itemId, item.order, item.title)
            menuItem.isVisible = item.isVisible
            menuItem.icon = item.icon
        }
    }

    // Clears the checked state of every bottom navigation item while keeping their checkable mode.
    fun uncheckAllMenuItems() = runCatching {
        val menu = binding.bottomNavigation.menu
        if (menu is MenuBuilder) {
            // Dispatch is paused so the view refreshes once after the loop, not once per item.
            menu.stopDispatchingItemsChanged()
            for (item in menu) {
                item as MenuItemImpl
                // With exclusive checking on, setting an item's checked state selects that item
                // within its group. Turning it off for the moment lets isChecked = false really
                // clear the item. Any failure, such as an item that is not a MenuItemImpl, is
                // swallowed by runCatching.
                val exclusiveCheckable = item.isExclusiveCheckable()
                item.setExclusiveCheckable(false)
                item.isChecked = false
                item.setExclusiveCheckable(exclusiveCheckable)
            }
            menu.startDispatchingItemsChanged()
        }
    }

    // ── Tooltips ──────────────────────────────────────────────────────────────

    fun showFavoritesTooltip(title: String, message: String) {
        // If the favourites tab view is missing, for example because the menu lacks it, no tooltip
        // is shown. Tapping the tooltip selects the tab.
        val view = binding.bottomNavigation.findViewById<View>(R.id.favorites) ?: return
        TooltipPresenter.show(this, title, R.drawable.tooltip_favorites, view, message) { _ ->
            binding.bottomNavigation.selectedItemId = R.id.favorites
        }
    }

    fun showPodcastsTooltip(title: String, message: String) {
        // Returns early when the podcasts tab has been removed by setupBottomNav.
        val view = binding.bottomNavigation.findViewById<View>(R.id.podcasts) ?: return
        TooltipPresenter.show(this, title, R.drawable.tooltip_podcasts, view, message) { _ ->
            binding.bottomNavigation.selectedItemId = R.id.podcasts
        }
    }

    fun showSettingsTooltip(title: String, message: String) {
        // Anchors on the settings button of the dynamic header. If the header view is missing or
        // has a different type, no tooltip is shown.
        val header = binding.root.findViewById<View>(R.id.header) as? MainActivityDynamicHeader ?: return
        val btnSettings = header.btnSettings
        TooltipPresenter.show(this, title, R.drawable.tooltip_settings, btnSettings, message) { _ ->
            binding.bottomNavigation.selectedItemId = R.id.settings
        }
    }

    // ── Consent ───────────────────────────────────────────────────────────────

    override fun onConsentReady() {
        PromptLauncher.show(this)
    }

    override fun onOnboardingFinished() {
        // Refreshes startup data and marks onboarding as completed. The startup tasks run in
        // GlobalScope on the IO dispatcher, so they continue after the activity is destroyed.
        initialize(false)
        OnboardingProgress.setCompleted(true)
        GlobalScope.launch(Dispatchers.IO) {
            StartupTasks.run(application)
        }
    }

    private suspend fun runConsentFlow() {
        // Does nothing when the consent form is turned off by flag. Otherwise the form waits until
        // the activity is resumed.
        if (ConsentFlags.isConsentFormDisabled()) return

        lifecycle.withResumed {
            CountryRadiosApplication.getInstance().getConsentManager().showConsentForm(this@MainActivity, false)
        }
    }

    /**
     * Runs in GlobalScope, so the refresh is not cancelled with the activity. When consentChanged
     * is true, onboarding is prepared before the refresh.
     */
    private fun initialize(consentChanged: Boolean): Job = GlobalScope.launch {
        if (consentChanged) {
            OnboardingManager.prepare(application)
        }
        CountryRadiosApplication.getInstance().getStartupRefresher().refresh(true, true)
    }

    // ── Functions ──────────────────────────────────────────────

    private fun showOnboarding() {
        OnboardingManager.show(this)
    }

    fun startSyncService() {
        // The one-second delay runs in lifecycleScope, so destroying the activity within that
        // second cancels the start. ensureActive stops the work if cancellation has already
        // happened.
        lifecycleScope.launch {
            delay(1000L)
            ensureActive()
            val intent = Intent(this@MainActivity, APISyncService::class.java)
            ContextCompat.startForegroundService(application, intent)
            showSyncToast()
        }
    }

    private fun showSyncToast() {
        getSettingsStore()
        // The toast appears only when the remote setting enables it.
        if (!getSettingsStore().isSyncToastEnabled()) return
        showToast(getString(R.string.sync_toast))
    }

    private fun sendPlaybackStats() {
        // The pair holds the search query and the resolved station. Without a pending station
        // link, nothing happens.
        val (searchQuery, stats) = viewModel.getStationLink().value
            ?: return

        // Cleared before the controller check, so a link handled here is never handled a second
        // time.
        viewModel.clearPendingLinks()

        mediaBrowser.getController()?.transportControls?.let { controller ->
            val intent = getIntent().apply { data = null }
            setIntent(intent)

            val extras = bundleOf("tordato.STATISTICS" to searchQuery)

            // The search query travels to the service under "tordato.STATISTICS".
            controller.playFromMediaId(MediaId.Station(stats.stationId).toMediaId(), extras)
            PlaybackRequestFlag.set(true)
        }
    }

    // ── Play item ─────────────────────────────────────────────────────────────

    private fun playFromItem(state: MainViewModel.Event.PlayItem) {
        val item = state.item
        // Podcasts open their detail screen. Playable items are sent to the media service with the
        // event's source as statistics. If no controller is connected, the request is dropped;
        // other item types are ignored.
        when (item) {
            is Podcast -> findNavController(R.id.nav_host).navigate(MainGraphDirections.actionGlobalPodcast(item))

            is Playable -> {
                val controller = mediaBrowser.getController()
                controller?.transportControls?.let { t ->
                    val extras = Bundle(1).apply { putString("tordato.STATISTICS", state.source) }
                    t.playFromMediaId(item.getMediaID(), extras)
                    PlaybackRequestFlag.set(true)
                }
            }
        }
    }

    // ── Home navigation ───────────────────────────────────────────────────────

    private fun onHomeSelected() {
        val sessionMgr = CountryRadiosApplication.getInstance().getSessionStats()
        // Applies only in the first session. The first-click event is sent once, guarded by a
        // stored flag, while the first-session click event is sent on every home click in that
        // session.
        if (sessionMgr.getSessionCount() <= 1) {
            val wasRated = sessionMgr.isHomeTracked()
            if (!wasRated) {
                sessionMgr.markHomeTracked()
                analytics.trackFirstClickTopStations()
            }

            analytics.trackFirstSessionClick(AnalyticsEvents.FirstSessionClick.HomeOrNationalsClick)
        }
        findNavController(R.id.nav_host).navigate(MainGraphDirections.actionGlobalHome())
    }

    // ── Tab selection ─────────────────────────────────────────────────────────

    fun onTabSelected(id: Int) {
        // Records the last tab and a click event for each known tab, plus a first-session event
        // when the session count is 1 or less. Other ids, such as settings, do nothing here.
        when (id) {
            R.id.nationals -> {
                getTabState().setLastTab(MainTab.NATIONALS)
                analytics.trackClickedNationals()
                if (CountryRadiosApplication.getInstance().getSessionStats().getSessionCount() <= 1) {
                    analytics.trackFirstSessionClick(AnalyticsEvents.FirstSessionClick.HomeOrNationalsClick)
                }
            }

            R.id.regionals -> {
                getTabState().setLastTab(MainTab.REGIONALS)

                analytics.trackClickedRegionals()

                if (CountryRadiosApplication.getInstance().getSessionStats().getSessionCount() <= 1) {
                    analytics.trackFirstSessionClick(AnalyticsEvents.FirstSessionClick.RegionListClick)
                }
            }

            R.id.podcasts -> {
                getTabState().setLastTab(MainTab.PODCASTS)
                analytics.trackClickedPodcasts()

                if (CountryRadiosApplication.getInstance().getSessionStats().getSessionCount() <= 1) {
                    analytics.trackFirstSessionClick(AnalyticsEvents.FirstSessionClick.PodcastsClick)
                }
            }

            R.id.favorites -> {
                getTabState().setLastTab(MainTab.FAVORITES)
                analytics.trackClickedFavorites()

                if (CountryRadiosApplication.getInstance().getSessionStats().getSessionCount() <= 1) {
                    analytics.trackFirstSessionClick(AnalyticsEvents.FirstSessionClick.FavoritesClick)
                }
            }

            R.id.world -> {
                getTabState().setLastTab(MainTab.WORLD)
                analytics.trackClickedWorld()

                if (CountryRadiosApplication.getInstance().getSessionStats().getSessionCount() <= 1) {
                    analytics.trackFirstSessionClick(AnalyticsEvents.FirstSessionClick.WorldTabClick)
                }
            }
        }
    }

    private fun maybeShowAd(trigger: LocationPromptTrigger) {
        // The flag is set before the request, so a second trigger while the dialog is open does
        // not ask again. The request code here is the one checked in onRequestPermissionsResult.
        if (permissionRequested) return
        val config = getSettingsStore().getLocationPromptConfig()
        if (shouldRequestLocation(config, trigger, CountryRadiosApplication.getInstance().getSessionStats())) {
            permissionRequested = true
            LocationPermissions.request(this, 21845)
        }
    }

    // ── Survey link ───────────────────────────────────────────────────────────

    fun handleSurveyLink(intent: Intent?) {
        val surveyId = intent
            ?.data
            ?.takeIf { it.scheme == "survey" }
            ?.lastPathSegment
            ?: return

        RemoteSurveyDialog.newInstance(surveyId)
            .show(supportFragmentManager, "REMOTE_SURVEY")
    }

    // ── Status bar ────────────────────────────────────────────────────────────

    fun applyStatusBarInset() {
        val size = SizeProvider.of(this)
        // Gives the banner container a minimum height taken from SizeProvider.
        binding.bannerContainer.minimumHeight = size.heightPx(this)
    }

    // ── Layout ────────────────────────────────────────────────────────────────

    fun isWideLayout() = resources.getBoolean(R.bool.show_podcasts_tab)

    fun isLargeScreen() = resources.getBoolean(R.bool.show_world_tab)

    fun applyLayoutMode() {
        // Grid sends true and list sends false; any other mode sends no event.
        when (LayoutPreferences.getLayoutMode(application)) {
            LayoutMode.LIST -> analytics.trackRadiosListingType(false)
            LayoutMode.GRID -> analytics.trackRadiosListingType(true)
            else -> {}
        }
    }

    // ── Singleton-managed settings ────────────────────────────────────────────

    fun getTabState(): TabTracker = tabState.value

    fun getSettingsStore(): RemoteSettings = settingsStore.value

    fun releaseResources() {
        // After dispose, the composite disposes any later additions at once, so this is only
        // called from onDestroy.
        disposables.dispose()
    }

    // ── Transport / playback ──────────────────────────────────────────────────

    private fun checkPlaybackReady(): Boolean =
        mediaBrowser.getController()?.transportControls != null

    // ── Inner callback classes ────────────────────────────────────────────────

    inner class ControllerCallback : BrowserConnection.ConnectionCallback {
        override fun onDisconnected() {
            Timber.d("onDisconnected()")
        }

        override fun onConnected2(controller: MediaControllerCompat) {
            Timber.d("onConnected()")
            sendPlaybackStats()
        }
    }

    class PlaybackCallback(val activityRef: WeakReference<*>) : BrowserConnection.ListenerCallback {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        }
    }
}

/*
 * Runs the chat screen. onCreate binds the layout's views by hand and reads the service name and
 * topic from the intent. It then picks or replaces the shared chat client in the application's
 * startup dependencies, builds a paging pipeline, and passes it to a view model factory, which
 * must be set or the activity finishes. onResume opens Rx streams for decor layouts, list scrolls
 * and input bar layout changes, and onPause disposes all of them, so the two calls must alternate.
 * updateBottomPadding keeps the list's last rows clear of the input bar and the window insets.
 */
package com.renratro.titan.chat.ui

import app.chat.ClientRequest
import app.chat.model.ChatClient
import app.chat.model.NoOpChannelClient
import app.chat.paging.ChatPagingSource
import app.webview.TaskRunner
import app.chat.paging.Scheduler2
import app.http.client.HttpResponseMessage
import app.json.decode.ConnectSettings
import app.json.decode.DomainList
import app.json.decode.ModuleRef
import app.net.probe.Logger2
import app.session.SessionHelper
import app.util2.FirebaseComponentDispatcher
import crashlytics.handlers.CrashlyticsBridge
import databinding.ActivityChatBinding
import R.ActivityViewHolder
import R.BottomScrollObserver
import R.ChatActivityAction
import R.ChatCallbacks
import R.ChatEdgeEffectFactory
import R.ChatInsetsListener
import R.ChatLayoutProbe
import R.ChatLinkHandler
import R.ChatMessageAdapter
import R.ChatUiObserver
import R.ChatViewModel
import R.GlobalLayoutForwarder
import R.LayoutChangeForwarder
import R.ScrollChangedForwarder
import R.ScrollListenerRemover
import R.SearchTextWatcher
import R.SimpleViewHolder
import R.ToolbarActivity
import R.ToolbarClickListener
import R.ViewContentCommitter
import R.ViewModelFactory
import app.domains.InternalDomains
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asExecutor
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.history.ArchHistoryBackend
import com.renratro.titan.TitanApp
import com.renratro.titan.di.ConnectClientModule
import java.util.concurrent.Executor

class ChatActivity : ToolbarActivity() {
    /**
     * Set only when the startup dependencies exist. Both message view holders share it, so the
     * adapter must be built after it is assigned.
     */
    private lateinit var linkOpener: Logger2
    lateinit var binding: ActivityChatBinding
    lateinit var viewModel: ChatViewModel
    private lateinit var viewModelFactory: ViewModelFactory
    /**
     * The three subscription holders below are created in onResume and disposed and set to null in
     * onPause, so each resume starts with fresh listeners.
     */
    private var visibilitySubscriptions: Disposable? = null
    private var layoutSubscription: CrashlyticsBridge? = null
    private var messageSubscription: CrashlyticsBridge? = null

    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: ChatMessageAdapter

    /**
     * Three callbacks of one class, told apart by their second argument. onResume hands them to
     * the visibility, newest message and input bar height streams.
     */
    private val occlusionCallback: ChatActivityAction = ChatActivityAction(this, 2)
    private val heightCallback: ChatActivityAction = ChatActivityAction(this, 0)
    private val newestMessageCallback: ChatActivityAction = ChatActivityAction(this, 1)
    private val edgeEffectFactory: ChatEdgeEffectFactory = ChatEdgeEffectFactory(this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The view is inflated with no parent. Its root is later cast to ConstraintLayout, which
        // throws ClassCastException if the layout root is of any other type.
        val view = layoutInflater.inflate(2131492893, null, false)

        // Returns Nothing, so it can stand on the right of each elvis below. A missing view fails
        // fast with its resource name, not later as a null.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val messageList = ViewBindings.findChildViewById<RecyclerView>(view, 2131296374) ?: missingView(2131296374)
        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131296375) ?: missingView(2131296375)
        // The toolbar is bound through SessionHelper rather than used as a raw View.
        val toolbar = SessionHelper.bind(toolbarView)
        val panelLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296423) ?: missingView(2131296423)
        val glowFrame = ViewBindings.findChildViewById<GlowFrameLayout>(view, 2131296437) ?: missingView(2131296437)
        val inputBar = ViewBindings.findChildViewById<LinearLayout>(view, 2131296460) ?: missingView(2131296460)
        val inputContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131296461) ?: missingView(2131296461)
        // The result is discarded. The lookup only proves the view exists, throwing if it is
        // absent.
        ViewBindings.findChildViewById<LinearLayout>(view, 2131296462) ?: missingView(2131296462)
        val messageInput = ViewBindings.findChildViewById<EditText>(view, 2131296463) ?: missingView(2131296463)
        val extraLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296480) ?: missingView(2131296480)
        val sendButton = ViewBindings.findChildViewById<ImageButton>(view, 2131296543) ?: missingView(2131296543)

        val actToolbarLp = ActivityChatBinding(view as ConstraintLayout, messageList, toolbar, panelLayout, glowFrame,
            inputBar, inputContainer, messageInput, extraLayout, sendButton)
        binding = actToolbarLp
        setContentView(binding.root)
        // A missing extra becomes the empty string, which matches no client identifier check below
        // and so selects NoOpChannelClient.
        val method: String = intent.getStringExtra("service") ?: ""
        val bundleExtra = intent.getBundleExtra("topic")
        var topic: ChannelTopic?
        if (bundleExtra != null) {
            // From API 33 the typed lookup is used, and older versions use the
            // untyped getter. Either way a missing or mismatched entry yields null.
            topic = if (Build.VERSION.SDK_INT >= 33) bundleExtra.getParcelable("topic", ChannelTopic::class.java) else bundleExtra.getParcelable<ChannelTopic>("topic")
        } else {
            topic = null
        }
        // A missing bundle or a null entry both fall back to an empty topic, so channelOperations
        // always receives a non-null topic.
        if (topic == null) {
            topic = ChannelTopic(emptyList(), emptyMap())
        }
        // Null when the application is not a TitanApp or holds no dependencies. viewModelFactory
        // then stays unset and the activity finishes below.
        val startupDeps = (application as? TitanApp)?.startupDeps
        if (startupDeps != null) {
            // The client is replaced only when the requested service differs from the current
            // one's identifier, so reopening with the same service reuses it.
            if (method != (startupDeps.chatModule as ChatClient).identifier()) {
                val moduleRef = startupDeps.moduleRef as ModuleRef
                val chatClient2: ChatClient
                // The && short-circuits, so settings are cast to ConnectSettings only for
                // "connect". Only "connect" with a logged-in user builds a ConnectClientModule.
                // Every other case, including "", gets a no-op client.
                if (method == "connect" && (moduleRef.settings as ConnectSettings).loggedIn) {
                    val user = moduleRef.settings as ConnectSettings
                    chatClient2 = ConnectClientModule(
                        user.app,
                        user.factoryOne.chatDependencies.value as ClientRequest,
                        user.factoryOne.historyBackend.value as ArchHistoryBackend,
                        user.amazonConnectChatMessages,
                        user.logger,
                        user.getSource,
                        user.serviceTwo
                    )
                } else {
                    chatClient2 = NoOpChannelClient()
                }
                // Written back to the shared dependencies, so later screens see the chosen client.
                startupDeps.chatModule = chatClient2
            }
            val opener = startupDeps.chatModule as ChatClient
            val domains = startupDeps.urlClassifierModule as DomainList
            // One instance feeds both the history wrapper and every ChatPagingSource created
            // below.
            val source = Logger2(
                opener.historyLoader(),
                opener.userId()
            )
            val channelOperations = opener.channelOperations(topic)
            // Its fields are all assigned before the pager, and the factory only receives it
            // afterwards.
            val configurationSource = Scheduler2(0)
            configurationSource.operations = channelOperations
            val coroutineExecutor = Dispatchers.Default as? ExecutorCoroutineDispatcher
            // When the dispatcher exposes no executor, or is absent entirely, it is wrapped as an
            // Executor.
            var executor: Executor? = if (coroutineExecutor == null) null else coroutineExecutor.executor
            if (executor == null) {
                executor = Dispatchers.Default.asExecutor()
            }
            configurationSource.executor = executor
            // Pages hold 20 items and the first load also takes 20, not the library default of
            // three pages. A new page is fetched once the view comes within 8 items of a loaded
            // edge. With placeholders off, the adapter counts only loaded items.
            val pagingConfig = PagingConfig(
                pageSize = 20,
                prefetchDistance = 8,
                enablePlaceholders = false,
                initialLoadSize = 20
            )
            // Runs on the same executor as the pager setup and is attached to both the
            // configuration and the channel operations.
            val source2 = HttpResponseMessage(source, executor)
            configurationSource.historySource = source2
            channelOperations.attachSource(source2)
            configurationSource.defaultMode = channelOperations.initialMode()
            // Each new paging source is the one the history source invalidates after a change.
            val dataSource = { ChatPagingSource(source2, source).also { source2.pagingSource = it } }
            // The Pager calls the factory for every new generation, so each invalidation yields a
            // fresh source wired to source2.
            configurationSource.pager = Pager(pagingConfig, pagingSourceFactory = dataSource)
            this.viewModelFactory =
                ViewModelFactory(configurationSource)
            linkOpener = Logger2(
                domains.domainMatcher.value as InternalDomains,
                ChatLinkHandler(this),
                ModuleRef(this, 6)
            )
        }
        setupToolbar(binding.toolbar)
        // Covers the missing dependency case. The return keeps the code below from reading the
        // uninitialized lateinit.
        if (!::viewModelFactory.isInitialized) {
            navigateUpTo(parentActivityIntent)
            finish()
            return
        }
        // Scoped to the activity, so an existing view model survives configuration changes and the
        // factory is used only when none exists yet.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(
            ChatViewModel::class.java
        )
        layoutManager = LinearLayoutManager(this)
        // Items fill from the bottom, so a short conversation sits next to the input bar.
        layoutManager.setStackFromEnd(true)
        binding.messageList.let {
            it.setLayoutManager(layoutManager)
            it.setEdgeEffectFactory(edgeEffectFactory)
        }
        // Each observer is the same class, told apart by its index and tied to this activity's
        // lifecycle.
        viewModel.combinedData.observe(this, ChatUiObserver(this, 0))
        viewModel.sendingData.observe(this, ChatUiObserver(this, 1))
        viewModel.pagesData.observe(this, ChatUiObserver(this, 2))
        viewModel.stateData.observe(this, ChatUiObserver(this, 3))
        viewModel.messagesData.observe(this, ChatUiObserver(this, 4))
        binding.messageInput.addTextChangedListener(SearchTextWatcher(this))
        binding.sendButton.setOnClickListener(ToolbarClickListener(this, 1))
        adapter = ChatMessageAdapter(
            ActivityViewHolder(this, linkOpener),
            SimpleViewHolder(linkOpener)
        )
        binding.messageList.setAdapter(adapter)
        // Observed only after the adapter is attached, so the first paged emission has an adapter
        // to reach.
        viewModel.pagedData.observe(this, ChatUiObserver(this, 5))
        // Watches adapter changes to scroll the list together with the layout manager.
        adapter.registerAdapterDataObserver(
            BottomScrollObserver(
                binding.messageList,
                layoutManager
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // Setting the fields to null after disposing lets onResume assign new subscriptions
        // without disposing old ones twice.
        visibilitySubscriptions?.dispose()
        visibilitySubscriptions = null
        val bridge = messageSubscription
        if (bridge != null) {
            (bridge.target as Disposable?)?.dispose()
            bridge.target = null
        }
        messageSubscription = null
        val bridge2 = layoutSubscription
        if (bridge2 != null) {
            (bridge2.target as CompositeDisposable).dispose()
        }
        layoutSubscription = null
    }

    override fun onResume() {
        super.onResume()

        // Whether the newest message was fully visible: true at first, then read again each time
        // a scroll comes to rest.
        val emitCallback = occlusionCallback
        val emitter = ChatInsetsListener(this)
        val insetsEmitter = ChatLayoutProbe(this, 1)
        val insetsSource = Observable.create(emitter).map(insetsEmitter)
        // withLatestFrom drops layout events until this source has emitted. The leading value lets
        // the first layout through before any scroll.
        val safeCallback = Observable.concat(Observable.just(true), insetsSource)
        // The root of the content view is the decor root, whose layouts change when the keyboard
        // opens or closes.
        val decorView = findViewById<View>(android.R.id.content).rootView
        val layoutGuard = ChatLayoutProbe(this, 0)

        // Each layout of the decor root (the keyboard opening or closing) scrolls to the newest
        // message when it was visible before. The listener is removed when the subscription is
        // disposed.
        val layouts = Observable.create<Any> { output ->
            val host = GlobalLayoutForwarder(output)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(host)
            output.setCancellable(ScrollListenerRemover(decorView, host, 2)::run)
        }
        // Consecutive layouts that layoutGuard treats as equal are dropped before being combined
        // with the latest visibility.
        visibilitySubscriptions = layouts.distinctUntilChanged(layoutGuard)
            .withLatestFrom(safeCallback, ChatCallbacks.wasVisibleCombiner)
            .subscribe(CrashlyticsBridge(emitCallback, 20), ChatCallbacks.occlusionErrorHandler)

        // Scrolls and layouts of the list mark the last visible message as read, on the main
        // thread.
        val incoming = CrashlyticsBridge(23, false)
        messageSubscription = incoming
        val stableCallback = newestMessageCallback
        val scrollView = binding.messageList
        val positionStream = Observable.create<Any> { output ->
            val listener = ScrollChangedForwarder(output)
            scrollView.viewTreeObserver.addOnScrollChangedListener(listener)
            output.setCancellable(ScrollListenerRemover(scrollView, listener, 1)::run)
        }
        val view = binding.messageList
        val sizeStream = ViewContentCommitter(view)
        val scheduler = AndroidSchedulers.mainThread()
        val scrollCommand = ChatLinkHandler(this)
        // Scroll and content events are merged, moved to the main thread, then expanded through
        // ChatLinkHandler before reaching the callback.
        incoming.target = Observable.merge(positionStream, Observable.create(sizeStream))
            .observeOn(scheduler)
            .flatMap(scrollCommand)
            .subscribe(CrashlyticsBridge(stableCallback, 22), ChatCallbacks.newestMessageErrorHandler)

        // Layout changes of the input bar set the list's bottom padding.
        val layoutStream = CrashlyticsBridge(21)
        layoutSubscription = layoutStream
        val inputSource: View = binding.inputBar
        val atStart = heightCallback
        val layoutChanges = Observable.create<Any> { output ->
            val observer = LayoutChangeForwarder(output)
            inputSource.addOnLayoutChangeListener(observer)
            output.setCancellable(ScrollListenerRemover(inputSource, observer, 3)::run)
        }
        (layoutStream.target as CompositeDisposable).add(layoutChanges.subscribe({ atStart(it) }, ChatCallbacks.heightErrorHandler))

        val rootView = binding.inputContainer
        val rootInsetsListener = FirebaseComponentDispatcher(19)
        // The input container and the list each get their own insets listener. The list's is a new
        // ChatInsetsListener, separate from the emitter used above.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, rootInsetsListener)
        val localView = binding.messageList
        val listInsetsListener = ChatInsetsListener(this)
        ViewCompat.setOnApplyWindowInsetsListener(localView, listInsetsListener)
    }

    /**
     * Example: a 120 px input bar with 8 px top and bottom margins and a 900 px keyboard inset
     * gives 120 + 8 + 8 + 900 = 1036 px of bottom padding.
     */
    fun updateBottomPadding() {
        var bottomInset: Int
        val inputSource =
            ViewCompat.getRootWindowInsets(binding.messageList as View)
        // The union mask returns, per side, the largest inset among system bars, keyboard and
        // display cutout.
        val mask =
            inputSource?.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.displayCutout())
        val measuredHeight = binding.inputBar.height
        val tmp = binding.inputBar.layoutParams
        bottomInset = 0
        // Params that are not MarginLayoutParams count both margins as 0.
        val localParams =
            tmp as? ViewGroup.MarginLayoutParams
        val expression =
            measuredHeight + (localParams?.bottomMargin ?: 0)
        val tmp3 = binding.inputBar.layoutParams
        val localParams2 =
            tmp3 as? ViewGroup.MarginLayoutParams
        val insetTop = expression + (localParams2?.topMargin ?: 0)
        // Insets are null while the list is not attached to a window, so the inset then stays 0.
        if (mask != null) {
            bottomInset = mask.bottom
        }
        val expression2 = insetTop + bottomInset

        val tmp2 = binding.messageList
        val l = tmp2.paddingLeft
        val t = tmp2.paddingTop
        val r = tmp2.paddingRight
        // Only the bottom padding changes, and the other three sides keep their current values.
        tmp2.setPadding(l, t, r, expression2)
    }

    companion object {
        const val DEFAULT_MODE: Int = 0

        @JvmStatic
        fun setVisible(view: LinearLayout, visible: Boolean) {
            // Showing is immediate at 0.8 alpha, with no fade-in. A fade still running is cancelled,
            // so its end action does not hide the layout again.
            if (visible) {
                view.animate().cancel()
                view.visibility = View.VISIBLE
                view.alpha = 0.8f
                return
            }
            // Hiding fades alpha to 0 over 800 ms and then runs a TaskRunner on the view as the
            // end action.
            val anim = view.animate()
            anim.alpha(0f)
            anim.setDuration(800L)
            anim.withEndAction(TaskRunner(view, 2))
            anim.start()
        }
    }
}

package com.renratro.titan.chat.ui

import app.chat.ChatDependencies
import app.flow.EventTask
import app.http.client.HttpResponseMessage
import app.json.decode.ConnectSettings
import app.json.decode.DomainList
import app.json.decode.ModuleRef
import app.mainthread.MainScheduler
import app.net.probe.Logger2
import app.provision.AuthenticationHolder
import app.session.SessionHelper
import app.webview.TaskRunner
import chatclient.ChatClient
import chatclient.NoOpChannelClient
import chatpaging.Scheduler2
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
import R.ObserverHolder
import R.ScrollListenerRemover
import R.SearchTextWatcher
import R.SimpleViewHolder
import R.ToolbarActivity
import R.ToolbarClickListener
import R.ViewContentCommitter
import R.ViewModelFactory
import composite.DisposableGroup
import consumers.ForwardingConsumer
import crashlytics.handlers.CrashlyticsBridge
import transport.TransportEventBinding
import defaults.EmptyList
import defaults.EmptyValue
import dispatch.DefaultExecutor
import dispatch.ExecutorHolder
import disposal.DisposableRefs
import app.domains.InternalDomains
import failures.FatalErrors
import functions.Mappers
import insets.RootInsetsListener
import observers.ActionDisposable
import observers.CallbackObserver
import operators.ChainedSource
import operators.ConcatenatingObservable
import operators.ObservableCombiner
import operators.ObservableMapper
import operators.ObserverAdapter
import operators.SafeEmitter
import operators.SchedulerHopObservable
import app.screen.OptionSupplier
import plugins.ErrorReporter
import policy.ErrorPolicy
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.renratro.titan.TitanApp
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.history.ArchHistoryBackend
import com.renratro.titan.di.ConnectClientModule
import io.reactivex.rxjava3.core.c_2
import io.reactivex.rxjava3.core.h_2
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ChatActivity : ToolbarActivity() {
    private lateinit var linkOpener: Logger2
    lateinit var binding: TransportEventBinding
    lateinit var vm: ChatViewModel
    private lateinit var viewModelFactory: ViewModelFactory
    private var visibilitySubscriptions: ObserverHolder? = null
    private var layoutSubscription: CrashlyticsBridge? = null
    private var messageSubscription: CrashlyticsBridge? = null

    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: ChatMessageAdapter

    private val occlusionCallback: ChatActivityAction = ChatActivityAction(this, 2)
    private val heightCallback: ChatActivityAction = ChatActivityAction(this, 0)
    private val newestMessageCallback: ChatActivityAction = ChatActivityAction(this, 1)
    private val edgeEffectFactory: ChatEdgeEffectFactory = ChatEdgeEffectFactory(this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(2131492893, null, false)

        // Any absent view aborts creation with a NullPointerException that names the resource.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val messageList = ViewBindings.findChildViewById<RecyclerView>(view, 2131296374) ?: missingView(2131296374)
        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131296375) ?: missingView(2131296375)
        val toolbar = SessionHelper.bind(toolbarView)
        val panelLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296423) ?: missingView(2131296423)
        val glowFrame = ViewBindings.findChildViewById<GlowFrameLayout>(view, 2131296437) ?: missingView(2131296437)
        val inputBar = ViewBindings.findChildViewById<LinearLayout>(view, 2131296460) ?: missingView(2131296460)
        val inputContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131296461) ?: missingView(2131296461)
        ViewBindings.findChildViewById<LinearLayout>(view, 2131296462) ?: missingView(2131296462)
        val messageInput = ViewBindings.findChildViewById<EditText>(view, 2131296463) ?: missingView(2131296463)
        val extraLayout = ViewBindings.findChildViewById<LinearLayout>(view, 2131296480) ?: missingView(2131296480)
        val sendButton = ViewBindings.findChildViewById<ImageButton>(view, 2131296543) ?: missingView(2131296543)

        val actToolbarLp = TransportEventBinding()
        // The inflated root must be a ConstraintLayout, or this cast throws.
        actToolbarLp.transportName = view as ConstraintLayout
        actToolbarLp.logSource = messageList
        actToolbarLp.toolbar = toolbar
        actToolbarLp.panelLayout = panelLayout
        actToolbarLp.glowFrame = glowFrame
        actToolbarLp.viewId = inputBar
        actToolbarLp.root = inputContainer
        actToolbarLp.productId = messageInput
        actToolbarLp.extraLayout = extraLayout
        actToolbarLp.encodedPayload = sendButton
        binding = actToolbarLp
        setContentView(binding.transportName as ConstraintLayout)
        // A missing extra becomes an empty string, which never matches "connect".
        val method: String = intent.getStringExtra("service") ?: ""
        val bundleExtra = intent.getBundleExtra("topic")
        var topic: ChannelTopic?
        if (bundleExtra != null) {
            // From API 33 the typed BundleCompat lookup is used, and older versions use the
            // untyped getter. Either way a missing or mismatched entry yields null.
            topic = if (Build.VERSION.SDK_INT >= 33) BundleCompat.getParcelable(bundleExtra, "topic", ChannelTopic::class.java) else bundleExtra.getParcelable<ChannelTopic>("topic")
        } else {
            topic = null
        }
        // With no topic supplied, the channel opens on an empty topic rather than failing.
        if (topic == null) {
            topic = ChannelTopic(EmptyList.INSTANCE, EmptyValue.INSTANCE)
        }
        val startupDeps = (application as TitanApp).startupDeps
        if (startupDeps != null) {
            // The shared chat client is replaced only when the requested service differs from the
            // current client's identifier. The replacement is stored back, so later launches with
            // the same service reuse it.
            if (method != (startupDeps.chatModule as ChatClient).identifier()) {
                val moduleRef = startupDeps.moduleRef as ModuleRef
                val chatClient2: ChatClient
                // A connect client is built only for the "connect" service with a logged-in user.
                // Any other case, including an empty service, gets the no-op client.
                if (method == "connect" && (moduleRef.settings as ConnectSettings).loggedIn) {
                    val user = moduleRef.settings as ConnectSettings
                    chatClient2 = ConnectClientModule(
                        user.app,
                        user.factoryOne.chatDependencies.value as ChatDependencies,
                        user.factoryOne.historyBackend.value as ArchHistoryBackend,
                        user.amazonConnectChatMessages,
                        user.logger,
                        user.getSource,
                        user.serviceTwo
                    )
                } else {
                    chatClient2 = NoOpChannelClient()
                }
                startupDeps.chatModule = chatClient2
            }
            val opener = startupDeps.chatModule as ChatClient
            val domains = startupDeps.urlClassifierModule as DomainList
            val source = Logger2(
                opener.historyLoader(),
                opener.userId()
            )
            val channelOperations = opener.channelOperations(topic)
            val configurationSource = Scheduler2(0)
            configurationSource.operations = channelOperations
            val coroutineExecutor = ExecutorHolder.dispatcher
            // When the dispatcher exposes no executor, or is absent entirely, it is wrapped in a
            // DefaultExecutor.
            var executor: Executor? = if (coroutineExecutor == null) null else coroutineExecutor.executor
            if (executor == null) {
                executor = DefaultExecutor(coroutineExecutor)
            }
            configurationSource.executor = executor
            // Pages hold 20 items, and the next page is requested when 8 items remain. The first
            // load is also 20, instead of Paging's default of three pages. Placeholders are off,
            // so unloaded rows are never shown as nulls.
            val pagingConfig = PagingConfig(
                pageSize = 20,
                prefetchDistance = 8,
                enablePlaceholders = false,
                initialLoadSize = 20
            )
            // One history source instance is shared between the configuration and the channel
            // operations.
            val source2 = HttpResponseMessage(source, executor)
            configurationSource.historySource = source2
            channelOperations.attachSource(source2)
            configurationSource.defaultMode = channelOperations.initialMode()
            val dataSource = EventTask(configurationSource, 2)
            configurationSource.pager = Pager(pagingConfig, pagingSourceFactory = dataSource)
            this.viewModelFactory =
                ViewModelFactory(configurationSource)
            linkOpener = Logger2(
                domains.internalDomains.value as InternalDomains,
                ChatLinkHandler(this),
                ModuleRef(this, 6)
            )
        }
        // The toolbar is set up even on the early-exit path, because this call comes before the
        // check.
        setUpToolbar(binding.toolbar as SessionHelper)
        // The factory is only set when startup dependencies exist. Without them the activity
        // leaves before the ViewModel is created, and also before the adapter uses the
        // uninitialised linkOpener.
        if (!::viewModelFactory.isInitialized) {
            navigateUpTo(parentActivityIntent)
            finish()
            return
        }
        vm = ViewModelProvider(
            this,
            viewModelFactory
        ).get(
            ChatViewModel::class.java
        )
        layoutManager = LinearLayoutManager(this)
        // The list fills from the bottom, so short histories sit directly above the input bar.
        layoutManager.setStackFromEnd(true)
        (binding.logSource as RecyclerView).let {
            it.setLayoutManager(layoutManager)
            it.setEdgeEffectFactory(edgeEffectFactory)
        }
        vm.outputA.observe(this, ChatUiObserver(this, 0))
        vm.outputB.observe(this, ChatUiObserver(this, 1))
        vm.outputC.observe(this, ChatUiObserver(this, 2))
        vm.outputD.observe(this, ChatUiObserver(this, 3))
        vm.outputE.observe(this, ChatUiObserver(this, 4))
        (binding.productId as EditText).addTextChangedListener(SearchTextWatcher(this))
        (binding.encodedPayload as ImageButton).setOnClickListener(ToolbarClickListener(this, 1))
        adapter = ChatMessageAdapter(
            AuthenticationHolder(
                ActivityViewHolder(this, linkOpener),
                SimpleViewHolder(linkOpener),
                28,
                false
            )
        )
        (binding.logSource as RecyclerView).setAdapter(adapter)
        vm.outputF.observe(this, ChatUiObserver(this, 5))
        adapter.registerAdapterDataObserver(
            BottomScrollObserver(
                binding.logSource as RecyclerView,
                layoutManager
            )
        )
    }

    override fun onPause() {
        // This tears down the three subscriptions made in onResume and clears the fields, so every
        // resume builds fresh ones and nothing outlives the pause.
        super.onPause()
        val holder = visibilitySubscriptions
        if (holder != null) {
            val observer = holder.observer
            if (observer != null) {
                DisposableRefs.dispose(observer)
            }
        }
        visibilitySubscriptions = null
        val bridge = messageSubscription
        if (bridge != null) {
            val target = bridge.target as CallbackObserver?
            if (target != null) {
                DisposableRefs.dispose(target)
            }
            bridge.target = null
        }
        messageSubscription = null
        val bridge2 = layoutSubscription
        if (bridge2 != null) {
            (bridge2.target as DisposableGroup).dispose()
        }
        layoutSubscription = null
    }

    override fun onResume() {
        super.onResume()

        // Subscription failures other than NullPointerException are reported and rethrown wrapped in one.
        fun subscribeFailure(error: Throwable): NullPointerException {
            FatalErrors.rethrowIfFatal(error)
            ErrorReporter.report(error)
            // The cause is attached so the reported trace still shows the original failure behind
            // the NullPointerException wrapper.
            val failure = NullPointerException("Actually not, but can't throw other exceptions due to RS")
            failure.initCause(error)
            return failure
        }

        val derived = ObserverHolder()
        // The holder is published before subscribing so onPause can always find it. Its observer
        // is set only after subscription succeeds, which is why onPause tolerates a null observer.
        visibilitySubscriptions = derived

        val emitCallback = occlusionCallback
        val emitter = ChatInsetsListener(this)
        val derivedCollect = ObservableMapper(emitter, 0)
        val insetsEmitter = ChatLayoutProbe(derived, this, 1)
        val insetsSource = ObservableCombiner(derivedCollect, insetsEmitter, 0)
        val captured = arrayOf(h_2.c(true), insetsSource)

        val safeCallback = ConcatenatingObservable(ObservableMapper(captured, 2), c_2.l, ErrorPolicy.BOUNDARY)
        val decorView = findViewById<View>(android.R.id.content).rootView
        val layoutGuard = ChatLayoutProbe(derived, this, 0)

        val onNext = ChatCallbacks.innerErrorHandler
        val occlusionForwarder = CrashlyticsBridge(emitCallback, 20)
        val captured2 = ChatCallbacks.occlusionErrorHandler
        val occlusionObserver = CallbackObserver(occlusionForwarder, captured2)
        try {
            val forwarder = ForwardingConsumer(occlusionObserver)
            val captured3 = CallbackObserver(forwarder, onNext)
            forwarder.b(captured3)

            val bridge = CrashlyticsBridge(captured3, 2)
            safeCallback.d(bridge)
            try {
                val stream = ObserverAdapter(captured3)
                try {
                    val chained = ChainedSource(stream, layoutGuard)
                    try {
                        val output = SafeEmitter(chained)
                        chained.b(output)
                        try {
                            val host = GlobalLayoutForwarder(output)
                            // The listener goes on the decor root's tree observer. The removal
                            // action is installed as the emitter's disposable, so disposing the
                            // subscription unregisters it.
                            decorView.viewTreeObserver.addOnGlobalLayoutListener(host)
                            val unregister = ScrollListenerRemover(decorView, host, 2)
                            DisposableRefs.set(output, ActionDisposable(unregister, 1))
                        } catch (e: Throwable) {
                            FatalErrors.rethrowIfFatal(e)
                            // Fatal errors are rethrown first. Other errors go to the emitter, and
                            // only errors it does not accept are sent to the global reporter.
                            if (!output.b(e)) {
                                ErrorReporter.report(e)
                            }
                        }
                    } catch (e: NullPointerException) {
                        throw e
                    } catch (e: Throwable) {
                        throw subscribeFailure(e)
                    }
                } catch (e: NullPointerException) {
                    throw e
                } catch (e: Throwable) {
                    throw subscribeFailure(e)
                }
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                throw subscribeFailure(e)
            }
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw subscribeFailure(e)
        }

        // The observer is recorded only once the whole chain is attached. A throw above leaves it
        // null, and onPause then skips disposal.
        derived.observer = occlusionObserver

        val incoming = CrashlyticsBridge(23, false)
        // This is published before subscribing, and its target is filled in only on success, so
        // onPause handles a null target.
        messageSubscription = incoming
        val stableCallback = newestMessageCallback
        val scrollView = binding.logSource as RecyclerView
        val positionStream = OptionSupplier(scrollView, 16)

        val state1Stream = ObservableMapper(positionStream, 0)
        val view = binding.logSource as RecyclerView
        val sizeStream = ViewContentCommitter(view)
        val layoutDeps = arrayOf(state1Stream, ObservableMapper(sizeStream, 0))
        val combinedLayout = ObservableMapper(layoutDeps, 2)
        val filteredLayout = combinedLayout.a(Mappers.IDENTITY, 2)

        val unit = TimeUnit.MILLISECONDS
        val scheduler = MainScheduler.scheduler
        // Resume fails with this NullPointerException when no main scheduler has been installed.
        if (scheduler == null) {
            throw NullPointerException("scheduler == null")
        }
        Objects.requireNonNull(unit, "unit is null")
        val delayed = SchedulerHopObservable(filteredLayout, scheduler)

        val scrollCommand = ChatLinkHandler(incoming, this)
        val scrollResult = delayed.a(scrollCommand, Integer.MAX_VALUE)

        val scrollErrorCallback = CrashlyticsBridge(stableCallback, 22)
        val scrollErrorConsumer = ChatCallbacks.newestMessageErrorHandler
        val scrollCallbacks = CallbackObserver(scrollErrorCallback, scrollErrorConsumer)
        try {
            val scrollOutput = ObserverAdapter(scrollCallbacks)
            scrollResult.d(scrollOutput)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw subscribeFailure(e)
        }
        incoming.target = scrollCallbacks

        val layoutStream = CrashlyticsBridge(21)
        layoutSubscription = layoutStream

        val inputSource: View = binding.viewId as LinearLayout
        val atStart = heightCallback
        val layoutCommand = AuthenticationHolder(atStart, inputSource, 27, false)
        val layoutErrorCallback = ChatCallbacks.heightErrorHandler
        val layoutCallbacks = CallbackObserver(layoutCommand, layoutErrorCallback)
        try {
            val layoutChanges = SafeEmitter(layoutCallbacks)
            layoutCallbacks.b(layoutChanges)
            try {
                val observer = LayoutChangeForwarder(layoutChanges)
                inputSource.addOnLayoutChangeListener(observer)
                val captured4 = ScrollListenerRemover(inputSource, observer, 3)
                // Disposing the group in onPause runs this action, which detaches the
                // layout-change listener from the input bar.
                DisposableRefs.set(layoutChanges, ActionDisposable(captured4, 1))
            } catch (e: Throwable) {
                FatalErrors.rethrowIfFatal(e)
                if (!layoutChanges.b(e)) {
                    ErrorReporter.report(e)
                }
            }
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw subscribeFailure(e)
        }

        (layoutStream.target as DisposableGroup).add(layoutCallbacks)

        val rootView = binding.root as ConstraintLayout
        val rootInsetsListener = RootInsetsListener(19)
        // ViewCompat keeps one insets listener per view, so repeated resumes replace these
        // listeners rather than stacking them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, rootInsetsListener)
        val localView = binding.logSource as RecyclerView
        val listInsetsListener = ChatInsetsListener(this)
        ViewCompat.setOnApplyWindowInsetsListener(localView, listInsetsListener)
    }

    fun updateBottomPadding() {
        // Bottom padding is the input bar height, plus its bottom and top margins, plus the bottom
        // system-bar, IME or cutout inset. For example, height 120, margins 8 and 8, and an IME
        // inset of 900 give 1036.
        var bottomInset: Int
        val inputSource =
            ViewCompat.getRootWindowInsets(binding.logSource as RecyclerView as View)
        val mask =
            inputSource?.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.displayCutout())
        val measuredHeight = (binding.viewId as LinearLayout).height
        val tmp = (binding.viewId as LinearLayout).layoutParams
        // This stays 0 when root insets are unavailable, such as before the list is attached.
        bottomInset = 0
        // Layout params that are not margin params count as zero margins.
        val localParams =
            tmp as? ViewGroup.MarginLayoutParams
        val expression =
            measuredHeight + (localParams?.bottomMargin ?: 0)
        val tmp3 = (binding.viewId as LinearLayout).layoutParams
        val localParams2 =
            tmp3 as? ViewGroup.MarginLayoutParams
        val insetTop = expression + (localParams2?.topMargin ?: 0)
        if (mask != null) {
            bottomInset = mask.bottom
        }
        val expression2 = insetTop + bottomInset

        val tmp2 = binding.logSource as RecyclerView
        val l = tmp2.paddingLeft
        val t = tmp2.paddingTop
        val r = tmp2.paddingRight
        // Left, top and right padding are kept, and only the bottom changes.
        tmp2.setPadding(l, t, r, expression2)
    }

    companion object {
        const val DEFAULT_MODE: Int = 0

        @JvmStatic
        fun animateLayoutVisibility(view: LinearLayout, visible: Boolean) {
            // Showing is immediate at 0.8 alpha, with no fade-in.
            if (visible) {
                view.visibility = View.VISIBLE
                view.alpha = 0.8f
                return
            }
            // Hiding fades to transparent over 800 ms. ViewPropertyAnimator runs the end action
            // only if the fade completes, not if it is cancelled.
            val anim = view.animate()
            anim.alpha(0f)
            anim.setDuration(800L)
            anim.withEndAction(TaskRunner(view, 2))
            anim.start()
        }
    }
}

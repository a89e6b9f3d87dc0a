package R;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingLiveData;
import androidx.paging.rxjava3.PagingRx;

import app.flags.ConfigFlag;
import app.http.client.HttpResponseMessage;

import crashlytics.handlers.CrashlyticsBridge;

import deps.Scheduler2;

import disposables.DisposableBag;

import flows.CombinedPublisher;

import helpers.ConstantMapper;
import helpers.Preconditions;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;

import model.ChannelOperations;
import model.NoOpChannelClient;

import observers.ConsumerObserver;

import reactive.ObservableAdapter;
import reactive.ObservableMapper;
import reactive.ObservableStage;
import reactive.ObservableWrapper;

import sets.LogEvent;

import sources.DefaultSources;

import subjects.EventSubject;
import subjects.StateSubject;

/**
 * Exposes chat UI state as LiveData and takes user events through subjects. The construction-time
 * subscription is kept in sessionStore and released in onCleared.
 */
public final class ChatViewModel extends ViewModel {
    public final EventSubject clearSubject;
    public final LiveData combinedData;
    public final StateSubject enabledState;
    public final StateSubject errorState;
    public final EventSubject inputSubject;
    public final StateSubject loadingState;
    public final LiveData messagesData;
    public final LiveData pagedData;
    public final LiveData pagesData;
    public final StateSubject readyState;
    public final EventSubject retrySubject;
    public final LiveData sendingData;
    public final EventSubject sendSubject;
    public final DisposableBag sessionStore;
    public final LiveData stateData;

    public ChatViewModel(Scheduler2 scheduler) {
        ChannelOperations channelOperations = (ChannelOperations) scheduler.operations;
        Observable source = channelOperations.events();
        CrashlyticsBridge crashlyticsBridge = new CrashlyticsBridge(scheduler, 24);
        ObservableMapper observableMapper = new ObservableMapper(source, crashlyticsBridge, 0);
        ObservableStage stage = new ObservableStage(observableMapper);
        ObservableWrapper wrapper = new ObservableWrapper(stage);
        StateSubject responseSubject = (StateSubject) ((HttpResponseMessage) scheduler.response).source;
        ObservableAdapter adapter = new ObservableAdapter(responseSubject, 0);
        NoOpChannelClient noOpChannelClient = NoOpChannelClient.INSTANCE;
        ObservableMapper observableMapper2 = new ObservableMapper(adapter, noOpChannelClient, 0);
        ObservableStage stage2 = new ObservableStage(observableMapper2);
        // Channel events and response updates are the two inputs of one combined stream.
        Observable[] sources = {wrapper, new ObservableWrapper(stage2)};
        ConfigFlag configFlag = new ConfigFlag(17);
        int bufferSize = io.reactivex.rxjava3.core.c_2.l;
        // bufferSize must be positive. The combined stream gets twice that amount, for example 128
        // gives 256.
        Preconditions.requirePositive(bufferSize, "bufferSize");
        ObservableWrapper combined = new ObservableWrapper(sources, configFlag, bufferSize << 1);
        UpdateSignal updateSignal = UpdateSignal.INSTANCE;
        ConstantMapper constantMapper = new ConstantMapper(updateSignal);
        // Every combined value becomes UpdateSignal, so the consumer learns only that something
        // changed, not what changed.
        ObservableMapper observableMapper3 = new ObservableMapper(combined, constantMapper, 1);
        ObservableStage stage3 = new ObservableStage(observableMapper3);
        Observable updates = new ObservableWrapper(stage3);
        this.sessionStore = new DisposableBag(0);
        this.inputSubject = new EventSubject();
        this.sendSubject = new EventSubject();
        this.retrySubject = new EventSubject();
        this.clearSubject = new EventSubject();
        // Initial values: enabled, loading and error start false, and ready starts true.
        Boolean bool = Boolean.FALSE;
        this.enabledState = new StateSubject(bool);
        this.loadingState = new StateSubject(bool);
        Boolean bool2 = Boolean.TRUE;
        this.readyState = new StateSubject(bool2);
        this.errorState = new StateSubject(bool);
        ChatStateConsumer chatStateConsumer = new ChatStateConsumer(this, 0);
        ChatCallbacks errorHandler = ChatCallbacks.ERROR_HANDLER;
        ConsumerObserver observer = new ConsumerObserver(chatStateConsumer, errorHandler);
        // This subscribes during construction. Adding the observer to sessionStore lets onCleared
        // release it.
        updates.d(observer);
        this.sessionStore.add(observer);
        // LATEST drops older states when the LiveData side lags; only the newest state is
        // delivered.
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
        // The pairing does not follow the names: messagesData mirrors enabledState, pagesData
        // readyState, stateData errorState and sendingData loadingState.
        messagesData = LiveDataReactiveStreams.fromPublisher(this.enabledState.toFlowable(strategy));
        pagesData = LiveDataReactiveStreams.fromPublisher(this.readyState.toFlowable(strategy));
        stateData = LiveDataReactiveStreams.fromPublisher(this.errorState.toFlowable(strategy));
        sendingData = LiveDataReactiveStreams.fromPublisher(this.loadingState.toFlowable(strategy));
        Observable observable = PagingRx.getObservable((Pager) scheduler.pager);
        // cachedIn ties the paging cache to viewModelScope, so the loaded pages are shared until
        // the ViewModel is cleared.
        pagedData = PagingLiveData.cachedIn(LiveDataReactiveStreams.fromPublisher(new ObservableAdapter(observable, 2).toFlowable(strategy)), ViewModelKt.getViewModelScope(this));
        io.reactivex.rxjava3.core.e_2 statusStream = channelOperations.statusStream();
        io.reactivex.rxjava3.core.e_2[] streams = {DefaultSources.INITIAL, statusStream};
        combinedData = LiveDataReactiveStreams.fromPublisher(new CombinedPublisher(streams, 2));
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        DisposableBag bag = this.sessionStore;
        // The check without the lock skips locking once the bag is disposed. The second check
        // under the lock stops two callers from both taking the resources.
        clear:
        if (!bag.disposed) {
            LogEvent resources;
            synchronized (bag) {
                if (bag.disposed) {
                    break clear;
                }
                resources = (LogEvent) bag.resources;
                // Resources are detached under the lock but disposed outside it, so dispose work
                // never runs while the bag's monitor is held. The disposed flag is left unchanged.
                bag.resources = null;
            }
            DisposableBag.disposeAll(resources);
        }
        super.onCleared();
        Log.d("TITAN_CHAT", "viewModel onCleared");
    }
}

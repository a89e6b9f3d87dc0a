/*
 * Holds the chat screen's reactive state. Channel events are combined with the history source's
 * response stream, and each distinct chat state goes to a ChatStateConsumer built with this view
 * model. Four Boolean BehaviorSubjects are exposed to the UI as LiveData. UI classes push user
 * actions into the input, send, retry and clear PublishSubjects. The paged list is cached in the
 * view-model scope. onCleared releases the one subscription that sessionStore holds.
 */
package R;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingLiveData;

import app.chat.model.Assignment;
import app.chat.model.ChannelOperations;
import app.chat.model.NoOpChannelClient;
import app.chat.paging.Scheduler2;
import app.http.client.HttpResponseMessage;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

public final class ChatViewModel extends ViewModel {
    public final PublishSubject<Object> clearSubject;
    public final LiveData combinedData;
    public final BehaviorSubject<Boolean> enabledState;
    public final BehaviorSubject<Boolean> errorState;
    public final PublishSubject<Object> inputSubject;
    public final BehaviorSubject<Boolean> loadingState;
    public final LiveData messagesData;
    public final LiveData pagedData;
    public final LiveData pagesData;
    public final BehaviorSubject<Boolean> readyState;
    public final PublishSubject<Object> retrySubject;
    public final LiveData sendingData;
    public final PublishSubject<Object> sendSubject;
    public final CompositeDisposable sessionStore;
    public final LiveData stateData;

    public ChatViewModel(Scheduler2 scheduler) {
        ChannelOperations channelOperations = scheduler.operations;
        Observable<ChatState> source = channelOperations.events();
        // The history source must be an HttpResponseMessage; any other type fails this cast while
        // the view model is being built.
        BehaviorSubject<?> responseSubject = ((HttpResponseMessage) scheduler.historySource).getSource();
        // combineLatest below throws the mapped value away, so a response emission only re-sends
        // the current state. Nothing is emitted until both inputs have emitted once.
        // distinctUntilChanged then drops a state equal to the previous one, so a response that
        // leaves the state unchanged reaches no consumer.
        Observable<Object> responses = responseSubject.map(NoOpChannelClient.INSTANCE);
        // Channel states and response updates are the two inputs of one combined stream; each
        // change passes the latest channel state on.
        Observable<ChatState> updates = Observable.combineLatest(source, responses, (state, response) -> state)
                .distinctUntilChanged();
        this.sessionStore = new CompositeDisposable();
        this.inputSubject = PublishSubject.create();
        this.sendSubject = PublishSubject.create();
        this.retrySubject = PublishSubject.create();
        this.clearSubject = PublishSubject.create();
        Boolean bool = Boolean.FALSE;
        // Starting values are enabled false, loading false, ready true and error false. Each
        // BehaviorSubject replays its latest value, so every LiveData below has a value as soon as
        // it is observed.
        this.enabledState = BehaviorSubject.createDefault(bool);
        this.loadingState = BehaviorSubject.createDefault(bool);
        Boolean bool2 = Boolean.TRUE;
        this.readyState = BehaviorSubject.createDefault(bool2);
        this.errorState = BehaviorSubject.createDefault(bool);
        ChatStateConsumer chatStateConsumer = new ChatStateConsumer(this, 0);
        ChatCallbacks errorHandler = ChatCallbacks.ERROR_HANDLER;
        // This subscribes during construction. Adding the subscription to sessionStore lets
        // onCleared release it.
        this.sessionStore.add(updates.subscribe(chatStateConsumer, errorHandler));
        // LATEST keeps only the newest value when the LiveData side falls behind; for these
        // Boolean flags only the newest value matters.
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
        // The field names differ from their sources: messagesData follows enabledState, pagesData
        // readyState, stateData errorState and sendingData loadingState.
        messagesData = LiveDataReactiveStreams.fromPublisher(this.enabledState.toFlowable(strategy));
        pagesData = LiveDataReactiveStreams.fromPublisher(this.readyState.toFlowable(strategy));
        stateData = LiveDataReactiveStreams.fromPublisher(this.errorState.toFlowable(strategy));
        sendingData = LiveDataReactiveStreams.fromPublisher(this.loadingState.toFlowable(strategy));
        // cachedIn ties the paging cache to viewModelScope, so later observers reuse pages that
        // are already loaded until the view model is cleared. The pager must hold String keys and
        // Assignment items.
        pagedData = PagingLiveData.cachedIn(PagingLiveData.getLiveData((Pager<String, Assignment>) scheduler.pager), ViewModelKt.getViewModelScope(this));
        // Emits once the chat has ended; the screen then closes.
        combinedData = LiveDataReactiveStreams.fromPublisher(channelOperations.statusStream().filter(ended -> ended).toFlowable(strategy));
    }

    /** The message shown last is read. */
    public final void markAsRead(Assignment assignment) {
        // Delegates to the message inside the assignment; the view model keeps no read state of
        // its own.
        assignment.message.markAsRead();
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        // Disposing first stops the chat-state consumer before the base class is cleared.
        this.sessionStore.dispose();
        super.onCleared();
        Log.d("TITAN_CHAT", "viewModel onCleared");
    }
}

/*
 * Table-driven state machine. transition() registers a (state, event) pair with its target and
 * records both states as known. reset() sets a known starting state, and event() follows a
 * registered pair. Each move is reported to the transition handler with the old and new state.
 * Each refusal goes to the error handler as an Error value and leaves the state unchanged. Pairs
 * must be registered before reset() accepts a state, and reset() must run before event() can move.
 */
package com.renratro.diag.engine.audio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Action1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Not thread safe finite state machine.
 */
class FSM<State,Event> {

    //region Nested
    static public class Transition<State,Event> {

        final State state;
        final Event event;

        @Override
        public boolean equals(@Nullable Object object) {

            if (!(object instanceof Transition)) return false;
            Transition other = (Transition)object;

            // Compares state and event by identity with ==, not equals(), so a lookup matches only
            // when the same instances are used, as with enum constants.
            return (state == other.state && event == other.event);
        }

        @Override
        public int hashCode() {
            return state.hashCode() + event.hashCode();
        }

        private Transition(State state, Event event) {

            this.state = state;
            this.event = event;
        }
    }

    public interface TransitionHandler<State> {

        void didTransition(@Nullable State oldState, @NonNull State newState);
    }

    public enum Error {

        cannotResetToUnknownState,
        cannotTransitionFromUnknownState,
        unknownTransition
    }
    //endregion

    //region Properties
    @Nullable private State state = null;
    private final TransitionHandler<State> transitionHandler;
    private final Action1<Error> errorHandler;
    private final Set<State> states = new HashSet<>();
    private final Map<Transition<State,Event>,State> transitions = new HashMap<>();
    //endregion

    //region Constructor
    public FSM(TransitionHandler<State> transitionHandler, Action1<Error> errorHandler) {

        this.transitionHandler = transitionHandler;
        this.errorHandler = errorHandler;
    }
    //endregion

    //region Actions
    public void event(@NonNull Event event) {

        if (state == null) {
            errorHandler.execute(Error.cannotTransitionFromUnknownState);
            return;
        }

        Transition<State,Event> transition = new Transition(state,event);
        State newState = transitions.get(transition);
        // A pair that was never registered reports unknownTransition. For example, with only
        // (idle, start) → playing registered, sending stop while idle leaves the state at idle.
        if (newState == null) errorHandler.execute(Error.unknownTransition);
        else {
            State oldState = state;
            state = newState;
            transitionHandler.didTransition(oldState, state);
        }
    }

    public void reset(@NonNull State state) {

        if (states.contains(state)) {
            this.state = state;
            transitionHandler.didTransition(null,state);
        }
        else errorHandler.execute(Error.cannotResetToUnknownState);
    }

    public void transition(State fromState, State toState, Event event) {

        states.add(fromState);
        states.add(toState);
        // Registering the same state and event again replaces the earlier target.
        transitions.put(new Transition(fromState,event),toState);
    }
    //endregion
}

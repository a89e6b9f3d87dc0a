package com.renratro.diag.deviceinfo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Function;
import com.renratro.diag.engine.util.Function2;
import com.renratro.diag.engine.util.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing runs when a getter is built. Work starts only when the Action1 returned by subscribe is
 * executed with a Context, and each execution runs the whole chain again.
 */
public class InfoGetter<A> {

    /**
     * Subscribe function for an info getter
     */
    @NonNull
    private final Function<Action1<Result<A>>, Action1<Context>> subscribe;

    private InfoGetter(@NonNull final Function<Action1<Result<A>>, Action1<Context>> op) {
        this.subscribe = op;
    }

    @NonNull
    public static <A> InfoGetter<A> from(@NonNull final Function<Action1<Result<A>>, Action1<Context>> subscribe) {
        return new InfoGetter<>(subscribe);
    }

    /**
     * Initialize an info getter that synchronously produces a result
     */
    @NonNull
    public static <A> InfoGetter<A> fromSync(@NonNull final Function<Context, Result<A>> getResult) {
        // getResult is called on every execution, not once here.
        return InfoGetter.from(doNext -> (context) -> doNext.execute(getResult.apply(context)));
    }

    /**
     * Invoke a given infoGetter when this one is complete. Used to compose infogetters when the second one relies
     * on the result of this one.
     */
    @NonNull
    public <B> InfoGetter<B> flatMap(@NonNull final Function<A, InfoGetter<B>> tergiversation) {
        // map yields a getter of getters, and join runs the inner getter with the same Context
        // once the outer one succeeds.
        return join(map(tergiversation));
    }

    /**
     * Flatten an info getter initialized with an info getter to an info getter which will do the
     * info getting of the inner info getter after the outer one completes
     */
    @NonNull
    public static <A> InfoGetter<A> join(@NonNull final InfoGetter<InfoGetter<A>> future) {
        // The outer getter runs first, and its inner getter reuses the same Context. An outer
        // failure is forwarded and the inner getter never runs.
        return new InfoGetter<A>(doNext -> context ->
                future.subscribe(
                        indirectFuture -> indirectFuture.subscribe(
                                value -> doNext.execute(Result.success(value)),
                                error -> doNext.execute(Result.failure(error)))
                                .execute(context),
                        error -> doNext.execute(Result.failure(error)))
                        .execute(context));
    }

    @NonNull
    public static <T1, T2, T3> InfoGetter<T3> map2(@NonNull final InfoGetter<T1> first, @NonNull final InfoGetter<T2> second,
            @NonNull final Function2<T1, T2, T3> f) {
        // second starts only after first succeeds, so the two never overlap. If first fails,
        // second is never run.
        return first.flatMap(aval -> second.map(bval -> f.apply(aval, bval)));
    }

    /**
     * Run the given InfoGetters one after another and collect their values into a list.
     */
    @NonNull
    public static <A> InfoGetter<List<A>> sequence(@NonNull final List<InfoGetter<A>> subGetters) {
        // The list is created inside the lambda, so every execution starts from a fresh empty
        // list. An empty input gives a success holding an empty list.
        InfoGetter<List<A>> getter = InfoGetter.<List<A>>fromSync(context -> Result.success(new ArrayList<A>()));
        for (InfoGetter<A> subGetter : subGetters) {
            // Values keep input order. Any failure fails the whole result, and later getters do
            // not run.
            getter = InfoGetter.map2(getter, subGetter, (list, value) -> {
                list.add(value);
                return list;
            });
        }
        return getter;
    }

    /**
     * Like sequence, but a failing getter is skipped instead of failing the whole result.
     */
    @NonNull
    public static <A> InfoGetter<List<A>> successSequence(@NonNull final List<InfoGetter<A>> complete) {
        InfoGetter<List<A>> finish =
                InfoGetter.fromSync(
                        context -> Result.success(Collections.synchronizedList(new ArrayList<A>())));
        final Function2<List<A>, A, List<A>> combine = (items, item) -> {
            items.add(item);
            return items;
        };
        for (InfoGetter<A> infoGetter : complete) {
            // On failure the list is passed on unchanged. The result is therefore always a success
            // holding the values of the getters that succeeded, in input order.
            finish = finish.flatMap(items -> new InfoGetter<List<A>>(doNext -> infoGetter.subscribe(
                    value -> doNext.execute(Result.success(combine.apply(items, value))),
                    error -> doNext.execute(Result.success(items)))));
        }
        return finish;
    }

    /**
     * Subscribe to the result of the future getInfo call,
     * map the success (A) value to the given lambda, and pass the mapped success value to the subscriber,
     * including any error result.
     */
    @NonNull
    public <B> InfoGetter<B> map(@NonNull final Function<A, B> transform) {
        return new InfoGetter<B>(subscriber -> subscribe.apply((result) -> {
            Result<B> mapped = result.map(transform);
            subscriber.execute(mapped);
        }));
    }

    /**
     * Subscribe to a completion of the effort to getInfo.
     *
     * @param doNext Action to take with result
     */
    @NonNull
    public Action1<Context> subscribeResult(@NonNull final Action1<Result<A>> doNext) {
        return subscribe.apply(doNext);
    }

    @NonNull
    public Action1<Context> subscribe(@NonNull final Action1<A> onSuccess, @NonNull final Action1<RuntimeException> onFailure) {
        return subscribeResult(value -> value.onSuccess(onSuccess).onFailure(onFailure));
    }

    @NonNull
    public Action1<Context> subscribe(@NonNull final Action1<A> onSuccess) {
        // Failures are ignored.
        return subscribe(onSuccess, error -> {});
    }
}

// Stand-in for androidx.paging:paging-rxjava3 (not served here): Pager and PagingData streams as RxJava Flowables.
package androidx.paging.rxjava3;

import androidx.annotation.NonNull;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingData;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Bridges the coroutine Flows of androidx.paging to RxJava: the pager's stream and its cached form
 * are offered as Flowables that keep only the latest PagingData when the subscriber lags.
 */
public final class PagingRx {

    private PagingRx() {
    }

    @NonNull
    public static <Key, Value> Flowable<PagingData<Value>> getFlowable(@NonNull Pager<Key, Value> pager) {
        return asFlowable(pager.getFlow());
    }

    /**
     * Shares one upstream collection in scope and replays the loaded pages to each new subscriber,
     * until the scope is cancelled.
     */
    @NonNull
    public static <T> Flowable<PagingData<T>> cachedIn(@NonNull Flowable<PagingData<T>> flowable,
            @NonNull CoroutineScope scope) {
        return asFlowable(CachedPagingDataKt.cachedIn(asFlow(flowable), scope));
    }

    /**
     * Each subscription collects the flow in its own job, on the thread that emits; cancelling the
     * subscription cancels that job.
     */
    private static <T> Flowable<T> asFlowable(Flow<T> flow) {
        return Flowable.create(emitter -> {
            CompletableJob job = JobKt.Job(null);
            CoroutineContext context = Dispatchers.getUnconfined().plus(job);
            emitter.setCancellable(() -> job.cancel((CancellationException) null));
            Continuation<Unit> completion = new Continuation<Unit>() {
                @NonNull
                @Override
                public CoroutineContext getContext() {
                    return context;
                }

                @Override
                public void resumeWith(@NonNull Object result) {
                    try {
                        ResultKt.throwOnFailure(result);
                        emitter.onComplete();
                    } catch (CancellationException e) {
                        // cancelled by the subscriber
                    } catch (Throwable t) {
                        emitter.tryOnError(t);
                    }
                }
            };
            Function1<Continuation<? super Unit>, Object> collect = cont -> flow.collect(
                    (value, c) -> {
                        emitter.onNext(value);
                        return Unit.INSTANCE;
                    }, cont);
            ContinuationKt.startCoroutine(collect, completion);
        }, BackpressureStrategy.LATEST);
    }

    private static <T> Flow<T> asFlow(Flowable<T> flowable) {
        Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object> producer =
                (scope, cont) -> {
                    Disposable d = flowable.subscribe(
                            item -> ChannelsKt.trySendBlocking(scope, item),
                            scope::close,
                            () -> scope.close(null));
                    return ProduceKt.awaitClose(scope, () -> {
                        d.dispose();
                        return Unit.INSTANCE;
                    }, cont);
                };
        // An unlimited buffer, so the Flowable's callbacks never block.
        return FlowKt.buffer(FlowKt.callbackFlow(producer), Channel.UNLIMITED, BufferOverflow.SUSPEND);
    }
}

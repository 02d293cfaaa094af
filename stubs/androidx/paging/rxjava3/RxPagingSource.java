// Stand-in for androidx.paging:paging-rxjava3 (not served here): a PagingSource loaded through an RxJava Single.
package androidx.paging.rxjava3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.DispatchedTaskKt;

/**
 * Subclasses give loadSingle; the suspending load subscribes to it and resumes the caller with its
 * result. Cancelling the load disposes the subscription.
 */
public abstract class RxPagingSource<Key, Value> extends PagingSource<Key, Value> {

    @NonNull
    public abstract Single<LoadResult<Key, Value>> loadSingle(@NonNull LoadParams<Key> params);

    @Nullable
    @Override
    public final Object load(@NonNull LoadParams<Key> params,
            @NonNull Continuation<? super LoadResult<Key, Value>> continuation) {
        // The same steps as suspendCancellableCoroutine: the result is delivered through the
        // caller's dispatcher, or returned at once when the Single has already finished.
        CancellableContinuationImpl<LoadResult<Key, Value>> cont = new CancellableContinuationImpl<>(
                IntrinsicsKt.intercepted(continuation), DispatchedTaskKt.MODE_CANCELLABLE);
        cont.initCancellability();
        loadSingle(params).subscribe(new SingleObserver<LoadResult<Key, Value>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                cont.invokeOnCancellation(cause -> {
                    d.dispose();
                    return Unit.INSTANCE;
                });
            }

            @Override
            public void onSuccess(@NonNull LoadResult<Key, Value> result) {
                cont.resumeWith(result);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                cont.resumeWith(ResultKt.createFailure(e));
            }
        });
        return cont.getResult();
    }
}

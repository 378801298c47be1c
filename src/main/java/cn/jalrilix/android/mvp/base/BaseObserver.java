/*
 * Routes each emitted response by its code. Code 1000 goes to onSuccess and any other code to
 * onCodeError. Stream errors are only logged, and onComplete does nothing.
 */
package cn.jalrilix.android.mvp.base;

import android.util.Log;

import io.reactivex.Observer;

/**
 * 按返回码分发：1000 为成功，其余交给 onCodeError
 */
public abstract class BaseObserver<T extends BaseResponse> implements Observer<T> {

    @Override
    public void onNext(T t) {
        // Only exactly 1000 counts as success; for example, 1001 goes to onCodeError.
        if (t.getCode() == 1000) {
            onSuccess(t);
        } else {
            onCodeError(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport failures reach neither abstract hook, so subclasses that need to react must
        // override this method.
        Log.e("BaseObserver", "请求失败", e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onCodeError(T t);
}

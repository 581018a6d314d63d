// Stand-in for the Hanweb library's event bus, on RxJava 2: post(tag, content) reaches every
// current subscriber of toObservable(tag), in order; later subscribers do not see earlier events.
package com.hanweb.android.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<RxEventMsg> mBus = PublishSubject.<RxEventMsg>create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstace() {
        return INSTANCE;
    }

    public void post(String tag, Object content) {
        mBus.onNext(new RxEventMsg(tag, content));
    }

    public Observable<RxEventMsg> toObservable(final String tag) {
        return mBus.filter(msg -> tag.equals(msg.tag));
    }
}

package com.midanor.dtbase.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's own event bus (the Hanweb library has another; events do not cross between the two).
 * post(tag, content) reaches every current subscriber of toObservable(tag), in order.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Event> mBus = PublishSubject.<Event>create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstace() {
        return INSTANCE;
    }

    /**
     * content may be null.
     */
    public void post(String tag, Object content) {
        mBus.onNext(new Event(tag, content));
    }

    public Observable<Event> toObservable(String tag) {
        return mBus.filter(event -> tag.equals(event.tag));
    }

    /**
     * One posted event: its tag and what was posted with it.
     */
    public static class Event {
        public final String tag;
        public final Object content;

        Event(String tag, Object content) {
            this.tag = tag;
            this.content = content;
        }
    }
}

// Stand-in for the Hanweb library's event bus message: the event's tag and what was posted with it
// (see RxBus).
package com.hanweb.android.utils;

public class RxEventMsg {

    final String tag;
    final Object content;

    RxEventMsg(String tag, Object content) {
        this.tag = tag;
        this.content = content;
    }
}

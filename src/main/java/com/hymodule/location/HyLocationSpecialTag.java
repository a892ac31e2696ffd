/*
 * Bus event posted after a location city is saved, carrying the caller's tag.
 */
package com.hymodule.location;

public class HyLocationSpecialTag {
    private final String mTag;

    public HyLocationSpecialTag(String tag) {
        mTag = tag;
    }

    public String getmTag() {
        return mTag;
    }
}

/*
 * Bus event posted when a location request fails, carrying the caller's tag.
 */
package com.hymodule.location;

public class HyLocationErrorSpecialEvent {
    private final String tag;

    public HyLocationErrorSpecialEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

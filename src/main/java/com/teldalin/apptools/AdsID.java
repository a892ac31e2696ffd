/*
 * Fixed ad ids for the app and for its open-screen slot.
 */
package com.teldalin.apptools;

public class AdsID {
    public static String getCsjAppID() {
        return "5216734";
    }

    public static String getOpenScreenID() {
        return "887854102";
    }
}

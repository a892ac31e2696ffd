/*
 * Supplies the time the app treats as the server's; each call returns a new Date.
 */
package com.hymodule.common;

import java.util.Date;

public class Constants {
    /**
     * The server's time. The app knows no offset to it, so this is the device's clock.
     */
    public static Date getServerTime() {
        return new Date();
    }
}

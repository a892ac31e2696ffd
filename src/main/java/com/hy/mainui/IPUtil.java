/*
 * Finds the device's outer IPv4 address by asking a list of URLs in turn, and posts text to a
 * report URL. Both go through AppHelper.http, and their failures are only logged.
 */
package com.hy.mainui;

import android.content.Context;

import cn.hycalendar.mainui.R;

import com.hymodule.common.base.BaseApplication;
import com.hymodule.common.utils.AppHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPUtil {
    static Logger mLogger = LoggerFactory.getLogger("IPUtil");
    /**
     * Matches four dot-separated groups of one to three digits; groups above 255 still match.
     */
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    /**
     * The outer IPv4 address that the index-th URL of out_ip_urls answers; when it fails the next one is
     * asked, and "" is returned when none answers.
     */
    public static String getOutNetIP(Context context, int index) {
        String[] urls = context.getResources().getStringArray(R.array.out_ip_urls);
        // Ends the recursion once every URL has been tried, so a call with index 0 makes at most
        // one request per URL.
        if (index >= urls.length) {
            return "";
        }
        try {
            Matcher matcher = IPV4.matcher(AppHelper.http(urls[index], null));
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Exception e) {
            mLogger.info("{} failed: {}", urls[index], e.toString());
        }
        return getOutNetIP(context, index + 1);
    }

    /**
     * Posts text to report_url; any failure is logged and dropped.
     */
    public static void reportLocLac(String text) {
        try {
            AppHelper.http(BaseApplication.getInstance().getString(R.string.report_url), text);
        } catch (Exception e) {
            mLogger.info("report failed: {}", e.toString());
        }
    }
}

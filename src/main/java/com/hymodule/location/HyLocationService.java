/*
 * Turns the device's last known position into the saved location city and reports the outcome on
 * the event bus. specialRequest reads a cached fix, preferring GPS over network, and finds the
 * nearest row in the city database. It stores that city as the location city with the fix's own
 * coordinates, then posts HyLocationSpecialTag. A missing fix or any exception posts
 * HyLocationErrorSpecialEvent instead. Both events carry the caller's tag.
 */
package com.hymodule.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.hymodule.caiyundata.Global;
import com.hymodule.city.SelectedCityEntity;
import com.hymodule.common.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

public class HyLocationService {
    private static final HyLocationService sInstance = new HyLocationService();
    Logger mLogger = LoggerFactory.getLogger("HyLocationService");

    public static HyLocationService getInstance() {
        return sInstance;
    }

    @SuppressLint("MissingPermission")
    public void specialRequest(String tag) {
        try {
            LocationManager lm = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            // Only cached fixes are read, so no new location is requested, and both reads can be
            // null.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                String lng = String.valueOf(location.getLongitude());
                String lat = String.valueOf(location.getLatitude());
                List<SelectedCityEntity> nearest = Global.create().findCitys(
                        "ORDER BY (lng - ?) * (lng - ?) + (lat - ?) * (lat - ?) LIMIT 1", lng, lng, lat, lat);
                // An empty result throws here, and the catch turns that into the error event.
                SelectedCityEntity city = nearest.get(0);
                Global.create().setLocationCity(new SelectedCityEntity(city.getCity(), city.getDistrict(), "", lng, lat, true));
                EventBus.getDefault().post(new HyLocationSpecialTag(tag));
                return;
            }
        } catch (Exception e) {
            mLogger.error("specialRequest", e);
        }
        EventBus.getDefault().post(new HyLocationErrorSpecialEvent(tag));
    }
}

/*
 * Carries a city and a text message over the event bus; both are fixed at construction, and the
 * city is null when no city is saved.
 */
package com.beltero.mainsdk.events;

import com.hymodule.city.SelectedCityEntity;

public class RealTimeWeatherEvent {
    private final SelectedCityEntity mCityEntity;
    private final String message;

    public RealTimeWeatherEvent(SelectedCityEntity cityEntity, String message) {
        mCityEntity = cityEntity;
        this.message = message;
    }

    public SelectedCityEntity getmCityEntity() {
        return mCityEntity;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Reports whether any saved city came from location; an empty list gives false.
 */
package com.beltero.mainsdk.utils;

import com.hymodule.caiyundata.Global;
import com.hymodule.city.SelectedCityEntity;

public class LocationNeedUtils {
    public static boolean isNeedAutoLocation() {
        for (SelectedCityEntity city : Global.create().getCitys()) {
            if (city.getIsLocation()) {
                return true;
            }
        }
        return false;
    }
}

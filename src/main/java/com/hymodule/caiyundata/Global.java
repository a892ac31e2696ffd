/*
 * Keeps the user's city list as a JSON array in SaveData and queries the bundled city database.
 * Every read parses the stored string again, and every change reads, edits and rewrites the whole
 * list, so there is no cached copy to keep in step. create always returns the same shared
 * instance.
 */
package com.hymodule.caiyundata;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hymodule.city.SelectedCityEntity;
import com.hymodule.common.AssetsDBManager;
import com.hymodule.common.SaveData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class Global {
    private static final Global sGlobal = new Global();
    private static final String KEY_CITYS = "selected_citys";
    Logger mLogger = LoggerFactory.getLogger("Global");

    public static Global create() {
        return sGlobal;
    }

    /**
     * Each city is one JSON object with six keys. A bad entry stops parsing and returns the cities
     * read before it, and nothing stored gives an empty list.
     */
    public List<SelectedCityEntity> getCitys() {
        List<SelectedCityEntity> citys = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(SaveData.getString(KEY_CITYS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                citys.add(new SelectedCityEntity(o.getString("city"), o.getString("district"), o.getString("address"),
                        o.getString("lng"), o.getString("lat"), o.getBoolean("isLocation")));
            }
        } catch (JSONException e) {
            mLogger.error("bad saved citys", e);
        }
        return citys;
    }

    public void addCity(SelectedCityEntity city) {
        List<SelectedCityEntity> citys = getCitys();
        citys.add(city);
        saveCitys(citys);
    }

    /**
     * Removes every location city, then puts the new one first, so the list holds at most one
     * location city and it leads. For [A, L, B], with L located, the result is [new, A, B].
     */
    public void setLocationCity(SelectedCityEntity city) {
        List<SelectedCityEntity> citys = getCitys();
        for (int i = citys.size() - 1; i >= 0; i--) {
            if (citys.get(i).getIsLocation()) {
                citys.remove(i);
            }
        }
        citys.add(0, city);
        saveCitys(citys);
    }

    /**
     * Cities of the installed city database; clause follows FROM city and takes its values as ? args.
     */
    public List<SelectedCityEntity> findCitys(String clause, String... args) {
        List<SelectedCityEntity> citys = new ArrayList<>();
        // The database is opened read-only and closed in finally, so each call uses its own
        // handle. It must have been installed by AssetsDBManager first.
        SQLiteDatabase db = AssetsDBManager.getManager().openDB("city_201201.db");
        try (Cursor c = db.rawQuery("SELECT name, district, lng, lat FROM city " + clause, args)) {
            while (c.moveToNext()) {
                // The query has no address column, so results carry an empty address and are never
                // location cities.
                citys.add(new SelectedCityEntity(c.getString(0), c.getString(1), "", c.getString(2), c.getString(3), false));
            }
        } finally {
            db.close();
        }
        return citys;
    }

    private void saveCitys(List<SelectedCityEntity> citys) {
        JSONArray array = new JSONArray();
        try {
            for (SelectedCityEntity city : citys) {
                array.put(new JSONObject().put("city", city.getCity()).put("district", city.getDistrict())
                        .put("address", city.getAddress()).put("lng", city.getLng()).put("lat", city.getLat())
                        .put("isLocation", city.getIsLocation()));
            }
        } catch (JSONException e) {
            // A JSON error drops the cities not yet added, and the array built so far is still
            // written.
            mLogger.error("save citys", e);
        }
        SaveData.putString(KEY_CITYS, array.toString());
    }
}

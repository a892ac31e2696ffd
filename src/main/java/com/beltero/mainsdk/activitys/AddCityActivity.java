/*
 * Lets the user pick a city from the bundled city database and appends it to the saved list. The
 * list starts with every city, and each edit of the search box reruns the query. Each run rebuilds
 * the entities and the adapter's labels in the same order, so a tapped row's position indexes
 * straight into the entities. Picking a city saves it, returns RESULT_OK and closes. The extras
 * passed by start or startForResult decide the hint shown above the list.
 */
package com.beltero.mainsdk.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.hyweather.ui.mainsdk.R;

import com.hymodule.caiyundata.Global;
import com.hymodule.city.SelectedCityEntity;
import com.hymodule.common.base.BaseActivity;

import java.util.List;

public class AddCityActivity extends BaseActivity {
    private static final String EXTRA_LOCATING = "locating";
    private static final String EXTRA_LOCATION_FAILED = "location_failed";

    /**
     * Entities behind the visible rows, replaced on every search and kept in the same order as
     * mAdapter's labels, which the click handler relies on.
     */
    private List<SelectedCityEntity> mCitys;
    private ArrayAdapter<String> mAdapter;

    // The request code that HomeActivity waits for, so that home moves on once a city is picked.
    private static final int REQUEST_CODE_HOME = 0x01;

    public static void start(Activity activity, boolean locating) {
        startForResult(activity, locating, false, REQUEST_CODE_HOME);
    }

    public static void startForResult(Activity activity, boolean locating, boolean locationFailed, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddCityActivity.class).putExtra(EXTRA_LOCATING, locating)
                .putExtra(EXTRA_LOCATION_FAILED, locationFailed), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_city_activity);
        TextView hint = findViewById(R.id.tv_hint);
        // Locating wins when both flags are set; with neither set, the hint is hidden.
        if (getIntent().getBooleanExtra(EXTRA_LOCATING, false)) {
            hint.setText("正在定位，您也可以手动选择城市");
        } else if (getIntent().getBooleanExtra(EXTRA_LOCATION_FAILED, false)) {
            hint.setText("定位失败或未获授权，请手动选择城市");
        } else {
            hint.setVisibility(View.GONE);
        }
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_citys);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Appends without a duplicate check, so picking the same city twice stores it
                // twice.
                Global.create().addCity(mCitys.get(position));
                // RESULT_OK tells the caller a city was added; leaving with back keeps the default
                // canceled result.
                setResult(RESULT_OK);
                finish();
            }
        });
        EditText search = findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        // An empty key becomes "%%", which matches every row with a name or province, so the full
        // list shows before any typing.
        search("");
    }

    private void search(String key) {
        // Wraps the key for a substring match; for "ab" the pattern is "%ab%", matched against
        // both name and province.
        String like = "%" + key + "%";
        mCitys = Global.create().findCitys("WHERE name LIKE ? OR province LIKE ?", like, like);
        mAdapter.clear();
        for (SelectedCityEntity city : mCitys) {
            mAdapter.add(city.getCity() + " " + city.getDistrict());
        }
    }
}

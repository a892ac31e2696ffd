/*
 * A side-menu layout that inflates its own content and shows one scrolling list built from a
 * header view, the selected-city rows and a footer of buttons, joined by a merge adapter.
 * Construction wires the footer buttons to an app update check, two web pages named by string
 * resources, the add-city screen and a leave-message page. Callers must invoke setData after
 * construction so that the city rows are loaded from the city data manager.
 */
package com.beltero.mainstream.leftMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.hyweather.module.bugly.BuglyHelper;
import cn.hyweather.ui.mainstream.R;

import city.list.menu.adapter.CityMenuAdapter;

import com.hymodule.WebActivity;
import com.hymodule.caiyundata.CityDataManager;
import com.hymodule.city.SelectedCityEntity;
import com.hymodule.common.base.BaseActivity;
import com.hymodule.common.base.BaseApplication;
import com.hymodule.common.base.MergeAdapter;
import com.hymodule.update.UpdateManager;
import com.beltero.mainstream.activitys.AddCityActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeftMenu extends LinearLayout {
    Logger logger= LoggerFactory.getLogger("LeftMenu");
    ListView listView;
    List<SelectedCityEntity> cityList;
    private CityMenuAdapter cityAdapter;//城市列表的adapter
    private MergeAdapter adapter;//联合adapter

    public LeftMenu(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.main_left_menu,this);
        initViews(context);
    }
    public LeftMenu(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        LayoutInflater.from(context).inflate(R.layout.main_left_menu,this);
        initViews(context);
    }

    /**
     * Runs after the layout is inflated, because list_city is looked up inside it; the buttons are
     * found inside the inflated footer view, not in the menu itself.
     */
    private void initViews(final Context context){
        listView=(ListView)findViewById(R.id.list_city);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header=  inflater.inflate(R.layout.city_menu_header,null);
        View button = inflater.inflate(R.layout.city_menu_footer,null);
        button.findViewById(R.id.btn_update).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateManager mUpdateManager = UpdateManager.getInstance();
                // A new listener is set on each click before checkUpdate runs. When the custom
                // update reports closed, Bugly is initialised on the application instance instead.
                mUpdateManager.setUpdateListener(new UpdateManager.UpdateListener() {
                    @Override
                    public void onCustomUpdateOpen(int i) {
                        logger.info("自定义升级开启，不开启bugly升级");
                    }

                    @Override
                    public void onCustomUpdateClosed(int i) {
                        logger.info("自定义升级关闭，开启bugly升级");
                        BuglyHelper.init(BaseApplication.getInstance(),true,true);
                    }
                });
                // The cast requires the context given to the constructor to be a BaseActivity; any
                // other context throws ClassCastException when the button is clicked.
                mUpdateManager.checkUpdate("noAppKey","noUserId","noToken",true, (BaseActivity)context);
            }
        });
        button.findViewById(R.id.btn_xieyi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(view.getContext(),getResources().getString(R.string.yyxy));
            }
        });
        button.findViewById(R.id.btn_zhengce).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.start(view.getContext(),getResources().getString(R.string.yszc));
            }
        });
        // The order of the add calls fixes the list order: header first, then the city rows, then
        // the button footer.
        adapter= new MergeAdapter();
        cityAdapter= new CityMenuAdapter();
        adapter.addView(header);
        adapter.addAdapter(cityAdapter);
        adapter.addView(button);
        listView.setAdapter(adapter);
        button.findViewById(R.id.add_city_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCityActivity.start(context);
            }
        });
        button.findViewById(R.id.btn_leave_msg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeaveMessage(context);
            }
        });
        // Added as a ListView footer, this view sits below everything in the merge adapter, so it
        // appears after the button footer.
        View addCity=LayoutInflater.from(context).inflate(R.layout.add_city_footer,null);
        listView.addFooterView(addCity);
    }

    private void openLeaveMessage(Context context) {
        WebActivity.start(context, context.getResources().getString(R.string.leave_msg));
    }

    /**
     * Reloads the selected cities on every call. getSelectedCities must not return null, since its
     * size is logged before use. Both adapters are notified, so the merged list recomputes its
     * positions when the city count changes.
     */
    public void setData() {
        cityList=CityDataManager.getInstance().getSelectedCities();
        logger.info("leftMenu setData size = {}",cityList.size());
        cityAdapter.setData(cityList);
        cityAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}

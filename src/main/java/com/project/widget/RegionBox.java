/*
 * Three-wheel province, city and region picker. A loader fetches the province tree; when it
 * completes the province wheel is filled and each selection cascades downward: a province change
 * rebuilds the city wheel at item 0, which rebuilds the region wheel at item 0. Every wheel change
 * notifies the listener with the current region. A region given before loading finishes is held
 * and applied once data arrives.
 */
package com.project.widget;

import android.content.Context;
import android.content.Loader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;

import com.project.ui.home.userinfo.region.Area;
import com.lorlenia.tongxue.R;

import engine.android.core.BaseFragment;
import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.util.AndroidUtil;
import engine.android.widget.common.wheel.OnWheelChangedListener;
import engine.android.widget.common.wheel.WheelView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RegionBox extends LinearLayout implements OnWheelChangedListener, Loader.OnLoadCompleteListener<Collection<Area.Province>> {
    @InjectView(R.id.province)
    WheelView province;
    @InjectView(R.id.city)
    WheelView city;
    @InjectView(R.id.region)
    WheelView region;
    BaseFragment.Listener<Area.Region> listener;
    List<Area.Province> data;
    RegionLoader loader;
    /**
     * Region requested before data loaded; applied in onLoadComplete.
     */
    Area.Region initialRegion;
    Area.Region currentRegion;
    Area.Province currentProvince;
    Area.City currentCity;

    public RegionBox(Context context) {
        this(context, null);
    }

    public RegionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Wheels must be injected before setupWheel touches them, and loading starts last, once this
     * box is registered as the listener.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.region_box, this);
        Injector.inject(this);
        setupWheel(province);
        setupWheel(city);
        setupWheel(region);
        loader = new RegionLoader(context);
        loader.registerListener(0, this);
        loader.startLoading();
    }

    private void setupWheel(WheelView wheel) {
        wheel.ITEMS_TEXT_COLOR = 0xff999999;
        wheel.VALUE_TEXT_COLOR = 0xff333333;
        wheel.TEXT_SIZE = AndroidUtil.dp2px(getContext(), 14);
        wheel.ADDITIONAL_ITEM_HEIGHT = AndroidUtil.dp2px(getContext(), 20);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        wheel.addChangingListener(this);
    }

    public void setStyle(WheelStyle style) {
        if (style != null) {
            style.setStyle(province);
            style.setStyle(city);
            style.setStyle(region);
        }
    }

    public void setListener(BaseFragment.Listener<Area.Region> listener) {
        this.listener = listener;
    }

    public Area.Region getCurrentRegion() {
        return currentRegion;
    }

    /**
     * Before data exists the region is only stored. With a null region the province wheel goes
     * back to item 0; if it is already at 0, the cascade is run directly. Otherwise the wheels are
     * set top-down, because each higher change resets the wheels below it to 0.
     */
    public void setCurrentRegion(Area.Region region) {
        if (data == null) {
            initialRegion = region;
            return;
        }

        if (region == null) {
            if (province.getCurrentItem() == 0) {
                setCurrentProvince(0);
            } else {
                province.setCurrentItem(0);
            }
        } else {
            Area.City city = region.city;
            Area.Province province = city.province;
            this.province.setCurrentItem(findAreaPosition(data, province));
            this.city.setCurrentItem(findAreaPosition(province.cities, city));
            this.region.setCurrentItem(findAreaPosition(city.counties, region));
        }
    }

    // 按引用查找位置，找不到时返回0
    private static int findAreaPosition(List<? extends Area> list, Area area) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i) == area) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Changes are dispatched by wheel identity; the listener is told after each one.
        if (wheel == province) {
            setCurrentProvince(newValue);
        } else if (wheel == city) {
            setCurrentCity(newValue);
        } else if (wheel == region) {
            setCurrentRegion(newValue);
        }
        notifyDataChanged(getCurrentRegion());
    }

    private void notifyDataChanged(Area.Region region) {
        if (listener != null) {
            listener.update(region);
        }
    }

    private void setCurrentProvince(int value) {
        currentProvince = data.get(value);
        updateCity();
    }

    /**
     * The city list must be non-empty, since setCurrentCity(0) calls get(0).
     */
    private void updateCity() {
        city.setAdapter(new RegionAdapter<Area.City>(currentProvince.cities));
        if (city.getCurrentItem() == 0) {
            setCurrentCity(0);
        } else {
            city.setCurrentItem(0);
        }
    }

    private void setCurrentCity(int value) {
        currentCity = currentProvince.cities.get(value);
        updateRegion();
    }

    private void updateRegion() {
        region.setAdapter(new RegionAdapter<Area.Region>(currentCity.counties));
        if (region.getCurrentItem() == 0) {
            setCurrentRegion(0);
        } else {
            region.setCurrentItem(0);
        }
    }

    /**
     * Separate from the public setCurrentRegion(Area.Region) overload; this one only records the
     * selected county.
     */
    private void setCurrentRegion(int value) {
        currentRegion = currentCity.counties.get(value);
    }

    @Override
    public void onLoadComplete(Loader<Collection<Area.Province>> loader, Collection<Area.Province> data) {
        // The result is copied into a list so positions can be looked up; selecting province 0
        // fills every wheel before any held region is applied.
        this.province.setAdapter(new RegionAdapter<Area.Province>(this.data = new ArrayList<Area.Province>(data)));
        setCurrentProvince(0);
        if (initialRegion != null) {
            setCurrentRegion(initialRegion);
        }
    }

    public interface WheelStyle {
        void setStyle(WheelView wheel);
    }
}

// Stand-in for CityPicker 2.x: CityPicker, a plain list dialog of the cities in the app's assets/area.json.
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every city (second level) of assets/area.json, province by province, in a dialog. Picking
 * one calls onPick(position in the list, city) and closes the dialog; cancelling calls onCancel().
 */
public class CityPicker {

    private final FragmentActivity activity;
    private boolean enableAnimation;
    private int animationStyle;
    private OnPickListener onPickListener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnimation = enable;
        return this;
    }

    /** Window animations of the dialog, used when animation is enabled. */
    public CityPicker setAnimationStyle(@StyleRes int style) {
        animationStyle = style;
        return this;
    }

    /** The list has no located-city entry; the value is not shown. */
    public CityPicker setLocatedCity(LocatedCity location) {
        return this;
    }

    /** The list has no hot-city section; the value is not shown. */
    public CityPicker setHotCities(List<HotCity> data) {
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    /**
     * This stub never calls onLocate(), since the list has no locate entry, while CityPicker calls
     * it when the user asks to relocate.
     */
    public void show() {
        final List<City> cities = readCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPickListener != null) {
                            onPickListener.onPick(which, cities.get(which));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onPickListener != null) {
                            onPickListener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (onPickListener != null) {
                            onPickListener.onCancel();
                        }
                    }
                })
                .create();
        if (enableAnimation && animationStyle != 0) {
            dialog.getWindow().setWindowAnimations(animationStyle);
        }
        dialog.show();
    }

    private List<City> readCities() {
        String json;
        try (InputStream in = activity.getAssets().open("area.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            json = out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/area.json", e);
        }
        List<City> cities = new ArrayList<>();
        Area[] provinces = new Gson().fromJson(json, Area[].class);
        if (provinces != null) {
            for (Area province : provinces) {
                if (province.children == null) {
                    continue;
                }
                for (Area city : province.children) {
                    cities.add(new City(city.label, city.value));
                }
            }
        }
        return cities;
    }

    /** One entry of area.json: a province, city or district with its code and name. */
    private static class Area {
        String value;
        String label;
        List<Area> children;
    }
}

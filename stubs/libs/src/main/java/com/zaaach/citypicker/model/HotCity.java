// Stand-in for CityPicker 2.x: a city shown among the hot cities.
package com.zaaach.citypicker.model;

public class HotCity extends City {

    public HotCity(String name, String code) {
        super(name, code);
    }
}

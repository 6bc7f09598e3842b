// Stand-in for CityPicker 2.x: the city the user is located in.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String code) {
        super(name, code);
    }
}

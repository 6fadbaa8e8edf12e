/*
 * Mutable holder for one province: the setters store the name and the city list, and getCityList
 * returns that same list, null until set.
 */
package com.galvivo.views.widgets.wheel.model;

import java.util.List;

/** A province with its cities, as read from the region XML. */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}

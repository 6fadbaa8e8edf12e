/*
 * Mutable holder filled through setters. It keeps the district list it is given as is, and
 * getDistrictList returns null until setDistrictList runs.
 */
package com.galvivo.views.widgets.wheel.model;

import java.util.List;

/** A city with its districts, as read from the region XML. */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}

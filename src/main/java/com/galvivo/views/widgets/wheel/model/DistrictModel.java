/*
 * Two string fields, each stored by its own setter; both stay null until set.
 */
package com.galvivo.views.widgets.wheel.model;

/** A district with its postal code, as read from the region XML. */
public class DistrictModel {
    private String name;
    private String code;

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

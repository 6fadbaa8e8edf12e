/*
 * Holds the browser's view options as plain fields, with list view, name sort and four grid
 * columns as defaults. XFileFilterMenu reads a stored copy, changes one value and saves it.
 */
package com.galvivo.files.config;

import com.galvivo.utils.utils.BaseSPClass;

/**
 * How the file browser shows a folder: grid or list, the grid's column count, and the sort type
 * (0 name, 1 size largest first, 2 size smallest first, 3 type, 4 newest first).
 */
public class XFileConfig extends BaseSPClass {
    private boolean inGrid = false;
    /**
     * Stays in the range 0 to 4, because XFileFilterMenu sets it from the index of the chosen sort
     * entry.
     */
    private int sortType = 0;
    private int gridCount = 4;

    @Override
    protected String getSaveName() {
        return "x_file_config";
    }

    public boolean getInGrid() {
        return inGrid;
    }

    public void setInGrid(boolean inGrid) {
        this.inGrid = inGrid;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getGridCount() {
        return gridCount;
    }
}

package com.galvivo.files.model;

import com.galvivo.utils.utils.BaseSPClass;

/**
 * The file browser's settings, kept in preferences through BaseSPClass.
 */
public class XFileSetting extends BaseSPClass {

    private boolean historyEnabled = true;

    public static XFileSetting getInstance() {
        return BaseSPClass.read(new XFileSetting());
    }

    @Override
    protected String getSaveName() {
        return "XFileSetting";
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }
}

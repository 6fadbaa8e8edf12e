/*
 * One eagerly created instance is shared through getInstance. init only stores the given
 * Application and starts nothing else; calling it again replaces the stored one.
 */
package com.galvivo.skin;

import android.app.Application;

/**
 * Skins (themes downloaded as packages) are not built here: the app keeps its own look, so init
 * only records the application.
 */
public class SkinChangeHelper {
    private static final SkinChangeHelper instance = new SkinChangeHelper();
    private Application application;

    public static SkinChangeHelper getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}

/*
 * Created lazily by the first getInstance, which is synchronized so that all threads share one
 * instance. GlobalApp's context must be ready by then.
 */
package com.galvivo.utils;

/**
 * The app's common preferences file.
 */
public class SPTools extends BaseSPTools {
    private static SPTools instance;

    private SPTools() {
        super(GlobalApp.getContext(), "common_sp_tools");
    }

    public static synchronized SPTools getInstance() {
        if (instance == null) {
            instance = new SPTools();
        }
        return instance;
    }
}

/*
 * One shared instance. onEvent joins the event id and the map's string form into one info line
 * under the tag "Statistics", so a null map prints as null.
 */
package com.galvivo.statistic;

import com.galvivo.utils.debug.DLog;

import java.util.Map;

/**
 * App analytics. There is no analytics service here: each event is written to the log.
 */
public class Statistics {
    private static final Statistics instance = new Statistics();

    public static Statistics getInstance() {
        return instance;
    }

    public void onEvent(String eventId, Map<String, String> data) {
        DLog.info("Statistics", eventId + " " + data);
    }
}

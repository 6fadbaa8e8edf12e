/*
 * Keeps one static list of config observers for the whole process and calls each registered
 * observer's onConfigChanged, in registration order, whenever notifyObservers is given an
 * EngineerConfig. addObserver skips an observer already in the list, so each one is called at most
 * once per notification.
 */
package com.galvivo.engineer;

import com.galvivo.utils.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程模式下观察者模式,先做简单的观察者
 */
public class EngineerObservable {
    private static List<ConfigObserver> observers = new ArrayList<>();

    public static void notifyObservers(EngineerConfig config) {
        if (CollectionUtil.isEmpty(observers)) {
            return;
        }
        // The loop reads the size on each pass, so an observer added by a callback during
        // notification is also called in that same pass.
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onConfigChanged(config);
        }
    }

    public static void removeObserver(ConfigObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (!observers.contains(observer)) {
            return;
        }
        observers.remove(observer);
    }

    public static void addObserver(ConfigObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
    }

    public interface ConfigObserver {
        /**
         * 配置修改后回调
         */
        void onConfigChanged(EngineerConfig config);
    }
}

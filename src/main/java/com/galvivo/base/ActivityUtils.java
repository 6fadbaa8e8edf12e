/*
 * Static set of registered activities that finishAll can close together. An activity stays
 * referenced until removeActivity is called for it, because finishAll does not empty the set.
 */
package com.galvivo.base;

import android.app.Activity;

import java.util.HashSet;

public class ActivityUtils {
  public static HashSet<Activity> activities = new HashSet<>();

  public static void addActivity(Activity activity) {
    if (!activities.contains(activity)) {
      activities.add(activity);
    }
  }

  public static void removeActivity(Activity activity) {
    if (activities.contains(activity)) {
      activities.remove(activity);
    }
  }

  public static void finishAll() {
    if (activities == null || activities.size() == 0) {
      return;
    }

    for (Activity activity : activities) {
      if (activity != null) {
        activity.finish();
      }
    }
  }

  /**
   * Simple class name, which BaseFragment uses as its analytics page name.
   */
  public static String getFragmentName(BaseFragment fragment) {
   return fragment.getClass().getSimpleName();
  }
}

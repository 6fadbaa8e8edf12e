/*
 * Keeps a process-wide singleton that stores one ad id string. The instance is created when the
 * nested Singleton class is first loaded, which happens on the first getInstance call.
 */
package com.galvivo.adv;

import com.galvivo.utils.utils.ViewUtils;

/**
 * 广告插件管理类
 */
public class AdvManager {

  private String advId;

  public static AdvManager getInstance(){
    return Singleton.instance;
  }

  public static class Singleton{
    private static AdvManager instance = new AdvManager();
  }

  public void setAdvId(String advId) {
    this.advId = advId;
  }

  public String getAdvId() {
    return advId;
  }

  static class EmptyViewFoundCallBack implements ViewUtils.IViewFoundCallBack {}
}

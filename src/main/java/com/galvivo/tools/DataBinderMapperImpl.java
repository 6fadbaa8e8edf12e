/*
 * Serves data binding for a module with no binding layouts of its own: tagMap and the layout-key
 * table are empty, so every layout lookup here yields 0 or null. Layouts from other modules are
 * left to the two mappers listed by collectDependencies. InnerBrLookup turns numeric binding ids 0
 * to 14 back into property names.
 */
package com.galvivo.tools;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Holds no entries, so get returns its default of 0 for any layout id.
   */
  private static final SparseIntArray tagMap;

  static {
    tagMap = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new org.pridevex.libretorrent.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // With the empty tagMap this is 0, so the tag check is skipped and null is returned for every
    // layout id.
    int localizedLayoutId = tagMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked before views[0] is read, so a null or empty array returns null instead of throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = tagMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String _key) {
    if (_key == null) {
      return 0;
    }
    // The map is empty, so every key, like a null one, yields 0.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(_key);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so ids outside 0 to 14 give null; id 4
    // gives "torrent".
    final String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "existsTagId");
      sKeys.put(2, "color");
      sKeys.put(3, "advancedInfo");
      sKeys.put(4, "torrent");
      sKeys.put(5, "storageFreeSpace");
      sKeys.put(6, "startAfterAdd");
      sKeys.put(7, "metaInfo");
      sKeys.put(8, "torrentInfo");
      sKeys.put(9, "name");
      sKeys.put(10, "ignoreFreeSpace");
      sKeys.put(11, "dirPath");
      sKeys.put(12, "prioritiesChanged");
      sKeys.put(13, "sequentialDownload");
      sKeys.put(14, "dirName");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}

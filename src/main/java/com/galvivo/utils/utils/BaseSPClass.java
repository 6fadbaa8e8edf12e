/*
 * Gives settings objects cached persistence backed by SharedPreferences. Each subclass names its
 * preferences file, instances are stored as JSON through PreferencesUtils, and a static map keyed
 * by that name holds the live copy.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSPClass {
	protected abstract String getSaveName();

	/** 缓存对象 */
	private static Map<String,Object> mCacheMap = new HashMap<String,Object>();

	public static synchronized  <T extends BaseSPClass> T read(T spClass) {
		// A cached instance takes precedence, and the argument then serves only to supply the key
		// and the class.
		BaseSPClass cacheO = (BaseSPClass) mCacheMap.get(spClass.getSaveName());
		if(cacheO != null){
			return (T) cacheO;
		}else {
			BaseSPClass loadObj = (T) PreferencesUtils.loadObject(GlobalApp.context,spClass.getSaveName(), spClass.getClass(),null);
			// When nothing is stored, the argument becomes the default, and save() writes it at
			// once and caches it.
			if(loadObj==null){loadObj=spClass;}
			mCacheMap.put(spClass.getSaveName(), loadObj);
			loadObj.save();
			return (T) loadObj;
		}
	}
	//强制刷新
	public static synchronized <T extends BaseSPClass> T restore(T spClass) {
		// Overwrites both the stored copy and the cached entry with the given object.
		spClass.save();
		mCacheMap.put(spClass.getSaveName(), spClass);
		return spClass;
	}

	public synchronized void save() {
		PreferencesUtils.saveObject(GlobalApp.context, getSaveName(), this,null);
		mCacheMap.put(getSaveName(), this);
		DLog.debug(this);
	}
}

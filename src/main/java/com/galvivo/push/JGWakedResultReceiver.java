/*
 * Subclasses JPush's waked-result receiver and adds no code of its own.
 */
package com.galvivo.push;

import cn.jpush.android.service.WakedResultReceiver;

import com.galvivo.annotation.NotProguard;

@NotProguard
public class JGWakedResultReceiver extends WakedResultReceiver {
}

package com.galvivo.push;

import cn.jpush.android.service.JCommonService;

import com.galvivo.annotation.NotProguard;

/**
 * 极光服务
 */
@NotProguard
public class JGCommonService extends JCommonService {
}

/*
 * Marks an AspectJ aspect that declares no pointcuts or advice.
 */
package com.galvivo.aspect;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class SkinBaseActivityInjector {
}

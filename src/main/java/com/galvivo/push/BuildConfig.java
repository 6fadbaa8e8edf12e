package com.galvivo.push;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}

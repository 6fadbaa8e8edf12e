package com.galvivo.config;

public final class BuildConfig {
    public static final Boolean debugEnabled = Boolean.parseBoolean("true");
    public static final Boolean debugEnabledCopy = Boolean.parseBoolean("true");
}

package com.galvivo.danmu;

public final class BuildConfig {
}

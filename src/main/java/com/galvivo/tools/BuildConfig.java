package com.galvivo.tools;

public final class BuildConfig {
}

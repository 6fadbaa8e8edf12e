package com.galvivo.adv;

public final class BuildConfig {
}

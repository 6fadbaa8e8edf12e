package com.galvivo.user;

public final class BuildConfig {
}

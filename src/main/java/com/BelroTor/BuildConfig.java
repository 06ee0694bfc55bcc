package com.BelroTor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

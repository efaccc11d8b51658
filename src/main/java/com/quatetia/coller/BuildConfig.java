package com.quatetia.coller;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

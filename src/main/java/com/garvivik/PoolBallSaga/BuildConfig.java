package com.garvivik.PoolBallSaga;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

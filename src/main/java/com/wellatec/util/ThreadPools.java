package com.wellatec.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Thread pools of the BLE library.
 */
public class ThreadPools {

    /**
     * One worker: the GATT requests run one after another, each waiting for its callback.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
}

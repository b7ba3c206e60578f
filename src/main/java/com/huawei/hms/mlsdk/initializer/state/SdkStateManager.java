package com.huawei.hms.mlsdk.initializer.state;

/**
 * The state of the ML SDK in this process.
 */
public class SdkStateManager {

    private static final SdkStateManager INSTANCE = new SdkStateManager();

    public static SdkStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing in this app blocks the SDK, so module checks always go on.
     */
    public boolean isBlocked() {
        return false;
    }
}

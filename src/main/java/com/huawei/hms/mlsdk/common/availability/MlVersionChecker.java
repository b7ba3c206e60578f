package com.huawei.hms.mlsdk.common.availability;

/**
 * Singleton whose getVersion value is passed as the minHmsVersion to every AvailableAdapter check.
 */
public class MlVersionChecker extends BaseModuleChecker {
    private MlVersionChecker() {
    }

    public static MlVersionChecker getInstance() {
        return MlVersionCheckerHolder.INSTANCE;
    }

    @Override
    public int getVersion() {
        return 40002300;
    }

    private final static class MlVersionCheckerHolder {
        final static MlVersionChecker INSTANCE = new MlVersionChecker();
    }
}

/*
 * Holds eight store product id strings as public constants, so every caller uses the same exact
 * ids. The ids must match the products defined in the store character for character, or lookups
 * and purchases will not find them.
 */
package com.mitetra.android.videome.Utils.billing;

public class ConstPurchase {

    public static final String ITEM_SKU_SMS= "com.mitetra.android.fakecallme.pro";
    public static final String SKU_REMOVEADS_SUBSCRIPTION="com.mitetra.android.fakecallme.removeads.subscription";
    public static final String SKU_SHORTCUT_SUBSCRIPTION="com.mitetra.android.fakecallme.shortcuts.subscription";
    public static final String SKU_REAL_CAL_THEME_GO_PRO_NEW="com.mitetra.android.fakecallme.calltheme.yearly.subscription";
    public static final String SKU_YEARLY_GO_PRO="com.mitetra.android.fakecallme.pro.subscription";

    /**
     * The yearly ids below are added alongside the ids above, not in their place, so both sets
     * stay defined.
     */
    public static final String SKU_YEARLY_GO_PRO_NEW="com.mitetra.android.fakecallme.pro.yearly.subscription";
    public static final String SKU_SHORTCUT_SUBSCRIPTION_NEW="com.mitetra.android.fakecallme.shortcuts.yearly.subscription";
    public static final String SKU_REMOVEADS_SUBSCRIPTION_NEW="com.mitetra.android.fakecallme.removeads.yearly.subscription";

}

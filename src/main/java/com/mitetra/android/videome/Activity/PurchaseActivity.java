/*
 * Offers a yearly ad-removal subscription. Tapping the purchase button asks BillingManager to
 * start the purchase flow for one fixed product id, and the back icon finishes the screen. The
 * activity is given to BillingManager both as its activity and as its BillingUpdatesListener, so
 * billing errors come back to onBillingError here.
 */
package com.mitetra.android.videome.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mitetra.android.videome.R;
import com.mitetra.android.videome.Utils.billing.BillingManager;
import com.mitetra.android.videome.Utils.billing.BillingUpdatesListener;

public class PurchaseActivity extends BaseActivity implements BillingUpdatesListener{

    ImageView ivBack;
    Button btnPurchase;
    BillingManager billingManager;

    @Override
    protected int setLayout() {
        return R.layout.activity_purchase;
    }

    @Override
    protected void initComponents() {
        btnPurchase = findViewById(R.id.btn_purchase);
        billingManager = new BillingManager(this, this);
        ivBack = findViewById(R.id.iv_back_purchase);
    }

    @Override
    protected void prepareView() {

    }

    @Override
    protected void setActionListener() {
        btnPurchase.setOnClickListener(v->{
            billingManager.initiatePurchaseFlow(this,"com.mitetra.android.fakecallme.removeads.yearly.subscription");
        });

        ivBack.setOnClickListener(v->{
            finish();
        });
    }

    @Override
    public void onBillingError(String errorMessage) {

    }
}

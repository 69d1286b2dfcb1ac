/*
 * Shows the wallet recharge screen; on creation it only inflates the activity_recargar_wallet
 * layout and has no other behaviour.
 */
package com.renrarel.yaigo.ACTIVITY.YaigoWallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrarel.yaigo.R;

public class RecargarWalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recargar_wallet);
    }
}

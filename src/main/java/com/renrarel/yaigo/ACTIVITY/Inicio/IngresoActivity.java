package com.renrarel.yaigo.ACTIVITY.Inicio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.fragments.Login.NewLoginYaigoFragment;
import com.renrarel.yaigo.fragments.Login.NewRegisterFragment;

/**
 * Host of the e-mail log-in and the registration, in frame_registro. Extra "login" shows the
 * log-in, otherwise ("nuevo") the registration. The extras go to the fragment as its arguments,
 * and "nuevo" = true tells it that it sits in this screen.
 */
public class IngresoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingreso);
        if (savedInstanceState != null) return;

        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        Fragment fragment = args.getBoolean("login", false) ? new NewLoginYaigoFragment() : new NewRegisterFragment();
        args.putBoolean("nuevo", true);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_registro, fragment, "fragmento")
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}

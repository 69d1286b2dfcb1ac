package com.renrarel.yaigo.ACTIVITY.Otros;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroYaigoTest {

    @Test
    public void slidesShowAndLoginButtonOpensLogin() {
        IntroYaigo intro = Robolectric.buildActivity(IntroYaigo.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.vp_imagenes_login);
        assertEquals(4, pager.getAdapter().getCount());
        TextView caption = pager.getChildAt(0).findViewById(R.id.tv_login);
        assertEquals("BÚSQUEDA RáPIDA", caption.getText().toString());

        intro.findViewById(R.id.bt_intro_login).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

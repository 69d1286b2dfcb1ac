/*
 * Shows a four-page intro carousel of images with captions, with an indicator bound to the pager,
 * and offers two exits: one to the login screen and one to account creation. iniciarViewPager
 * fills the parallel image and caption collections before the adapter is attached, because the
 * adapter reads both by page position. Each exit finishes this activity, so back does not return
 * to the intro.
 */
package com.renrarel.yaigo.ACTIVITY.Otros;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.renrarel.yaigo.ACTIVITY.Inicio.IngresoActivity;
import com.renrarel.yaigo.ACTIVITY.Inicio.LoginActivity;
import com.renrarel.yaigo.R;

import java.util.ArrayList;
import java.util.List;

public class IntroYaigo extends AppCompatActivity {

    private ViewPager mViewPager;
    private ViewPagerIndicator mViewPagerIndicator;
    /**
     * Drawable ids, one per page; the array's length sets the page count.
     */
    Integer[] items_image;
    /**
     * Captions in the same order as items_image, so index i captions image i.
     */
    List<String>items_name;
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        public void onPageSelected(final int position) {}
        public void onPageScrollStateChanged(final int state) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_yaigo);
        iniciarViewPager();
    }

    private void iniciarViewPager() {
        // Both collections must hold the same four entries, because getCount uses the array length
        // while instantiateItem also indexes the caption list by position.
        items_image=new Integer[4];
        items_name=new ArrayList<>(4);
        items_name.add("BÚSQUEDA RáPIDA");
        items_name.add("busca un lugar");
        items_name.add("variedad de comida");
        items_name.add("ENVÍO RÁPIDO");
        items_image[0]=R.drawable.login_a;
        items_image[1]=R.drawable.login_b;
        items_image[2]=R.drawable.login_c;
        items_image[3]=R.drawable.login_d;
        mViewPagerIndicator =findViewById(R.id.view_pager_indicator_login);
        mViewPager = findViewById(R.id.vp_imagenes_login);
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPagerIndicator.setupWithViewPager(mViewPager);
        mViewPagerIndicator.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Takes the clicked View so it can serve as a click handler; finish() drops the intro, so back
     * from the login screen does not reopen it.
     */
    public void ingresarLogin(View view) {
        startActivity(new Intent(IntroYaigo.this, LoginActivity.class));
        finish();
    }

    /**
     * Same pattern as ingresarLogin, but it opens IngresoActivity and then closes the intro.
     */
    public void registrarCuenta(View view) {
        startActivity(new Intent(IntroYaigo.this, IngresoActivity.class));
        finish();
    }


    /**
     * Builds each page on demand from a layout, filling its image and caption by position, and
     * removes pages that the pager discards.
     */
    private class MyPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        public MyPagerAdapter(){
        }

        @Override
        public int getCount() {
            return items_image.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a view matches its key
            // only when the two are equal.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The context and inflater are fetched again for every page that is built.
            mContext=getApplicationContext();
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = mLayoutInflater.inflate(R.layout.login_item_view_pager, container, false);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            TextView tv=itemView.findViewById(R.id.tv_login);
            tv.setText(items_name.get(position));
            imageView.setImageResource(items_image[position]);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view returned by instantiateItem, so it can be cast back
            // and removed from the container.
            container.removeView((View) object);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the zero-based position as text; for example, the third page is titled
            // "2".
            return String.valueOf(position);
        }

    }
}

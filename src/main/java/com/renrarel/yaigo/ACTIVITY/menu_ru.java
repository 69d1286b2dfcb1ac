/*
 * Shows a circular wheel menu sized to the screen width, with a centre image and a single adapter
 * item, and shows a toast with the tapped item's name.
 */
package com.renrarel.yaigo.ACTIVITY;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrarel.yaigo.R;
import com.renrarel.yaigo.adapters.circle.WeelImageAdapter;
import com.renrarel.yaigo.json.ERubroJSON;

import github.hellocsl.cursorwheel.CursorWheelLayout;

import java.util.ArrayList;
import java.util.List;

public class menu_ru extends AppCompatActivity implements CursorWheelLayout.OnMenuItemClickListener{
    CursorWheelLayout wheelLayout;
    ImageView imageView;
    List<ERubroJSON> prodList;
    WeelImageAdapter weelImageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menucircle);

        wheelLayout =findViewById(R.id.whellRubros);
        imageView = findViewById(R.id.ivRubros);

        // The wheel is a width by width square, the centre image is 30% of the width and each item
        // is 25%, e.g. 1080 gives 324 and 270.
        int width = getWindowManager().getDefaultDisplay().getWidth();

        wheelLayout.getLayoutParams().height = width;
        wheelLayout.getLayoutParams().width = width;

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height =(int) (width*0.30);
        imageView.getLayoutParams().width =(int) (width*0.30);

        prodList = new ArrayList<>();


        // The only entry has an empty name, so a tap shows empty text.
        prodList.add(new ERubroJSON(""));
        weelImageAdapter = new WeelImageAdapter(this,prodList,(int) (width*0.25));
        wheelLayout.setAdapter(weelImageAdapter);
        clickMenu();
    }

    private void clickMenu(){
        wheelLayout.setOnMenuItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int i) {

        // i indexes prodList, which holds the same items the adapter received.
        Toast.makeText(menu_ru.this, prodList.get(i).getNombre(), Toast.LENGTH_LONG).show();
    }
}

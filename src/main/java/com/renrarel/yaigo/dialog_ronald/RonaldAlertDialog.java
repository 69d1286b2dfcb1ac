/*
 * Builds and immediately shows a bottom-sheet alert with a title, a message, an optional image
 * icon and up to two buttons. Callers chain Builder setters, each of which returns the same
 * Builder, and then call build(). build() inflates the alert layout, applies each setting to its
 * view, wires the click handlers and shows the sheet. The returned RonaldAlertDialog only holds
 * copies of the builder's settings and keeps no reference to the shown dialog. Tapping the icon
 * opens a full-screen, zoomable viewer for the same image.
 */
package com.renrarel.yaigo.dialog_ronald;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.retrofit.BaseUrl;
import com.stfalcon.imageviewer.StfalconImageViewer;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RonaldAlertDialog {

  private int icon;
  private Animacion animation;
  private Icon visibility;

  private Activity activity;
  private String title;
  private String message;
  private String positiveBtnText;
  private String negativeBtnText;
  private int pBtnColor;
  private int nBtnColor;
  private int bgColor;

  private boolean cancel;
  private boolean showIcon=false;
  /**
   * An image path or URL: a value starting with "http" is loaded as it is, and anything else is
   * appended to BaseUrl.URL_ARCHIVOS.
   */
  private String imagenD;

  private RonaldAlertDialogListener pListener;
  private RonaldAlertDialogListener nListener;

  /**
   * Only copies settings; no view work happens here, because build() has already shown the dialog
   * before it calls this constructor.
   */
  private RonaldAlertDialog(Builder builder) {
    this.title = builder.title;
    this.message = builder.message;
    this.activity = builder.activity;

    this.icon = builder.icon;
    this.animation = builder.animation;
    this.visibility = builder.visibility;

    this.pListener = builder.pListener;
    this.nListener = builder.nListener;

    this.positiveBtnText = builder.positiveBtnText;
    this.negativeBtnText = builder.negativeBtnText;

    this.pBtnColor = builder.pBtnColor;
    this.nBtnColor = builder.nBtnColor;
    this.bgColor = builder.bgColor;
    this.cancel = builder.cancel;

    this.showIcon=builder.showIcon;
    this.imagenD=builder.imagenD;
  }

  @SuppressWarnings({"FieldCanBeLocal", "unused"})
  public static class Builder {

    private Activity activity;
    private String title;
    private String message;
    private String positiveBtnText;
    private String negativeBtnText;
    private int pBtnColor;
    private int nBtnColor;
    private int icon;
    private Icon visibility;
    private Animacion animation;
    // Zero means unset, so a fully transparent 0x00000000 colour can't be requested; pTextColor
    // and nBtnColor follow the same rule.
    private int bgColor = 0;
    private boolean cancel;
    private boolean showIcon=false;
    private String imagenD;
    private Spanned messageHtml = null;
    // Applied in sp to both buttons; the constructor sets it to 18.
    private float buttonTexSize;
    private int pTextColor = 0;

    private RonaldAlertDialogListener pListener;
    private RonaldAlertDialogListener nListener;

    public Builder(Activity context) {
      this.activity = context;
      this.buttonTexSize = 18f;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setButtonTextSize(float size) {
      this.buttonTexSize = size;
      return this;
    }

    public Builder setBackgroundColor(int color) {
      this.bgColor = color;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    // Takes priority over setMessage: build() sets the plain message first and then overwrites it
    // when this is non-null.
    public Builder setMessageHtml(Spanned message) {
      this.messageHtml = message;
      return this;
    }


    public Builder setPositiveBtnText(String text) {
      this.positiveBtnText = text;
      return this;
    }

    public Builder setTextColorPositive(int color) {
      this.pTextColor = color;
      return this;
    }

    public Builder setNegativeBtnText(String text) {
      this.negativeBtnText = text;
      return this;
    }

    public Builder setNegativeBtnBackground(int color) {
      this.nBtnColor = color;
      return this;
    }

    public Builder setIcon(int icon, Icon visibility) {
      this.icon = icon;
      this.visibility = visibility;
      return this;
    }

    // The icon is shown only when visibility is true and url is non-null; url also feeds the
    // tap-to-zoom viewer.
    public Builder setIconShowWithImage(String url, boolean visibility) {
      this.imagenD = url;
      this.showIcon = visibility;
      return this;
    }

    public Builder setAnimation(Animacion animation) {
      this.animation = animation;
      return this;
    }

    public Builder OnPositiveClicked(RonaldAlertDialogListener listener) {
      this.pListener = listener;
      return this;
    }

    public Builder OnNegativeClicked(RonaldAlertDialogListener listener) {
      this.nListener = listener;
      return this;
    }

    // Controls both cancelling by the back button and cancelling by touching outside the sheet.
    public Builder isCancellable(boolean cancel) {
      this.cancel = cancel;
      return this;
    }

    // Creates, configures and shows the dialog, then returns a snapshot of the settings; it
    // touches views and windows, so it must run on the UI thread with a live activity.
    public RonaldAlertDialog build() {
      final BottomSheetDialog dialog;

      // Any non-null animation selects R.style.SlideTheme, and only a null animation falls back to
      // the default bottom-sheet theme.
      if (animation ==  Animacion.POP){
        dialog=new BottomSheetDialog(activity,R.style.SlideTheme);
      } else if (animation == Animacion.SIDE){
        dialog=new BottomSheetDialog(activity,R.style.SlideTheme);
      } else if (animation == Animacion.SLIDE){
        dialog=new BottomSheetDialog(activity,R.style.SlideTheme);
      } else {
        dialog=new BottomSheetDialog(activity);
      }

      // Window features must be requested before setContentView, so this comes first; the
      // transparent window background lets the layout's own background show through.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setCancelable(cancel);
      dialog.setCanceledOnTouchOutside(cancel);

      dialog.setContentView(R.layout.alert);

      // Each lookup depends on R.layout.alert containing that id; a missing id gives null and a
      // NullPointerException on first use.
      ConstraintLayout background = dialog.findViewById(R.id.background);
      TextView dialogTitle = (dialog.findViewById(R.id.title));
      TextView dialogMessage = (dialog.findViewById(R.id.message));
      ImageView icon = (dialog.findViewById(R.id.icon));
      Button negativeBtn = (dialog.findViewById(R.id.negativeBtn));

      negativeBtn.setTextSize(buttonTexSize);

      Button positiveBtn = (dialog.findViewById(R.id.positiveBtn));
      positiveBtn.setTextSize(buttonTexSize);

      dialogTitle.setText(title);
      dialogMessage.setText(message);

      if (messageHtml != null) {
        dialogMessage.setText(messageHtml);
      }

      // A null button text keeps whatever label the layout already defines.
      if (positiveBtnText != null) {
        positiveBtn.setText(positiveBtnText);
      }
      if (pBtnColor!= 0){
        // Assumes the button's background is a GradientDrawable, and the cast throws
        // ClassCastException if it is not.
        GradientDrawable d = (GradientDrawable) positiveBtn.getBackground();
        d.setColor(pBtnColor);
      }
      if (nBtnColor!= 0){
        GradientDrawable d = (GradientDrawable) negativeBtn.getBackground();
        d.setColor(nBtnColor);
      }
      if (negativeBtnText != null) {
        negativeBtn.setText(negativeBtnText);
      }

      // Loads the icon whether or not it ends up visible. A non-http path is prefixed, so
      // "img/a.png" becomes BaseUrl.URL_ARCHIVOS + "img/a.png". The signature is the current time,
      // so each build gets a new cache key and does not reuse an entry stored by an earlier build.
      Glide.with(activity)
              .load(imagenD != null && imagenD.startsWith("http") ? imagenD : BaseUrl.URL_ARCHIVOS + imagenD)
              .centerCrop()
              .dontAnimate()
              .placeholder(R.drawable.yaigo_y)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
              .into(icon);

      icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
      // This second call decides the final state: the icon is visible only when showIcon is true
      // and imagenD is non-null.
      icon.setVisibility(showIcon && imagenD != null ? View.VISIBLE : View.GONE);

      if (pTextColor != 0) {
        positiveBtn.setTextColor(pTextColor);
      }

      if (bgColor != 0) {
        if (background.getBackground() instanceof GradientDrawable) {
          // mutate() gives this view its own drawable state, so the colour change doesn't reach
          // other views that share the drawable resource.
          GradientDrawable d = (GradientDrawable) background.getBackground().mutate();
          d.setColor(bgColor);
        } else {
          // A background that is not a gradient is replaced with a plain colour.
          background.setBackgroundColor(bgColor);
        }
      }

      // Both branches dismiss on tap; when a listener is set, it runs before the dismiss.
      if (pListener != null){
        positiveBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            pListener.OnClick();
            dialog.dismiss();
          }
        });
      }else {
        positiveBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
      }

      icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (imagenD==null) return;
          // The inflated overlay supplies the close button and a title that is cleared to empty;
          // imgView serves only as the transition origin.
          View view = LayoutInflater.from(activity).inflate(R.layout.dialog_watch_image, null);
          TextView tv_title = view.findViewById(R.id.tv_dialog_see_image_titulo);
          Button btn_close = view.findViewById(R.id.bt_dialog_see_atras);
          ImageView imgView = view.findViewById(R.id.img_dialog_see_imagen);
          tv_title.setText("");
          List<String> list = new ArrayList<>();
          list.add(imagenD);
          // The list holds one item, so the viewer starts at position 0 and has nothing to swipe
          // to.
          StfalconImageViewer stfalconImageViewer = new StfalconImageViewer.Builder<String>(activity, list, new ImageLoader<String>() {
            @Override
            public void loadImage(ImageView imageView, String image) {
              // Uses the same http-or-base-URL rule as the icon load; image and imagenD are the
              // same string here.
              if (imagenD.startsWith("http")) {
                Glide.with(activity).load(image).into(imageView);
              } else {
                Glide.with(activity).load(BaseUrl.URL_ARCHIVOS + image).into(imageView);
              }
              // Fixes the height to R.dimen.max_height and pads every side by R.dimen.margin;
              // requestLayout applies the changed layout params.
              imageView.setMaxHeight(activity.getResources().getDimensionPixelSize(R.dimen.max_height));
              imageView.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.max_height);
              imageView.setPadding(
                      activity.getResources().getDimensionPixelSize(R.dimen.margin),
                      activity.getResources().getDimensionPixelSize(R.dimen.margin),
                      activity.getResources().getDimensionPixelSize(R.dimen.margin),
                      activity.getResources().getDimensionPixelSize(R.dimen.margin)
              );
              imageView.requestLayout();
            }
          })
                  .withStartPosition(0)
                  .withOverlayView(view)
                  .allowZooming(true)
                  .allowSwipeToDismiss(true)
                  .withTransitionFrom(imgView)
                  .withHiddenStatusBar(false)
                  .show(true);
          // Attached after show() because the handler needs the viewer instance in order to close
          // it.
          btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              stfalconImageViewer.close();
            }
          });
        }
      });

      // Only a negative listener forces the button visible and makes it dismiss after the listener
      // runs.
      if (nListener != null){
        negativeBtn.setVisibility(View.VISIBLE);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            nListener.OnClick();
            dialog.dismiss();
          }
        });
      }

      // Runs after the listener check, so an empty label hides the negative button even when a
      // listener is set.
      if (negativeBtn.getText().toString().equals("")){
        negativeBtn.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) positiveBtn.getLayoutParams();
        positiveBtn.setLayoutParams(params);
      }

      // BadTokenException is thrown when the activity's window can no longer host the dialog; it
      // is swallowed so that build still returns.
      try {
        // Full width, with the height following the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
          dialog.show();
        }
      } catch (WindowManager.BadTokenException e) {
      }

      // Returned after showing; it holds no dialog reference, so it can't dismiss the sheet.
      return new RonaldAlertDialog(this);
    }
  }
}

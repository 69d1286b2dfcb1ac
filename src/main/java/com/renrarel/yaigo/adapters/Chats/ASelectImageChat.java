/*
 * Shows a list of image sources as rounded thumbnails, each with a remove button. Each string is
 * given to Glide as the load source and drawn with 5 dp anti-aliased corners, the same way as in
 * AImagesChat. The remove button calls unSelectImage2 on ChatContactCenterActivity with the row's
 * position. Because of that cast, the context must be that activity, and the adapter itself never
 * changes its list.
 */
package com.renrarel.yaigo.adapters.Chats;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrarel.yaigo.ACTIVITY.ContactCenter.ChatContactCenterActivity;
import com.renrarel.yaigo.R;

import java.util.ArrayList;

public class ASelectImageChat extends RecyclerView.Adapter<ASelectImageChat.ViewHolder> {

    Context context;
    /**
     * Stored by reference and only read here, so whoever edits the list must notify the adapter.
     */
    ArrayList<String> stringArrayList;

    public ASelectImageChat(Context context, ArrayList<String> stringArrayList){
        this.context = context;
        this.stringArrayList = stringArrayList;
    }


    @NonNull
    @Override
    public ASelectImageChat.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_select_images_chat,null);
        return new ASelectImageChat.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ASelectImageChat.ViewHolder holder, final int position) {
        // Each string goes to Glide unchanged, so it must be something Glide can load, such as a
        // file path or URL.
        Glide.with(context).asBitmap().load(stringArrayList.get(position))
                .centerCrop()
                .placeholder(R.drawable.icon_sin_imagen_producto)
                .into(new BitmapImageViewTarget(holder.img_card_chat) {
                    // Replaces the plain bitmap with a rounded drawable before it is shown.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dpToPx(5));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.img_card_chat.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // The position is fixed when the row is bound. After an item is removed, the remaining
        // rows need rebinding so that later clicks report their current indexes.
        holder.img_card_quitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatContactCenterActivity)context).unSelectImage2(position);
            }
        });
    }

    /**
     * Scales by the logical density. For example, 5 at a density of 3.0 gives 5 * 3 = 15 px.
     */
    public int dpToPx(int i) {
        return Math.round(((float) i) * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_card_chat;
        ImageView img_card_quitar;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_card_chat = itemView.findViewById(R.id.img_card_select_chat);
            img_card_quitar = itemView.findViewById(R.id.img_card_select_quitar);
        }
    }
}

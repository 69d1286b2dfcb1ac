/*
 * Shows ImageModel entries in a RecyclerView, each as a rounded, center-cropped picture with a
 * checkbox that mirrors the model's selected flag. Glide loads each image asynchronously, and a
 * custom target wraps the decoded bitmap in a drawable whose 5 dp corner radius is converted to
 * pixels by dpToPx. A click on a whole item is passed, with its adapter position, to the one
 * listener set through setOnItemClickListener.
 */
package com.renrarel.yaigo.adapters.Chats;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.renrarel.yaigo.R;
import com.renrarel.yaigo.pojo.ImageModel;

import java.util.List;

public class AImagesChat extends RecyclerView.Adapter<AImagesChat.Holder> {

    /**
     * The list reference is stored as given, not copied, so whoever changes it must notify the
     * adapter.
     */
    List<ImageModel> imageModels;
    Context context;
    /**
     * This listener belongs to this adapter instance. Setting it on one adapter
     * does not affect any other.
     */
    private AImagesChat.OnItemClickListener onItemClickListener;

    public  AImagesChat(List<ImageModel> imageModels, Context context){
        this.imageModels = imageModels;
        this.context = context;
    }
    @NonNull
    @Override
    public AImagesChat.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_images_chat,null);
        return new AImagesChat.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AImagesChat.Holder holder, int position) {
        // Loading as a bitmap gives the BitmapImageViewTarget below a Bitmap it can round. The
        // placeholder shows until the load finishes.
        Glide.with(context).asBitmap().load(imageModels.get(position).getImage())
                .centerCrop()
                .placeholder(R.drawable.icon_sin_imagen_producto)
                .into(new BitmapImageViewTarget(holder.img_card_chat) {
                    // Replaces the default of showing the bitmap directly, so the view gets a
                    // rounded drawable instead. At a density of 2.0 the corner radius is 10 px.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dpToPx(5));
                        circularBitmapDrawable.setAntiAlias(true);
                        holder.img_card_chat.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Both branches are needed because holders are recycled: a checkbox left checked by an
        // earlier item would otherwise stay checked for an unselected one.
        if(imageModels.get(position).isSelected()){
            holder.chkbox_card_chat.setChecked(true);
        }else{
            holder.chkbox_card_chat.setChecked(false);
        }
    }

    /**
     * Scales by the logical density. For example, 5 at a density of 2.0 gives 5 * 2 = 10 px.
     */
    public int dpToPx(int i) {
        return Math.round(((float) i) * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return imageModels.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView img_card_chat;
        CheckBox chkbox_card_chat;
        public Holder(@NonNull View itemView) {
            super(itemView);
            img_card_chat = itemView.findViewById(R.id.img_card_chat);
            chkbox_card_chat = itemView.findViewById(R.id.chkbox_card_chat);
            // The listener is attached once per holder, not on each bind, so the position is read
            // at click time. getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the
            // item has no known position, such as right after notifyDataSetChanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requires setOnItemClickListener to have been called first, because the
                    // listener is dereferenced on every click.
                    onItemClickListener.onItemClick(getAdapterPosition(),view);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener, because the adapter holds only one.
     */
    public void setOnItemClickListener(AImagesChat.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}

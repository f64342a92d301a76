/*
 * Keeps a list of image models for a RecyclerView and draws each row from its bitmap if present,
 * or else loads its URL with Glide. Adding the first image posts an EventBus event carrying false,
 * and removing the last image posts one carrying true, so a subscriber can show or hide the strip.
 * When the close button is visible, tapping it removes that row's image.
 */
package com.cyvirex.neatbeans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.events.CustomMapRecyclerViewEvent;
import com.cyvirex.neatbeans.network.responses.ImageModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds picked or remote images for a horizontal strip, returned by getImageList; only the first
 * five are shown, and the order screens add no more than five.
 */
public class HomeImagesRecyclerAdapter extends RecyclerView.Adapter<HomeImagesRecyclerAdapter.HomeImageHolder> {

    /**
     * Backing list. getImageList returns this same instance, so callers that change it skip the
     * adapter's notify calls.
     */
    ArrayList<ImageModel> imageList;
    LayoutInflater layoutInflater;
    Context context;
    /**
     * When false, each bound row hides its close button. When true, the button keeps its layout
     * visibility.
     */
    boolean closeBtnVisible;

    public HomeImagesRecyclerAdapter(Context context,boolean closeBtnVisible) {
        this.layoutInflater = LayoutInflater.from(context);
        this.imageList = new ArrayList<>();
        this.context = context;
        this.closeBtnVisible = closeBtnVisible;
    }

    public void setImageList(List<ImageModel> images) {
        imageList.clear();
        imageList.addAll(images);
        notifyDataSetChanged();
    }

    public void clearData()
    {
        imageList.clear();
        notifyDataSetChanged();
    }

    private void postEvent(boolean hideRecyclerView)
    {
        EventBus.getDefault().post(new CustomMapRecyclerViewEvent(hideRecyclerView));
    }

    public void addImage(ImageModel image) {
         // The size is checked before the add, so the event fires only when the list goes from
         // empty to one item. Adding to a list of 0 posts false; adding to a list of 3 posts
         // nothing.
         if (imageList.size()==0)
         {
             postEvent(false);
         }
        imageList.add(image);
        notifyDataSetChanged();
    }

    public void removeImage(int position) {
        imageList.remove(position);
        notifyDataSetChanged();
        // The size is checked after the remove, so only the removal that empties the list posts
        // true.
        if (imageList.size()==0)
        {
            postEvent(true);
        }
    }

    public ArrayList<ImageModel> getImageList() {
        return imageList;
    }


    @Override
    public HomeImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_home_imagelist, parent, false);
        return new HomeImageHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeImageHolder holder, final int position) {
        final ImageModel image = imageList.get(position);
        // A bitmap wins over a URL. With neither, the row's image view is left as it was.
        if (image.getImage() != null) {
             holder.homeImage.setImageBitmap(image.getImage());
        } else if (image.getImageUrl() != null) {
            Glide.with(context)
                    .load(image.getImageUrl())
                    .into(holder.homeImage);
        }
        if (!closeBtnVisible)
        {
            holder.btnClose.setVisibility(View.GONE);
        }
        holder.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Uses the position captured at bind time. The notifyDataSetChanged after each
              // removal rebinds the rows, which replaces these captured positions with current
              // ones.
              removeImage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // just show only 5 images on home screen
        return imageList.size() < 5 ? imageList.size() : 5;
    }

    public class HomeImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.homeImage)
        ImageView homeImage;

        @BindView(R.id.btnClose)
        ImageView btnClose;

        public HomeImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

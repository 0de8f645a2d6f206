/*
 * Binds ImageUploadVo items into square grid cells for UploadImageGridView. A type 0 item shows
 * only the add icon, and any other item shows its picked image with a close button. Bitmaps
 * decoded from item Uris are cached per Uri in this adapter, so rebinding a cell does not decode
 * again. Clicks go back to the grid view: add opens the system picker, close removes the bound
 * item, and tapping an image marks its position before opening the picker, so the chosen image
 * replaces that item.
 */
package com.wellatra.takeaway.view.uploadimggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.common.widget.RoundedImageView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadAdapter extends BaseListAdapter<ImageUploadVo> {

    private UploadImageGridView gridView;
    /**
     * Side length in pixels used for both width and height of every cell, computed by the grid
     * view from the screen width divided by the column count.
     */
    private int itemSize;
    /**
     * The cache has no eviction, so it grows by one entry per distinct Uri. A failed decode stores
     * null, and because lookup uses containsKey, that Uri is not decoded again.
     */
    private Map<Uri, Bitmap> bitmapMaps = new HashMap<>();

    public UploadAdapter(Context context, List<ImageUploadVo> data, UploadImageGridView gridView, int width) {
        super(context, data);
        this.gridView = gridView;
        this.itemSize = width;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's own root params, which is why bindData
        // sets the cell size explicitly.
        View convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_upload_img, null);
        return new ViewHolder(ctx, convertView, (ArrayList<ImageUploadVo>) mData);
    }

    class ViewHolder extends BaseHolder<ImageUploadVo> implements View.OnClickListener {
        private RelativeLayout rootView;
        private RoundedImageView content;
        private TextView viewLine;
        private ImageView close;
        private ImageView upload;

        public ViewHolder(Context context, View convertView, ArrayList<ImageUploadVo> list) {
            super(context, convertView, list);
        }

        @Override
        public void init() {
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            content = (RoundedImageView) itemView.findViewById(R.id.img_content);
            viewLine = (TextView) itemView.findViewById(R.id.view_line);
            close = (ImageView) itemView.findViewById(R.id.img_close);
            upload = (ImageView) itemView.findViewById(R.id.img_upload);
        }

        @Override
        public void bindData(ImageUploadVo data, int position) {
            rootView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            if (data.getType()==0){
                viewLine.setVisibility(View.INVISIBLE);
                close.setVisibility(View.INVISIBLE);
                content.setVisibility(View.INVISIBLE);
                upload.setVisibility(View.VISIBLE);
            }else{
                viewLine.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                upload.setVisibility(View.INVISIBLE);
            }
            // The close button's tag carries the bound position for all three buttons, because
            // onClick reads it no matter which view was tapped.
            close.setTag(position);
            // Items without a Uri skip image loading. The type 0 placeholder has no picked image,
            // and its content view is hidden above.
            if (data.getUri()!=null){
                Bitmap bitmap = null;
                if (bitmapMaps.containsKey(data.getUri())){
                    bitmap =  bitmapMaps.get(data.getUri());
                }else{
                    bitmap = UploadUtils.getBitmapFromUri(context,data.getUri());
                    bitmapMaps.put(data.getUri(), bitmap);
                }
                if (null!=bitmap) {
                    content.setImageBitmap(bitmap);
                } else {
                    content.setImageDrawable(null);
                }
            }
            close.setOnClickListener(this);
            upload.setOnClickListener(this);
            content.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the last bind of this holder, so it matches the item
            // currently shown in the cell.
            int position = (int) close.getTag();
            if (v.getId()==R.id.img_upload){
                gridView.entrySystemImages();
            }else if (v.getId()==R.id.img_close){
                gridView.remove(position);
            }else if (v.getId()==R.id.img_content){
                // Recording the slot before the picker opens makes the next add() call replace
                // this item's Uri instead of appending a new item.
                gridView.setChoosePosition(position);
                gridView.entrySystemImages();
            }
        }
    }
}

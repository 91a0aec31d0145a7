package com.dalnetix.bcc.es.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalnetix.bcc.es.R;

import java.io.File;

/**
 * Shows image thumbnails for a list of files.
 */
public final class PhotoFileAdapter extends ArrayAdapter<File> {

    public PhotoFileAdapter(Context context) {
        // Resource id 0, because getView inflates its own layout and never uses the adapter's
        // default view.
        super(context, 0);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // This holder is only kept when a new view is inflated; for recycled views it is replaced
        // by the tag.
        ViewHolder holder = new ViewHolder();

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.attachment_list_item, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.selection_img);
        } else {
            // A recycled view must be one this adapter returned, as only those carry the holder
            // set below.
            holder = (ViewHolder) view.getTag();
        }
        // The image and tag are set on every bind, so a recycled row shows its new file.
        holder.imageView.setTag(getItem(position).getName());
        // Decodes the whole file on every bind; a file that cannot be decoded gives null and an
        // empty image.
        holder.imageView.setImageBitmap(
                BitmapFactory.decodeFile(getItem(position).getAbsolutePath()));

        // The path is updated on every bind, as the image is.
        holder.absolutePath = getItem(position).getAbsolutePath();

        view.setTag(holder);
        return view;
    }

    /**
     * Kept as the row view's tag.
     */
    public static final class ViewHolder {
        public ImageView imageView;
        public String absolutePath;
    }
}

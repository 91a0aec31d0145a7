/*
 * Binds Record items to list rows. Each getView call inflates a row or reuses one, keeps its views
 * in a ViewHolder stored as the row's tag, and starts an ImageLoadTask for the post's image. It
 * then fills the title, shows a plain-text excerpt of the description and gives the row a
 * CommunityClickListener. The row's content view id carries the record id, which is how the
 * listener knows which post was tapped.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.model.Record;
import com.dalnetix.bcc.es.tasks.CommunityImageTask;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.views.ScaleImageView;

import java.io.File;

public final class CommunityAdapter extends ArrayAdapter<Record> {
    /**
     * Once the base task's handleResult has run, it looks on disk for
     * imageDir/communityId/big/communityId.jpg and shows a horizontal band of that image no more
     * than 200 pixels high.
     */
    private final class ImageLoadTask extends CommunityImageTask
    {
        protected ImageView imageView;

        public ImageLoadTask(int id, ScaleImageView imageView) {
			super(id);
            this.imageView = imageView;
        }

		@Override
        protected final void handleResult(Void result) {
            super.handleResult(result);
			
			File f = new File(imageDir + File.separator + communityId + File.separator + "big" + File.separator + communityId + ".jpg");
			// If that file is not there, nothing is drawn, and the row keeps the empty image that
			// getView set.
			if (f.isFile())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				int startY = 0;
				int height = 200;
				
				// For a 600-pixel-high image, startY is 300 - 100 = 200, so rows 200 to 399 are
				// shown; a 150-pixel image keeps startY 0 and height 150, so all of it is shown.
				if (bitmap.getHeight() > 200) {
					startY = (bitmap.getHeight()/2) - 100;
				} else {
					height = bitmap.getHeight();
				}
				
				Bitmap croppedBmp = Bitmap.createBitmap(bitmap, 0, startY, bitmap.getWidth(), height);
				imageView.setImageBitmap(croppedBmp);
			}
        }
    }

	/**
	 * imageTask keeps the row's most recent task so that the next bind of this row can cancel it.
	 */
	public static final class ViewHolder {
		ScaleImageView topImage;
		LinearLayout content;
		TextView title;
		TextView description;
		ImageLoadTask imageTask;
	}

	public CommunityAdapter(Context pContext) {
		super(pContext, 0);
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		final CommunityAdapter.ViewHolder vh;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_community_list_item, viewGroup, false);
 
			vh = new CommunityAdapter.ViewHolder();
			vh.content = (LinearLayout) view.findViewById(R.id.item_content);
			vh.title = (TextView) view.findViewById(R.id.post_title);
			vh.description = (TextView) view.findViewById(R.id.post_description);
			vh.topImage = (ScaleImageView) view.findViewById(R.id.img_top);
		} else {
			vh = (CommunityAdapter.ViewHolder) view.getTag();
		} 
		
		view.setTag(vh);
		
        vh.content.getWidth();
		
		
		// A new task starts on every bind, including for recycled rows; a recycled row's earlier
		// task is cancelled and its image cleared, so that no other post's image shows in it.
		if (vh.imageTask != null) {
			vh.imageTask.cancel(false);
		}
		vh.topImage.setImageDrawable(null);
		vh.imageTask = new ImageLoadTask(this.getItem(position).id, vh.topImage);
        vh.imageTask.execute(new String[] { getItem(position).imageUrl });
	

		// CommunityClickListener reads this id back with getId to choose the post to open.
		vh.content.setId(this.getItem(position).id);
		vh.title.setText(this.getItem(position).title);
		int maxLen = 75;
		// The HTML description becomes plain text, cut to at most 75 characters, and "..." is
		// always added: 40 characters show in full plus "...", and 200 show the first 75 plus
		// "...".
		int length = Html.fromHtml(this.getItem(position).description).toString().length();
		length = length > maxLen ? maxLen : length;
		vh.description.setText(Html.fromHtml(this.getItem(position).description).toString().subSequence(0, length) + "...");
		
		FontHelper.applyTypeface(getContext(), vh.title, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getContext(), vh.description, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		// The listener holds only the adapter and reads the id from the tapped view, so it does
		// not depend on the row's position.
		vh.content.setOnClickListener(new CommunityClickListener(this));
		
		
		return view;
	}

	
}

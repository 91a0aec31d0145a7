package com.dalnetix.bcc.es.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ImageDao;
import com.dalnetix.bcc.es.model.Area;

/**
 * Shows attachment thumbnails cropped to a circle, with a highlight background when the photo is
 * selected (1).
 */
public final class AttachmentAdapter extends ArrayAdapter<Area> {
	
	public static final class ViewHolder {
		public String attachmentId;
		public ImageView imageView;
		public int status;
	}

	private DatabaseHelper cacheManager;
	private ImageDao attachmentRepository;
	
	public AttachmentAdapter(Context pContext) {
		super(pContext, 0);
	}
	
	/**
	 * The selected state is always re-read from the database by code, so the highlight follows the
	 * stored row rather than the list item.
	 */
	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		
		ViewHolder holder = new ViewHolder();
		cacheManager = DatabaseHelper.getInstance(getContext());
		attachmentRepository = new ImageDao(cacheManager);
		
		Area area = attachmentRepository.findArea(this.getItem(position).getGuid());
		
		if (view == null) {
		
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.attachment_list_item, viewGroup,false);
			
			holder.imageView = (ImageView) view.findViewById(R.id.selection_img);
			
			holder.status = this.getItem(position).getSelected();
		
		} else {
			
			// Recycled rows keep their holder; the photo is drawn again below for the new item.
			holder = (ViewHolder) view.getTag();
			holder.status = area.getSelected();
		} 

		// Draw the photo cropped to a circle; a photo that can't be read leaves the circle empty
		Bitmap circleBitmap = null;
		Bitmap bitmap = BitmapFactory.decodeFile(this.getItem(position).getPath());
		if (bitmap != null) {
			// CLAMP repeats edge pixels, so the circle is filled without tiling.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

	        final int defaultPhotoSize = 200; // pixels
	        // The photo is scaled so that its shorter side spans the circle, and centred on it.
	        float scale = defaultPhotoSize / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
	        Matrix matrix = new Matrix();
	        matrix.setScale(scale, scale);
	        matrix.postTranslate((defaultPhotoSize - bitmap.getWidth() * scale) / 2f,
	        		(defaultPhotoSize - bitmap.getHeight() * scale) / 2f);
	        shader.setLocalMatrix(matrix);
			
	        circleBitmap =  Bitmap.createBitmap(defaultPhotoSize, defaultPhotoSize, Bitmap.Config.ARGB_8888);

	        Paint paint = new Paint();
	        paint.setShader(shader);

	        Canvas c = new Canvas(circleBitmap);
	        // A circle of radius 100 centred at (100, 100) fills the 200 by 200 bitmap; everything
	        // outside it stays transparent.
	        c.drawCircle(defaultPhotoSize / 2f, defaultPhotoSize / 2f, defaultPhotoSize / 2f, paint);
		}
		holder.imageView.setImageBitmap(circleBitmap);
		
		//Altering the ON/OFF Status		
		if (area.getSelected() == 1) {
			holder.imageView.setBackgroundResource(R.drawable.shape_one_b_six_img_bg);			
		} else {
			holder.imageView.setBackgroundDrawable(null);
		}
		
		
		holder.attachmentId = this.getItem(position).getGuid();
		
		// The holder is tagged every time so the recycled branch above can read it back.
		view.setTag(holder);
		
		return view;
	}
	

}

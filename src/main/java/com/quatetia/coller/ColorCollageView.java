package com.quatetia.coller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the chosen photos out as a collage over the background, one cell each.
 */
public class ColorCollageView extends View {

	/** Paths of the chosen photos, shared by CreateCollage and ChooseBackgroundActivity. */
	public static String[] IMAGES;

	/** Part of its cell that a photo may take; the background shows in the rest. */
	static final float FILL = 0.9f;

	final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	RectF dest = new RectF();

	public ColorCollageView(Context context) {
		super(context);
	}

	/** Decodes each of IMAGES at no more than half the screen's width, so several fit in memory. */
	public void loadImages(Context context) {
		int maxSide = context.getResources().getDisplayMetrics().widthPixels / 2;
		bitmaps.clear();
		for (String path : IMAGES) {
			Bitmap bitmap = decodeScaled(path, maxSide);
			if (bitmap != null)
				bitmaps.add(bitmap);
		}
		invalidate();
	}

	/** The image at path, halved until its longest side is at most maxSide; null if unreadable. */
	public static Bitmap decodeScaled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight)
				/ options.inSampleSize > maxSide)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = bitmaps.size();
		if (count == 0)
			return;
		int columns = (int) Math.ceil(Math.sqrt(count));
		int rows = (count + columns - 1) / columns;
		float cellWidth = (float) getWidth() / columns;
		float cellHeight = (float) getHeight() / rows;
		for (int i = 0; i < count; i++) {
			Bitmap bitmap = bitmaps.get(i);
			// Centred in its cell, in its own proportions.
			float scale = FILL * Math.min(cellWidth / bitmap.getWidth(),
					cellHeight / bitmap.getHeight());
			float w = bitmap.getWidth() * scale;
			float h = bitmap.getHeight() * scale;
			float left = (i % columns) * cellWidth + (cellWidth - w) / 2;
			float top = (i / columns) * cellHeight + (cellHeight - h) / 2;
			dest.set(left, top, left + w, top + h);
			canvas.drawBitmap(bitmap, null, dest, paint);
		}
	}
}

/*
 * Lists the image paths the MediaStore reports in a grid of thumbnails and hands the choice back
 * to the caller as a result. The list is read once in onCreate into galleryList; the adapter and
 * the item-click listener index it by grid position, and the Done button walks it in full. In
 * multiple mode a tap only flips the entry's isSelected flag and redraws, while returnPaths sets
 * RESULT_OK and finishes.
 */
package com.quatetia.coller.pick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quatetia.coller.ColorCollageView;
import com.quatetia.coller.R;

import java.util.ArrayList;

/**
 * The device's images in a grid. For Action.ACTION_MULTIPLE_PICK taps toggle images and Done
 * returns them; for Action.ACTION_PICK a tap returns that image. Either way the paths come back
 * as the String[] extra "all_path".
 */
public class CustomGalleryActivity extends Activity {

	GridView gridGallery;
	View btnGalleryOk;
	GalleryAdapter adapter;
	ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
	boolean multiple;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		// Any other action, none included, means single pick; the constant is the receiver, so a
		// null action just gives false.
		multiple = Action.ACTION_MULTIPLE_PICK.equals(getIntent().getAction());

		// Only the DATA column is requested, so column 0 below is the file path; with no selection
		// every image the provider has is listed.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(0);
				galleryList.add(item);
			}
			cursor.close();
		}

		adapter = new GalleryAdapter();
		gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CustomGallery item = galleryList.get(position);
				if (multiple) {
					item.isSelected = !item.isSelected;
					// Redraws the grid so getView repaints the frame; a second tap on the same
					// image deselects it.
					adapter.notifyDataSetChanged();
				} else
					returnPaths(new String[] { item.sdcardPath });
			}
		});

		btnGalleryOk = findViewById(R.id.btnGalleryOk);
		btnGalleryOk.setVisibility(multiple ? View.VISIBLE : View.GONE);
		btnGalleryOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> selected = new ArrayList<String>();
				// Paths come back in gallery order, not tap order: taps on 2 then 0 return entries
				// 0 and 2. With nothing selected an empty array is still returned with RESULT_OK.
				for (CustomGallery item : galleryList) {
					if (item.isSelected)
						selected.add(item.sdcardPath);
				}
				returnPaths(selected.toArray(new String[selected.size()]));
			}
		});
	}

	void returnPaths(String[] paths) {
		setResult(RESULT_OK, new Intent().putExtra("all_path", paths));
		finish();
	}

	private class GalleryAdapter extends BaseAdapter {
		LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return galleryList.size();
		}

		@Override
		public Object getItem(int position) {
			return galleryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled view when the grid offers one; the cast holds only while
			// gallery_item's root is an ImageView.
			ImageView imgQueue = (ImageView) (convertView != null ? convertView
					: inflater.inflate(R.layout.gallery_item, parent, false));
			CustomGallery item = galleryList.get(position);
			// The thumbnail is decoded again each time a cell is bound; a 1000 x 800 image gets
			// sample size 8, giving 125 x 100 within the 200 limit.
			imgQueue.setImageBitmap(ColorCollageView.decodeScaled(
					item.sdcardPath, 200));
			// A selected image is framed in the selection colour.
			imgQueue.setBackgroundResource(item.isSelected ? R.color.selected : 0);
			return imgQueue;
		}
	}
}

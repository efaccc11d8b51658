/*
 * Lets the user choose a collage background from one of four sources and opens CreateCollage with
 * an "option" extra and a "value" extra. Camera and gallery results arrive through
 * onActivityResult, and both send "camera_gallery" with a file path. A tile in the texture grid
 * sends "default_frame" with a drawable id. The color tile opens a RainbowPickerDialog instead of
 * starting CreateCollage directly. The texture grid is an overlay panel that the close button and
 * the back key hide, and ads are requested when the screen is created.
 */
package com.quatetia.coller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ChooseBackgroundActivity extends BaseActivity {

	/**
	 * The same field is reused: it holds the bold face for the header, then the regular face for
	 * the four labels. Each view keeps whichever typeface was current when setTypeface was called.
	 */
	Typeface mTypeface;
	TextView text_header, text_color, text_gallery, text_camera, text_texture;
	ImageView button_close;
	View layout_camera, layout_gallery, layout_color, layout_texture,
			layout_frames;
	GridView gridview_frames;

	/**
	 * These request codes are passed to startActivityForResult, and onActivityResult switches on
	 * them to tell a camera result from a gallery result.
	 */
	final int TAKE_PHOTO = 1;
	final int ADD_PHOTO = 2;

	/** Default frames to show in grid view */
	int[] default_frames = { R.drawable.collagebg_1, R.drawable.collagebg_2,
			R.drawable.collagebg_3, R.drawable.collagebg_4,
			R.drawable.collagebg_5, R.drawable.collagebg_6,
			R.drawable.collagebg_7, R.drawable.collagebg_8,
			R.drawable.collagebg_9, R.drawable.collagebg_10,
			R.drawable.collagebg_11, R.drawable.collagebg_12,
			R.drawable.collagebg_13, R.drawable.collagebg_14,
			R.drawable.collagebg_15};

	/**
	 * This is the path handed to the camera as EXTRA_OUTPUT. The TAKE_PHOTO branch reads it back
	 * instead of looking at the result Intent, so it must be set before the camera starts. It only
	 * lives in this field and is not put into instance state.
	 */
	String fileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_background);

		showInterstitialAd();
		showBannerAd();
		
		mTypeface = Typeface.createFromAsset(getAssets(), "GOTHICB.TTF");
		text_header = (TextView) findViewById(R.id.text_header);
		text_header.setTypeface(mTypeface);

		mTypeface = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");
		text_color = (TextView) findViewById(R.id.text_color);
		text_color.setTypeface(mTypeface);
		text_gallery = (TextView) findViewById(R.id.text_gallery);
		text_gallery.setTypeface(mTypeface);
		text_camera = (TextView) findViewById(R.id.text_camera);
		text_camera.setTypeface(mTypeface);
		text_texture = (TextView) findViewById(R.id.text_texture);
		text_texture.setTypeface(mTypeface);

		layout_frames = findViewById(R.id.layout_frames);
		button_close = (ImageView) findViewById(R.id.button_close);
		gridview_frames = (GridView) findViewById(R.id.gridview_frames);
		button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_frames.setVisibility(View.GONE);
			}
		});

		layout_color = findViewById(R.id.layout_color);
		layout_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog mDialog = new RainbowPickerDialog(
						ChooseBackgroundActivity.this);
				mDialog.show();
			}
		});

		layout_gallery = findViewById(R.id.layout_gallery);
		layout_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Any exception here is swallowed, so if no app can handle the pick nothing
					// happens.
					Intent i = new Intent(Intent.ACTION_PICK);
					i.setType("image/*");
					startActivityForResult(i, ADD_PHOTO);
				} catch (Exception e) {
				}
			}
		});

		layout_camera = findViewById(R.id.layout_camera);
		layout_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					Intent i = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Fixing the name before launch ties the camera's output file to the path that
					// onActivityResult later forwards.
					fileName = getFileName();
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(fileName)));
					startActivityForResult(i, TAKE_PHOTO);
				} catch (Exception e) {
					Toast.makeText(ChooseBackgroundActivity.this,
							"Camera could not be opened", Toast.LENGTH_SHORT).show();
				}
			}
		});

		layout_texture = findViewById(R.id.layout_texture);
		layout_texture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layout_frames.setVisibility(View.VISIBLE);
				// A fresh adapter is built every time the panel opens.
				gridview_frames.setAdapter(new GridViewAdapter());
			}
		});
	}

	/**
	 * Supplies one grid cell per entry in default_frames and works purely by position. getItem
	 * returns null and getItemId returns 0.
	 */
	private class GridViewAdapter extends BaseAdapter {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		public GridViewAdapter() {
		}

		@Override
		public int getCount() {
			return default_frames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a new row and decodes the full drawable before scaling it down.
			View row_gridview = inflater.inflate(R.layout.row_gridview, null);
			ImageView image_frame = (ImageView) row_gridview
					.findViewById(R.id.image_frame);

			Bitmap myBitmap = BitmapFactory.decodeResource(getResources(),
					default_frames[position]);
			int w = myBitmap.getWidth();
			int h = myBitmap.getHeight();
			int scaleWidth = 100;
			// Scales to a fixed width of 100 px and keeps the aspect ratio with integer division.
			// For example, a 600x900 bitmap becomes 100x150, and a 300x200 bitmap becomes 100x66.
			int scaleHeight = (h * scaleWidth) / w;
			myBitmap = Bitmap.createScaledBitmap(myBitmap, scaleWidth,
					scaleHeight, true);
			image_frame.setImageBitmap(myBitmap);

			image_frame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					layout_frames.setVisibility(View.GONE);
					Intent intent = new Intent(ChooseBackgroundActivity.this,
							CreateCollage.class);
					intent.putExtra("option", "default_frame");
					// The value is a drawable resource id, which CreateCollage reads with getInt
					// and sets directly on its background image.
					intent.putExtra("value", default_frames[position]);
					startActivity(intent);
					callForwardAnim();
				}
			});
			return row_gridview;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and any other result code, fall through without doing anything.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PHOTO:
				try {
					Intent intent = new Intent(ChooseBackgroundActivity.this,
							CreateCollage.class);
					intent.putExtra("option", "camera_gallery");
					// The camera wrote to the path chosen at launch, so the stored field is what
					// gets forwarded.
					intent.putExtra("value", fileName);
					startActivity(intent);
					callForwardAnim();
				} catch (Exception e) {
					Log.e("onActivityResult : TAKE_PHOTO", e.toString());
				}
				break;

			case ADD_PHOTO:
				try {
					Uri selectedImage = data.getData();
					// The DATA column of the picked content URI is read to get a plain file path.
					// The cursor is closed in finally even if reading fails. A null result Intent,
					// a null cursor or a missing column ends in the outer catch, which only logs,
					// so the user stays on this screen.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);

					String picturePath;
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}

					Intent intent = new Intent(ChooseBackgroundActivity.this,
							CreateCollage.class);
					intent.putExtra("option", "camera_gallery");
					intent.putExtra("value", picturePath);
					startActivity(intent);
					callForwardAnim();
				} catch (Exception e) {
					Log.e("onActivityResult : ADD_PHOTO", e.toString());
				}
				break;

			}
		}
	}

	@Override
	public void onBackPressed() {
		// The back key first closes the texture panel and only leaves the screen when the panel is
		// already hidden.
		if (layout_frames.getVisibility() == View.VISIBLE) {
			layout_frames.setVisibility(View.GONE);
		} else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static image list that CreateCollage reads, so the next collage started from
		// a new chooser begins with no images.
		ColorCollageView.IMAGES = null;
	}

	/** To show Full-Sized Interstitial Ad */
	private void showInterstitialAd() {
		try {
			// The interstitial is shown from onAdLoaded once loading finishes. Any exception while
			// setting it up is swallowed, so the screen still opens without an ad.
			final InterstitialAd interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					interstitial.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
			});

			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

			if (interstitial.isLoaded())
				interstitial.show();
		} catch (Exception e) {

		}
	}

	/** To show Banner Ad */
	private void showBannerAd() {
		// The banner is added to adlayout before loading. If loading fails, the listener hides the
		// whole layout so no empty strip remains. The listener is attached after loadAd is called.
		final LinearLayout adlayout = (LinearLayout) findViewById(R.id.adlayout);
		try {
			AdView adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			adView.setAdSize(AdSize.BANNER);
			adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					adlayout.setVisibility(View.GONE);
				}
			});

		} catch (Exception ex) {
			Log.e("ad error", ex.toString());
		}
	}
}

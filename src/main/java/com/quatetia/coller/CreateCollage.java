/*
 * Collage editing screen. It reads the "option" and "value" extras to draw the background as a
 * color, a decoded image file or a drawable. It starts a multiple-pick activity for images and
 * saves or shares the rendered frame. Picked paths travel through the static
 * ColorCollageView.IMAGES: onActivityResult fills it and onResume rebuilds the collage view from
 * it. The menu is a PopupMenu on ICS and later, or a context menu on older versions, and both lead
 * to the same three actions. Sharing needs filename, which only a successful save sets; without
 * it, a dialog offers to save first and then share.
 */
package com.quatetia.coller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetia.coller.pick.Action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CreateCollage extends BaseActivity {

	FrameLayout myFrame;
	FrameLayout colorCollageView;
	String bg_option = "";
	/**
	 * Holds the path of the last successful save, or "" when the current collage has not been
	 * saved. It is cleared in onResume and whenever new images arrive, so sharing never sends an
	 * older render.
	 */
	String filename = "";

	Typeface mTypeface;
	TextView text_header;
	ColorCollageView mColorCollageView;

	String[] images_selected_array;
	ImageView main_bg;

	/**
	 * The package name is appended once in onCreate to complete the store link.
	 */
	String shareText = "Hey, I just made a b'ful collage using this app. Make yours at\nhttps://play.google.com/store/apps/details?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_collage);

		shareText += getPackageName();

		mTypeface = Typeface.createFromAsset(getAssets(), "GOTHICB.TTF");
		text_header = (TextView) findViewById(R.id.text_header);
		text_header.setTypeface(mTypeface);

		myFrame = (FrameLayout) findViewById(R.id.myFrame);
		colorCollageView = (FrameLayout) findViewById(R.id.colorCollageView);

		main_bg = (ImageView) findViewById(R.id.main_bg);

		final Bundle bundle = getIntent().getExtras();
		// Without extras, bg_option stays "" and none of the branches below match, so the layout's
		// default background remains. Each branch reads "value" as the type its sender stored: an
		// int for color or drawable, a String path for camera_gallery.
		if (bundle != null) {
			bg_option = bundle.getString("option");
		}

		if (bg_option.equals("color")) {
			myFrame.setBackgroundColor(bundle.getInt("value"));
		} else if (bg_option.equals("camera_gallery")) {
			// main_bg has no width until layout has run, so decoding waits for a global layout
			// pass. The listener stays registered, so every later layout pass decodes and scales
			// the file again.
			ViewTreeObserver vto = main_bg.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Bitmap myBitmap = BitmapFactory.decodeFile(bundle
							.getString("value"));
					int w = myBitmap.getWidth();
					int h = myBitmap.getHeight();
					int scaleWidth = main_bg.getWidth();
					// The image is scaled to fill the view's width and keep its aspect ratio. For
					// example, a 2000x1500 photo in a 720 px wide view becomes 720x540.
					int scaleHeight = (h * scaleWidth) / w;

					myBitmap = Bitmap.createScaledBitmap(myBitmap, scaleWidth,
							scaleHeight, true);
					main_bg.setImageBitmap(myBitmap);
				}
			});

		} else if (bg_option.equals("default_frame")) {
			main_bg.setImageResource(bundle.getInt("value"));
		}

		ImageView more_image = (ImageView) findViewById(R.id.more_image);
		more_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Below ICS a tap only shows a hint, and the options come from the context menu
				// registered just below for a long press.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					Toast.makeText(
							CreateCollage.this,
							"Please long-press this for options menu.",
							Toast.LENGTH_SHORT).show();
				} else
					callPopUp(arg0);
			}
		});
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			registerForContextMenu(more_image);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		filename = "";
		// Rebuilds the collage from the shared list on each resume, removing old child views first
		// so collages do not stack. onActivityResult runs just before onResume, so a fresh pick is
		// rebuilt here as well.
		if (ColorCollageView.IMAGES != null && ColorCollageView.IMAGES.length > 0) {
			colorCollageView.removeAllViews();
			images_selected_array = ColorCollageView.IMAGES;
			mColorCollageView = new ColorCollageView(this);
			mColorCollageView.loadImages(this);
			colorCollageView.addView(mColorCollageView);
		}
	}

	public void callPopUp(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		// Force icons to show
		try {
			// Uses reflection to reach PopupMenu's private mPopup helper and call its
			// setForceShowIcon(true) so the menu shows icons. If the field or method is missing,
			// the exception is printed and the menu appears without icons.
			Field[] fields = popup.getClass().getDeclaredFields();
			for (Field field : fields) {
				if ("mPopup".equals(field.getName())) {
					field.setAccessible(true);
					Object menuPopupHelper = field.get(popup);
					Class<?> classPopupHelper = Class
							.forName(menuPopupHelper.getClass().getName());
					Method setForceIcons = classPopupHelper.getMethod(
							"setForceShowIcon", boolean.class);
					setForceIcons.invoke(menuPopupHelper, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/** Adding menu item to menu */
		popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.choose_images: {
					// Request code 200 is what onActivityResult matches, and it expects the chosen
					// paths in the "all_path" string-array extra.
					Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
					startActivityForResult(i, 200);
					break;
				}

				case R.id.save_collage:
					callSaveToSD();
					break;

				case R.id.share: {
					// An empty filename means nothing has been saved since the collage last
					// changed. The dialog then offers to save and share in a single step.
					if (filename.equals("")) {
						showDialog(
								CreateCollage.this,
								"Collage not saved. Please save it before proceeding.");
					} else {
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(filename)));
						shareIntent.setType("image/*");
						startActivity(Intent.createChooser(shareIntent, "Share"));
					}
					break;
				}
				}
				return true;
			}
		});
		popup.show();// showing popup menu
	}

	/** Context menu for devices below ICS */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.pop_up_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items not handled here fall through to the default case, which returns the superclass
		// result.
		boolean flag = true;
		switch (item.getItemId()) {
		case R.id.choose_images: {
			Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
			startActivityForResult(i, 200);
			break;
		}

		case R.id.save_collage:
			callSaveToSD();
			break;

		case R.id.share: {
			if (filename.equals("")) {
				showDialog(
						CreateCollage.this,
						"Collage not saved. Please save it before proceeding.");
			} else {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(filename)));
				shareIntent.setType("image/*");
				startActivity(Intent.createChooser(shareIntent, "Share"));
			}
			break;
		}

		default:
			flag = super.onContextItemSelected(item);
			break;
		}
		return flag;
	}

	public void callBack(View V) {
		onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200 && resultCode == RESULT_OK) {
			try {
				// A null or empty array leaves the current collage and filename untouched. A new
				// selection clears filename because the saved file no longer matches what is on
				// screen.
				images_selected_array = data.getStringArrayExtra("all_path");
				if (images_selected_array != null
						&& images_selected_array.length > 0) {
					filename = "";
					ColorCollageView.IMAGES = images_selected_array;
					mColorCollageView = new ColorCollageView(this);
					mColorCollageView.loadImages(this);
					colorCollageView.addView(mColorCollageView);
				}
			} catch (Exception e) {
			}
		}
	}

	private void callSaveToSD() {
		try {
			String path = getFileName();
			// The drawing cache renders myFrame with its background and collage together. It is
			// turned off in finally so the next save captures a fresh render.
			myFrame.setDrawingCacheEnabled(true);
			Bitmap bmp = myFrame.getDrawingCache();
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Quality 100 is used. A false return from compress becomes an IOException, so
				// filename stays unchanged and the failure toast is shown.
				if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out))
					throw new IOException("JPEG not written");
			} finally {
				out.close();
			}
			// Set only once the file is written, so sharing never sends a missing file.
			filename = path;
			Toast.makeText(CreateCollage.this,
					"Collage saved to /sdcard/Coller", Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			Toast.makeText(CreateCollage.this, "Collage could not be saved",
					Toast.LENGTH_SHORT).show();
		} finally {
			myFrame.setDrawingCacheEnabled(false);
		}
	}

	public void showDialog(Context context, String message) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		// The dialog cannot be dismissed by touching outside it or pressing back, so the user must
		// choose Cancel or Ok.
		adb.setCancelable(false);
		adb.setTitle(null);
		TextView msg = new TextView(context);
		msg.setText(message);
		msg.setPadding(10, 10, 10, 10);
		msg.setGravity(Gravity.LEFT);
		msg.setTextSize(20);
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				msg.setTextColor(Color.BLACK);
			else
				msg.setTextColor(Color.WHITE);
		} catch (Exception e) {
		}
		adb.setView(msg);
		adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Saving first sets filename, so the share below has a file to attach; a failed
				// save leaves it empty and nothing is shared.
				dialog.dismiss();
				callSaveToSD();
				if (filename.equals(""))
					return;

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(filename)));
				shareIntent.setType("image/*");
				startActivity(Intent.createChooser(shareIntent, "Share"));
			}
		});
		adb.show();
	}
}

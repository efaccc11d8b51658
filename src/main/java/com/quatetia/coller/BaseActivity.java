/*
 * Shared base for the app's screens. Creating any subclass makes sure the "Coller" folder exists
 * under external storage. getFileName builds timestamped JPEG paths inside that folder. Back
 * presses play the reverse of the slide that callForwardAnim plays.
 */
package com.quatetia.coller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;

public class BaseActivity extends Activity {
	final String BASE_FOLDER = "Coller";
	String baseFolderPath = Environment.getExternalStorageDirectory()
			+ File.separator + BASE_FOLDER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** Create root folder for storing images */
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + BASE_FOLDER);
		if (!f.exists()) {
			f.mkdirs();
		}

	}

	/** This method will return the file name for storing images */
	String getFileName() {
		// The pattern gives twelve digits, running from a two-digit year down to seconds. Two
		// calls within the same second therefore return the same path, and the later write
		// replaces the earlier file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
		String currentDateandTime = "";
		try {
			currentDateandTime = sdf.format(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseFolderPath + "/Coller_" + currentDateandTime + ".jpg";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		callBackwardAnim();
	}

	public void callForwardAnim() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void callBackwardAnim() {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}

/*
 * A dialog holding a full-width rainbow strip; lifting a finger on it turns the x position into a
 * hue, starts CreateCollage with option "color" and that colour as "value", and closes itself. The
 * gradient is rebuilt from the view's width on every size change, and the hue is computed from the
 * same width, so the colour touched and the colour sent agree.
 */
package com.quatetia.coller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shows a rainbow; the colour touched becomes the collage background.
 */
public class RainbowPickerDialog extends Dialog {

	/** Hue stops 0, 60, ..., 360 at full saturation and brightness. */
	static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	final BaseActivity activity;

	public RainbowPickerDialog(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		// Must come before setContentView, since a window feature can no longer be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new RainbowView(activity), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 300));
	}

	private class RainbowView extends View {
		Paint paint = new Paint();

		RainbowView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// With null positions the seven stops are spread evenly, one every sixth of the width,
			// so each 60-degree hue step takes equal room.
			paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null,
					Shader.TileMode.CLAMP));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPaint(paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Between two stops the gradient mixes two primaries, which is the hue at that x.
				float x = Math.max(0, Math.min(event.getX(), getWidth()));
				// x was clamped to the view, so the hue stays within 0 to 360; on a 600-pixel
				// rainbow, x = 300 gives 360 * 300 / 600 = 180, which is cyan.
				int color = Color.HSVToColor(new float[] {
						360f * x / getWidth(), 1f, 1f });

				Intent intent = new Intent(activity, CreateCollage.class);
				intent.putExtra("option", "color");
				intent.putExtra("value", color);
				activity.startActivity(intent);
				activity.callForwardAnim();
				dismiss();
			}
			// Returning true for ACTION_DOWN as well keeps the gesture coming to this view, so the
			// ACTION_UP that picks the colour arrives.
			return true;
		}
	}
}

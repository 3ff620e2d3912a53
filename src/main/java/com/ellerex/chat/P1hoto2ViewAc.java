/*
 * Shows one picture full screen with pinch zoom. onCreate reads the URL from the "image_url" extra
 * and loads it with Glide into a PhotoView, keeping a progress bar visible until the load succeeds
 * or fails. The window is kept out of screenshots and, from Lollipop on, gets a black status bar.
 * M1ainActivity.resumePending is set to true while this screen is resumed and cleared on pause.
 */
package com.ellerex.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ellerex.M1ainActivity;
import com.ellerex.R;

import app.chat.util.ChatHelper;

public class P1hoto2ViewAc extends base.BaseActivity {

	public ProgressBar progressBar;
	public String imageUrl;
	public TextView currentMatrix;

	public P1hoto2ViewAc() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoview);

		// A custom status bar colour needs API 21 and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		Intent intent = getIntent();
		// The caller must pass the picture's address as the "image_url" extra; it is the only
		// input this screen reads.
		imageUrl = intent.getStringExtra("image_url");
		
        PhotoView photoView = (PhotoView) findViewById(R.id.iv_photo);
        progressBar = (ProgressBar) findViewById(R.id.hoteldetails_progressBar);
        currentMatrix = (TextView) findViewById(R.id.tv_current_matrix);


		ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Shown before the request starts; both Glide callbacks below hide it.
		progressBar.setVisibility(View.VISIBLE);

		Glide.with(this).load(imageUrl).listener(new RequestListener<Drawable>() {
			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				// The spinner hides on success and on failure, where a toast is shown too.
				progressBar.setVisibility(View.GONE);
				// Returning false lets Glide still place the image, or its error drawable, into
				// the target; the listener only hides the spinner and may add a toast.
				return false;
			}
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				ChatHelper.showToastMessage(P1hoto2ViewAc.this, "사진 로딩에 실패하였습니다.");
				progressBar.setVisibility(View.GONE);
				return false;
			}
		}).into(photoView);
        
        PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        attacher.setOnMatrixChangeListener(new MatrixChangeListener());
	}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void onResume() {
		super.onResume();
		// Raised here and lowered in onPause, so this class holds it true only while the viewer is
		// in the foreground.
		M1ainActivity.resumePending = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		M1ainActivity.resumePending = false;

	}

	public final class MatrixChangeListener implements OnMatrixChangedListener {
		@Override
		public void onMatrixChanged(RectF rect) {
		}
	}
}

package com.ellerex.chat;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ellerex.R;
import com.ellerex.S1tartActivity;

import base.BaseActivity;

import java.util.ArrayList;

/**
 * First-run screen: explains and asks for the runtime permissions the app uses (location for the
 * distance lists, camera and photos for pictures, notifications for chat pushes), then records
 * that the user went through it (chat_permit / permit = "Y") and starts the splash again.
 */
public class P1ermission2Check extends BaseActivity implements View.OnClickListener {

	/**
	 * Built on each call because the set depends on the API level: 33 and up asks
	 * READ_MEDIA_IMAGES and POST_NOTIFICATIONS, older versions ask READ_EXTERNAL_STORAGE.
	 */
	public static String[] permissions() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(Manifest.permission.ACCESS_FINE_LOCATION);
		list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		list.add(Manifest.permission.CAMERA);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			list.add(Manifest.permission.READ_MEDIA_IMAGES);
			list.add(Manifest.permission.POST_NOTIFICATIONS);
		} else {
			list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		return list.toArray(new String[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_check);
		findViewById(R.id.btnYes).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : permissions()) {
			// Only permissions not yet granted are asked for; when none are missing no system
			// dialog appears.
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			startApp();
		} else {
			// Request code 1 is not checked in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
		}
	}

	/** Whatever was granted, the app goes on: each screen checks its own permission again. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		startApp();
	}

	void startApp() {
		SharedPreferences.Editor editor = getSharedPreferences("chat_permit", MODE_PRIVATE).edit();
		editor.putString("permit", "Y");
		// commit writes synchronously, so the flag is stored before S1tartActivity starts.
		editor.commit();
		startActivity(new Intent(this, S1tartActivity.class));
		// Finished so Back does not return to this screen.
		finish();
	}
}

/*
 * Hosts InquiryFragment under a fixed title, with a back area that finishes the activity. It keeps
 * the static M1ainActivity.resumePending true only while this screen is between onResume and
 * onPause.
 */
package com.ellerex.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import app.chat.InquiryFragment;

public class S1earch2Ac extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.point_ac);

    TextView txtTitle = findViewById(R.id.txt_page_title);
    txtTitle.setText("회원 검색");

    RelativeLayout layBack = findViewById(R.id.lay_back);
    layBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();

    // The fragment manager restores an added fragment when the activity is recreated, so a new
    // InquiryFragment is added only when the container is empty.
    if (fragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
      InquiryFragment fragment = new InquiryFragment();
      androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.add(R.id.fragmentContainer, fragment);
      ft.commit();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    M1ainActivity.resumePending = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    M1ainActivity.resumePending = true;
  }
}

/*
 * Routes each launch. Without stored consent it hands off to PrivacyActivity and stops. Otherwise
 * it shows the splash layout and forwards to MainActivity right away, unless the FROM extra is
 * "MAIN", in which case it only finishes.
 */
package com.belreria.memorialsplease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity {
    boolean fromMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 没同意隐私就跳转到隐私页
        if (!getSharedPreferences("UniAdPrivacyPrefs", MODE_PRIVATE).getBoolean("privacy_agreed", false)) {
            startActivity(new Intent(this, PrivacyActivity.class));
            finish();
            // Returning skips the layout and toMain for an activity that is already finishing.
            return;
        }

        Intent intent = getIntent();
        if (null != intent) {
            // Calling equals on the literal makes a missing extra (null) count as false.
            fromMain = "MAIN".equals(intent.getStringExtra("FROM"));
        }

        setContentView(R.layout.activity_splash);
        RelativeLayout container = findViewById(R.id.splashContainer);

        toMain();
    }

    /**
     * 跳转到主页面
     */
    public void toMain() {
        // Skips navigation once this activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (!fromMain) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}

/*
 * Shows a full-screen privacy consent page whose text turns each bracketed policy title into a
 * tappable link that opens the policy address. Declining closes every activity in the task and
 * ends the process. Agreeing saves the privacy_agreed flag in the UniAdPrivacyPrefs preferences,
 * calls SDKInit.init and opens SplashActivity, which reads the same file and key to decide whether
 * to send the user back here. The system bars are hidden on create and hidden again each time the
 * window regains focus.
 */
package com.belreria.memorialsplease;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {
    /**
     * SplashActivity repeats this file name as a literal, so renaming it here alone would send
     * users back to this page on every launch.
     */
    private static final String PREFS_NAME = "UniAdPrivacyPrefs";
    private static final String LINK_URL = "https://docs.example/privacy-policy";
    /**
     * Must match the title inside PRIVACY_CONTENT exactly, brackets included, or indexOf finds
     * nothing and no link is made.
     */
    private static final String LINK_TEXT = "《奏折请批阅隐私政策》";

    // 完整的奏折风格隐私声明
    private static final String PRIVACY_CONTENT = "奏折请批阅隐私政策\n" +
            "温馨提示\n" +
            "欢迎您使用【奏折请批阅】！我们非常重视保护您的个人信息和隐私。您可以通过《奏折请批阅隐私政策》了解我们收集、使用、存储用户个人信息的情况，以及您所享有的相关权利。请您仔细阅读并充分理解相关内容：\n" +
            "为向您提供游戏服务，我们将依据《奏折请批阅隐私政策》收集、使用、存储必要的信息。\n" +
            "我们会使用一些基础的设备权限来保障应用正常运行，这些权限不需要您的额外授权。\n" +
            "您可以访问、更正、删除您的个人信息，还可以撤回授权同意、投诉举报以及调整其他隐私设置。\n" +
            "我们已采取符合业界标准的安全防护措施保护您的个人信息。\n" +
            "如您是未成年人，请您和您的监护人仔细阅读本隐私政策，并在征得您的监护人授权同意的前提下使用我们的服务或向我们提供个人信息。\n" +
            "请您阅读完整版《奏折请批阅隐私政策》了解详细信息。如您同意《奏折请批阅隐私政策》，请您点击同意开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。\n" +
            "更新日期：2026 年 1 月 3 日\n" +
            "生效日期：2026 年 1 月 3 日\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_privacy);

        // 全屏和隐藏系统UI
        hideSystemUI();

        // 设置隐私内容文本
        TextView tvPrivacyContent = findViewById(R.id.tv_privacy_content);
        setPrivacyText(tvPrivacyContent);

        Button btnAgree = findViewById(R.id.btn_agree);
        Button btnDisagree = findViewById(R.id.btn_disagree);

        // 不同意按钮：退出应用
        btnDisagree.setOnClickListener(v -> {
            finishAffinity();
            // finishAffinity closes this task's activities, and System.exit(0) then ends the
            // process itself.
            System.exit(0);
        });

        // 同意按钮：保存同意状态并跳转启动页
        btnAgree.setOnClickListener(v -> {
            // apply writes to disk in the background but updates the in-memory value at once, so
            // the SplashActivity started below already reads true.
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                    .edit()
                    .putBoolean("privacy_agreed", true)
                    .apply();

            // 在这里初始化SDK
            SDKInit.init(getApplicationContext());

            startActivity(new Intent(PrivacyActivity.this, SplashActivity.class));
            // Finishing removes this page, so pressing Back on the splash screen does not return
            // here.
            finish();
        });
    }

    // 设置隐私内容（支持《》可点击）
    private void setPrivacyText(TextView tvPrivacyContent) {
        SpannableString spannableText = new SpannableString(PRIVACY_CONTENT);
        int start = 0;
        // Each pass moves start past the match just found, so every occurrence gets its own span.
        // The current text holds the bracketed title four times, which gives four links.
        while (true) {
            int linkStart = PRIVACY_CONTENT.indexOf(LINK_TEXT, start);
            if (linkStart == -1) {
                break;
            }
            int linkEnd = linkStart + LINK_TEXT.length();
            start = linkEnd;

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 跳转隐私协议链接
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URL));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            };

            // Exclusive bounds keep the span from growing if text is inserted at its edges.
            spannableText.setSpan(clickableSpan, linkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvPrivacyContent.setText(spannableText);
        // Without LinkMovementMethod, taps never reach ClickableSpan.onClick.
        tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 完全隐藏系统状态栏和导航栏
    private void hideSystemUI() {
        // 使用粘性沉浸式模式
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode lets a swipe show the bars briefly before they hide again. The
        // LAYOUT flags lay content out as if the bars were absent, so the layout does not jump
        // when they appear.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);
    }

    // 在窗口焦点改变时重新隐藏UI（防止系统UI重新显示）
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Dialogs or a swipe on the bars take focus away and can clear these flags, so they are
        // applied again when focus returns.
        if (hasFocus) {
            hideSystemUI();
        }
    }
}

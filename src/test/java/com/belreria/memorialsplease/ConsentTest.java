/*
 * Robolectric tests of the consent flow, which rests on AdSdk's static started context and on a
 * shared-preferences flag. They follow started activities through the shadow application's queue.
 * Together they cover a launch with no stored consent, the privacy screen's linked titles, both
 * buttons, and a relaunch once consent is saved.
 */
package com.belreria.memorialsplease;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import io.dcloud.ads.core.AdSdk;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 5: first launch, the privacy text, agree, disagree, later launches. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted(Class<? extends Activity> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstLaunchAsksForConsent() {
        assertTrue(app instanceof App);
        // With no saved consent, App's onCreate must not have started the SDK.
        assertFalse(AdSdk.isStarted(app));
        // The splash finishes at once, and the null check below shows that the privacy screen is
        // the only activity it starts.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        nextStarted(PrivacyActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privacyTextLinksItsFourTitles() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView text = privacy.findViewById(R.id.tv_privacy_content);
        assertTrue(text.getText().toString().startsWith("奏折请批阅隐私政策\n温馨提示"));
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        for (ClickableSpan link : links) {
            // All four spans must cover the same bracketed title text.
            assertEquals("《奏折请批阅隐私政策》", spanned.subSequence(
                    spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        }
        TextPaint paint = new TextPaint();
        // updateDrawState applies the link style, which must be blue and underlined.
        links[3].updateDrawState(paint);
        assertEquals(Color.BLUE, paint.getColor());
        assertTrue(paint.isUnderlineText());
        links[3].onClick(text);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.example/privacy-policy", view.getDataString());
    }

    @Test
    public void agreeSavesConsentStartsTheSdkAndOpensTheGame() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.btn_agree).performClick();
        // Consent lives under this preferences file and key, which the later-launch test writes
        // directly.
        assertTrue(app.getSharedPreferences("UniAdPrivacyPrefs", 0).getBoolean("privacy_agreed", false));
        assertTrue(AdSdk.isStarted(app));
        assertTrue(privacy.isFinishing());
        Intent splash = nextStarted(SplashActivity.class);
        // Building the splash from the queued intent shows that, with consent saved, it goes on to
        // MainActivity.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        nextStarted(MainActivity.class);
    }

    @Test
    public void disagreeClosesTheAppAndExits() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        int[] status = {-1};
        // Throwing in checkExit records the code and stops System.exit from ending the test JVM.
        // The empty checkPermission allows everything else, including removing this manager in the
        // finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            privacy.findViewById(R.id.btn_disagree).performClick();
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
        assertTrue(privacy.isFinishing());
        assertFalse(app.getSharedPreferences("UniAdPrivacyPrefs", 0).getBoolean("privacy_agreed", false));
    }

    @Test
    public void laterLaunchStartsTheSdkAndOpensTheGameUnlessFromMain() {
        // commit writes synchronously, so the onCreate call right after it already sees consent.
        app.getSharedPreferences("UniAdPrivacyPrefs", 0).edit().putBoolean("privacy_agreed", true).commit();
        // Calling App's onCreate again stands for a relaunch of the process with consent saved.
        app.onCreate();
        assertTrue(AdSdk.isStarted(app));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.splashContainer));
        assertTrue(splash.isFinishing());
        nextStarted(MainActivity.class);

        // With FROM set to MAIN, the splash finishes without starting anything, so coming back
        // from MainActivity does not reopen it.
        Intent fromMain = new Intent(app, SplashActivity.class).putExtra("FROM", "MAIN");
        assertTrue(Robolectric.buildActivity(SplashActivity.class, fromMain).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

/*
 * Drives whole-app flows through Robolectric. It covers the interstitial shown at app start and
 * its fallback, the splash screen's timed or permission-gated hand-off to the folder list, and the
 * privacy page's loading dialog. It also checks that an adapter built around a recording mapper
 * passes calls and values through. Ad checks count log entries rather than inspecting ad objects.
 * Timing checks advance the main looper by exact millisecond amounts.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.a.b;
import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.mediation.g;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.bsz;
import com.google.android.gms.internal.ads.ll;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import garvira.mediaplayer.hdvideoplayer.R;
import garvira.mediaplayer.hdvideoplayer.ads.AdManager;

public class AppTest extends AppTestBase {

    /**
     * Counts are cumulative since the test began, so an unchanged count after a second load means
     * no further interstitial was shown.
     */
    private static long shown(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith("interstitial shown")).count();
    }

    @Test
    public void appStartShowsTheFacebookInterstitialOnceAndFallsBackToGoogle() {
        // adShown is static and outlives earlier tests, so it is cleared before the app-start idle
        // lets the first ad load run.
        AdManager.adShown = false;
        idle();
        assertEquals(1, shown("FacebookAds"));
        // adShown is still set from the first show, so a second load is expected to add no entry.
        AdManager.getInstance().loadFacebookAd(app);
        idle();
        assertEquals(1, shown("FacebookAds"));

        AdManager.adShown = false;
        // Wraps the app so that only the R.string.fb_full lookup returns an empty string. The
        // Facebook load then has no placement and is expected to fall back to the GoogleAds tag.
        Context noPlacement = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                Resources resources = app.getResources();
                // The new Resources share the app's assets, metrics and configuration, so every
                // other lookup behaves as usual.
                return new Resources(app.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.fb_full ? "" : super.getString(id);
                    }
                };
            }
        };
        AdManager.getInstance().loadFacebookAd(noPlacement);
        idle();
        // The FacebookAds count stays at the 1 from the first part, while GoogleAds rises to 1 and
        // adShown is set again.
        assertEquals(1, shown("FacebookAds"));
        assertEquals(1, shown("GoogleAds"));
        assertTrue(AdManager.adShown);
    }

    @Test
    public void splashOpensTheFolderListAfterHalfASecondOrOnceStorageIsGranted() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The time is taken before launch, so the idle ends 499 ms after creation whatever launch
        // cost. If launch took 30 ms, the main looper idles 469 ms more. One further millisecond
        // then reaches the 500 ms mark.
        long created = SystemClock.uptimeMillis();
        SplshScreenActivity splash = launch(SplshScreenActivity.class, launcher);
        ShadowLooper.idleMainLooper(created + 499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FolderListActivity.class.getName(), next.getComponent().getClassName());
        // The check uses assertEquals, so the flags must be exactly NEW_TASK with no other flag
        // added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(splash.isFinishing());

        // With storage write denied, the splash asks for the permission. Robolectric records the
        // request as a started activity with the REQUEST_PERMISSIONS action.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplshScreenActivity asking = launch(SplshScreenActivity.class, launcher);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(asking).getNextStartedActivity().getAction());
        // Even after 1000 ms nothing else was started, so the timed hand-off does not run while
        // the permission is pending.
        assertNull(shadowOf(asking).peekNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A result of 0 is PERMISSION_GRANTED, after which the same 500 ms wait leads to the
        // folder list.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(FolderListActivity.class.getName(),
                shadowOf(asking).getNextStartedActivity().getComponent().getClassName());

        SplshScreenActivity denied = launch(SplshScreenActivity.class, launcher);
        // The permission is still denied here, and a result of -1 (PERMISSION_DENIED) is expected
        // to finish the splash at once.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertTrue(denied.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsThePolicyPageAndAcceptGoesBack() {
        PrivacyPolicyActivity privacy = launch(PrivacyPolicyActivity.class, new Intent(app, PrivacyPolicyActivity.class));
        WebView page = privacy.findViewById(R.id.web_view);
        assertEquals("https://privacy-policy.example/p/permission-details-camera-permission-to.html",
                shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A resource load before the page finishes shows the loading dialog. After onPageFinished,
        // later loads must not show it again until onPageStarted re-arms it.
        client.onLoadResource(page, "style.css");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(page, "policy");
        client.onLoadResource(page, "late.png");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        client.onPageStarted(page, "link", null);
        client.onLoadResource(page, "style.css");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(privacy.getWindow().getDecorView(), R.id.btn_accept);
        assertTrue(privacy.isFinishing());
    }

    /** A mediation mapper that records the views and maps it is handed. */
    private static class Mapper extends g {
        /**
         * Each mapper callback stores its argument under a fixed key, so the test can check
         * identity afterwards.
         */
        final Map<String, Object> handed = new HashMap<>();
        final Bundle extras = new Bundle();
        /**
         * An empty subclass whose only use is an identity comparison against what the adapter
         * returns.
         */
        final bsz controller = new bsz() {
        };
        /**
         * images, icon and adView are set by the test before the adapter is built; images is later
         * nulled.
         */
        List<c.b> images;
        c.b icon;
        View adView;

        /**
         * These fixed texts and the 4.5 rating make up the single expected string in the test
         * below.
         */
        public String i() { return "Headline"; }
        public List<c.b> j() { return images; }
        public String k() { return "Body"; }
        public c.b l() { return icon; }
        public String m() { return "Install"; }
        public double n() { return 4.5; }
        public String o() { return "Store"; }
        public String p() { return "Free"; }
        public void e() { handed.put("recorded", true); }
        public void a(View view) { handed.put("handled", view); }
        public void a(View view, Map<String, View> first, Map<String, View> second) {
            handed.put("tracked", view);
            handed.put("first", first);
            handed.put("second", second);
        }
        public void b(View view) { handed.put("untracked", view); }
        public void c(View view) { handed.put("clicked", view); }
        /**
         * One true and one false value, so swapped return values would be caught.
         */
        public boolean a() { return true; }
        public boolean b() { return false; }
        public Bundle c() { return extras; }
        public j g() { return new j(controller); }
        public View d() { return adView; }
        public View f() { return null; }
    }

    @Test
    public void adMapperAdapterHandsTheMapperThroughWrappingViewsAndCopyingImages() {
        // Fixed objects checked by identity, so any copy or substitution fails the assertions.
        final Drawable drawable = new ColorDrawable(0xFFFF0000);
        final Uri uri = Uri.parse("https://ads.example/image.png");
        Mapper mapper = new Mapper();
        mapper.icon = new c.b() {
            public Drawable a() { return drawable; }
            public Uri b() { return uri; }
            public double c() { return 2.0; }
        };
        mapper.images = Collections.singletonList(mapper.icon);
        mapper.adView = new View(app);
        ll adapter = new ll(mapper);

        // The rating is a double, so concatenation prints it as "4.5".
        assertEquals("Headline Body Install Store Free 4.5",
                adapter.a() + " " + adapter.c() + " " + adapter.e() + " " + adapter.g() + " " + adapter.h() + " " + adapter.f());
        // The first image is expected as an au holding the same drawable, the same uri and the 2.0
        // value from the mapper's icon.
        au image = (au) adapter.b().get(0);
        assertTrue(image.a() == drawable && image.b() == uri && image.c() == 2.0);
        assertSame(drawable, adapter.d().a());
        assertSame(mapper.adView, b.a(adapter.n()));
        assertNull(adapter.p());
        assertSame(mapper.extras, adapter.l());
        assertSame(mapper.controller, adapter.m());
        assertTrue(adapter.j());
        assertFalse(adapter.k());
        // Its effect is checked at the end through the "recorded" key.
        adapter.i();

        View view = new View(app);
        HashMap<String, View> first = new HashMap<>();
        HashMap<String, View> second = new HashMap<>();
        // All four calls get the same view, so the loop can require that each key maps to that
        // exact object.
        adapter.a(b.a(view));
        adapter.b(b.a(view));
        adapter.c(b.a(view));
        adapter.a(b.a(view), b.a(first), b.a(second));
        for (String key : new String[]{"clicked", "handled", "untracked", "tracked"}) {
            assertSame(key, view, mapper.handed.get(key));
        }
        assertTrue(mapper.handed.get("first") == first && mapper.handed.get("second") == second);
        assertEquals(true, mapper.handed.get("recorded"));

        // With a null image list the adapter is expected to return null, not an empty list.
        mapper.images = null;
        assertNull(adapter.b());
    }
}

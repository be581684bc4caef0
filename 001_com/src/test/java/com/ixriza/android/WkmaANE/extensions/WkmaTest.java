/*
 * Drives the wkma extension functions through Ane and checks their JSON strings, the intents they
 * start and the onInstall events they post. Downloads run on Robolectric's DownloadManager shadow,
 * whose request status and sizes the test sets by hand. Install and remove go through
 * WkmaInstallActivity: start() calls wkma_install, checks that it launched that activity and runs
 * it with the same intent. broadcast() then plays the package broadcast for com.x and idles the
 * looper so the activity hears it.
 */
package com.ixriza.android.WkmaANE.extensions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import com.ixriza.android.Ane;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WkmaTest {
	Ane ane = new Ane(new WkmaExtension());

	/**
	 * Every wkma_func answer is read as a string holding JSON.
	 */
	String f(Object... a) throws Exception { return ane.call("wkma_func", a).getAsString(); }

	@Test
	public void downQueryRemove() throws Exception {
		DownloadManager dm = (DownloadManager) ane.activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// This first request takes id 0, so the download under test is given id 1, which the
		// assertions below expect.
		dm.enqueue(new DownloadManager.Request(Uri.parse("http://h/0"))); // Robolectric's ids start at 0, real ones at 1
		String r = f("down", "http://h/a.apk", "/sdcard/a.apk", "T", "D");
		int id = 1;
		assertEquals("{\"success\":1,\"downid\":1}", r);
		ShadowDownloadManager.ShadowRequest q = shadowOf(shadowOf(dm).getRequest(id));
		assertEquals("file:///sdcard/a.apk T D", q.getDestination() + " " + q.getTitle() + " " + q.getDescription());
		q.setStatus(DownloadManager.STATUS_RUNNING);
		q.setTotalSize(9);
		q.setBytesSoFar(4);
		// status 2 is DownloadManager.STATUS_RUNNING; total and sofar echo the sizes set on the
		// shadow request.
		String s = "{\"success\":1,\"downid\":" + id + ",\"status\":2,\"total\":9,\"sofar\":4}";
		assertEquals(s, f("query", id));
		// resume is expected to answer exactly as query does for the same id.
		assertEquals(s, f("resume", id));
		assertEquals("{\"success\":1}", f("remove", id));
		// Once removed, both query and a second remove report success 0.
		assertEquals("{\"success\":0}", f("query", id));
		assertEquals("{\"success\":0}", f("remove", id));
	}

	@Test
	public void downconfig() throws Exception {
		String p = "com.android.providers.downloads";
		PackageInfo pi = new PackageInfo();
		pi.packageName = p;
		shadowOf(ane.activity.getPackageManager()).installPackage(pi);
		assertEquals("{\"success\":1}", f("downconfig"));
		assertNull(ane.nextStarted());
		// 2 is PackageManager.COMPONENT_ENABLED_STATE_DISABLED; with the download provider
		// disabled the call fails and starts an intent whose data is package:<provider>.
		ane.activity.getPackageManager().setApplicationEnabledSetting(p, 2, 0);
		assertEquals("{\"success\":0}", f("downconfig"));
		assertEquals("package:" + p, ane.nextStarted().getDataString());
	}

	@Test
	public void files() throws Exception {
		File t = File.createTempFile("wkma", ".apk");
		Files.write(t.toPath(), new byte[5]);
		String p = t.getPath();
		// Five bytes written give filesize 5; note the space after the comma in the expected
		// string.
		assertEquals("{\"success\":1, \"filesize\":5}", f("file_exists", p));
		assertEquals("{\"success\":1}", f("delfile", p));
		assertEquals("{\"success\":0}", f("file_exists", p));
		assertEquals("{\"success\":0}", f("delfile", p));
	}

	ActivityController<WkmaInstallActivity> start(Object... a) throws Exception {
		// The call must answer true, and the next started intent must name WkmaInstallActivity
		// before the activity is built and set up with it.
		assertTrue(ane.call("wkma_install", a).getAsBool());
		Intent i = ane.nextStarted();
		assertEquals(WkmaInstallActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(WkmaInstallActivity.class, i).setup();
	}

	void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:com.x")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void install() throws Exception {
		// A missing APK path answers false and starts nothing.
		assertFalse(ane.call("wkma_install", "install", "com.x", "/no.apk").getAsBool());
		assertNull(ane.nextStarted());
		File t = File.createTempFile("wkma", ".apk");
		t.deleteOnExit();
		String apk = t.getPath();
		// the installer may be handed a file:// address only by an app that targets below 24
		assertTrue(ane.activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
		ActivityController<WkmaInstallActivity> c = start("install", "com.x", apk);
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSTALL_PACKAGE + " file://" + apk, i.getAction() + " " + i.getDataString());
		// Pausing, stopping and restarting plays the person coming back from the installer without
		// installing; the activity then finishes and reports the cancel with the onRestart event.
		c.pause().stop().restart();
		assertTrue(c.get().isFinishing());
		c.destroy();
		assertEquals(List.of("onInstall {\"success\":0,\"func\":\"PACKAGE_installed_cancel\",\"id\":\"com.x\",\"event\":\"onRestart\"}"), ane.events());
		c = start("install", "com.x", apk);
		// A package-added broadcast for com.x finishes the activity with a success event; the
		// later restart adds nothing, so two events remain.
		broadcast(Intent.ACTION_PACKAGE_ADDED);
		assertTrue(c.get().isFinishing());
		c.pause().stop().restart();
		assertEquals("onInstall {\"success\":1,\"func\":\"PACKAGE_installed\",\"id\":\"com.x\"}", ane.events().get(1));
		assertEquals(2, ane.events().size());
		// where the app targets 24 or more, a file URI may not leave the app: the failure is reported
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
		try {
			// With death on file URI exposure on, the activity is still expected to finish, and
			// its event carries the APK path as id and no func.
			assertTrue(start("install", "com.x", apk).get().isFinishing());
		} finally {
			// Turned off again in finally so the StrictMode setting cannot leak into other tests.
			ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
		}
		assertEquals("onInstall {\"success\":0,\"id\":\"" + apk + "\"}", ane.events().get(2));
	}

	@Test
	public void remove() throws Exception {
		// Removal needs no file path, so an empty one is passed.
		ActivityController<WkmaInstallActivity> c = start("remove", "com.x", "");
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_UNINSTALL_PACKAGE + " package:com.x", i.getAction() + " " + i.getDataString());
		broadcast(Intent.ACTION_PACKAGE_REMOVED);
		assertEquals(List.of("onInstall {\"success\":1,\"func\":\"PACKAGE_removed\",\"id\":\"com.x\"}"), ane.events());
	}

	@Test
	public void jumpshop() throws Exception {
		ComponentName g = new ComponentName("com.g", "com.g.M");
		IntentFilter fl = new IntentFilter(Intent.ACTION_MAIN);
		fl.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(ane.activity.getPackageManager()).addActivityIfNotPresent(g);
		shadowOf(ane.activity.getPackageManager()).addIntentFilterForActivity(g, fl);
		// Mode 2 launches the installed package's launcher activity and answers 1; an unknown
		// package answers 0.
		assertEquals(1, ane.call("wkma_jumpshop", 2, "com.g").getAsInt());
		assertEquals(g, ane.nextStarted().getComponent());
		assertEquals(0, ane.call("wkma_jumpshop", 2, "com.no").getAsInt());
		// Mode 1 opens the app's details page restricted to the named market package.
		ane.call("wkma_jumpshop", 1, "com.g", "com.shafa.market");
		Intent m = ane.nextStarted();
		assertEquals("market://details?id=com.g com.shafa.market", m.getDataString() + " " + m.getPackage());
	}
}

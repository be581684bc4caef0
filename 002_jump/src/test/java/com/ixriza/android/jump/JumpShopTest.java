/*
 * Checks basic_jumpshop from BasiclibExtension. In mode 2 it launches an installed app's launcher
 * activity with FLAG_ACTIVITY_NEW_TASK and returns 1, or returns 0 and starts nothing. In mode 1
 * it opens the app's market details page, tied to the given market package or left open to any
 * market when that is empty. setUp registers a real activity with FREContext before the extension
 * makes its context.
 */
package com.ixriza.android.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JumpShopTest {
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The activity is registered before createContext so that functions asking the context for
		// its activity get this one.
		FREContext.setActivity(activity);
		FREExtension extension = new BasiclibExtension();
		extension.initialize();
		context = extension.createContext("");
	}

	private FREObject call(Object... args) throws Exception {
		FREObject[] ps = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Only Integer and String arguments are handled; any other type fails the cast.
			ps[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
		}
		return context.getFunctions().get("basic_jumpshop").call(context, ps);
	}

	private Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		// A start may go through the application or through the activity, so both shadows are
		// checked, the application first; each read consumes the intent, and null means nothing
		// was started.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent != null ? intent : shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchesAnInstalledAppOrReturnsZero() throws Exception {
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, filter);

		assertEquals(1, call(2, "com.example.game").getAsInt());
		Intent started = nextStarted();
		assertEquals(game, started.getComponent());
		// Masking checks that the new-task flag is set whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		assertEquals(0, call(2, "com.example.missing").getAsInt());
		// A missing package must start nothing at all, not just return 0.
		assertNull(nextStarted());
	}

	@Test
	public void opensTheAppPageInTheChosenMarketOrAny() throws Exception {
		call(1, "com.example.game", "com.dangbeimarket");
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.example.game", page.getDataString());
		assertEquals("com.dangbeimarket", page.getPackage());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		call(1, "com.example.game", "");
		// An empty market name leaves the intent with no package, so any market app may answer it.
		assertNull(nextStarted().getPackage());
	}
}

package com.adobe.air;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alibaba.idst.nls.NlsClient;
import com.bftv.fui.launcher.RemoteService;
import com.bftv.fui.usercenter.UserCenterContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AIR's part, run under Robolectric (Android's part). -Dair="<Extension class> <function> [args]
 * [; <function> [args]]..." loads the extension as AIR loads an initializer, calls initialize()
 * and createContext(""), then each function with its arguments (whole numbers as int, true/false
 * as Boolean, 'quoted' text as String, the rest String), printing what it returns; the stand-in
 * FREContext prints each status event. An activity a call starts is run as Android would run it.
 * -Dair="activity <Activity class> [<png file>]" starts an activity, prints its views and menu
 * items and may save its screen. The devices around the app: -Dinstalled=pkg,pkg (apps installed
 * with a launcher activity), -Dheard=text (what the person says to the speech stand-in),
 * -Dbftv.user=uid,name,token,nick,avatar (who is signed in to the Baofeng user centre). A token
 * request goes to the app's own authenticator, as Android sends it (Accounts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AirHost.Accounts.class)
public class AirHost {
	/**
	 * Android's account manager, for the call the app makes: the request goes to the service that the
	 * app declares as the authenticator of the account's type, bound through onBind, with the caller's
	 * uid in the options; what it answers is what the app's future gives. The app passes no callback.
	 */
	@Implements(AccountManager.class)
	public static class Accounts extends ShadowAccountManager {
		@Implementation
		@SuppressWarnings("unchecked")
		protected AccountManagerFuture<Bundle> getAuthToken(Account account, String tokenType, Bundle options,
				boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
			Application app = RuntimeEnvironment.getApplication();
			Answer answer = new Answer();
			// A copy is used, so adding the uid never changes the caller's bundle; null options
			// give an empty bundle.
			Bundle request = options == null ? new Bundle() : new Bundle(options);
			request.putInt(AccountManager.KEY_CALLER_UID, app.getApplicationInfo().uid);
			try {
				for (ResolveInfo found : app.getPackageManager().queryIntentServices(
						new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT), PackageManager.GET_META_DATA)) {
					XmlResourceParser xml = found.serviceInfo.loadXmlMetaData(app.getPackageManager(),
							AccountManager.AUTHENTICATOR_META_DATA_NAME);
					// Skips to the first start tag, the authenticator element, whose attributes
					// are read below.
					while (xml != null && xml.next() != XmlResourceParser.START_TAG) {
					}
					// Only a service whose accountType, in the android namespace, equals the
					// account's type answers the request.
					if (xml != null && account.type.equals(
							xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"))) {
						Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)
								.setClassName(found.serviceInfo.packageName, found.serviceInfo.name);
						// A fresh service is created for every request, and its binder from onBind
						// receives the call.
						Service service = Robolectric.buildService(
								(Class<? extends Service>) Class.forName(found.serviceInfo.name), bind).create().get();
						IAccountAuthenticator.Stub.asInterface(service.onBind(bind)).getAuthToken(answer, account,
								tokenType, request);
						// The future completes only when the authenticator calls onResult or
						// onError on answer, which may be later; getResult waits for that.
						return answer;
					}
				}
				// No declared authenticator for the type gives BAD_ARGUMENTS; any failure while
				// finding or calling one gives REMOTE_EXCEPTION.
				answer.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "No authenticator for " + account.type);
			} catch (Exception e) {
				answer.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, e.toString());
			}
			return answer;
		}
	}

	/** The authenticator's answer, as the app's future gives it: its bundle, or its error. */
	static class Answer extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
		/**
		 * Completes once: a later onResult or onError after the first is ignored.
		 */
		private final CompletableFuture<Bundle> bundle = new CompletableFuture<>();

		public void onResult(Bundle result) {
			bundle.complete(result);
		}

		/**
		 * Leaves the future open until a result or an error arrives.
		 */
		public void onRequestContinued() {
		}

		public void onError(int code, String message) {
			bundle.completeExceptionally(new AuthenticatorException(message));
		}

		public boolean cancel(boolean interrupt) {
			return bundle.cancel(interrupt);
		}

		public boolean isCancelled() {
			return bundle.isCancelled();
		}

		public boolean isDone() {
			return bundle.isDone();
		}

		public Bundle getResult() throws AuthenticatorException {
			// Waits with no practical limit: Long.MAX_VALUE days.
			return getResult(Long.MAX_VALUE, TimeUnit.DAYS);
		}

		public Bundle getResult(long timeout, TimeUnit unit) throws AuthenticatorException {
			try {
				return bundle.get(timeout, unit);
			} catch (ExecutionException e) {
				// The cast holds because onError is the only exceptional completion and it always
				// uses AuthenticatorException.
				throw (AuthenticatorException) e.getCause();
			} catch (Exception e) {
				// A timeout, an interruption or a cancellation is wrapped as well.
				throw new AuthenticatorException(e);
			}
		}
	}

	/**
	 * Controllers of started activities, so that follow can pause, stop, restart and destroy them.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> running = new HashMap<>();
	private Application app;

	@Test
	public void run() throws Exception {
		app = androidsPart();
		List<String> words = words(System.getProperty("air", ""));
		if (words.isEmpty()) {
			throw new IllegalArgumentException("-Dair=\"<Extension class> <function> [args]\" or -Dair=\"activity <class> [png]\"");
		}
		if (words.get(0).equals("activity")) {
			// A class name must follow "activity", or get(1) throws.
			show(words.get(1), words.size() > 2 ? words.get(2) : null);
			return;
		}
		// A plain activity stands in for AIR's own, and it is what the extension's context hands
		// out.
		Activity air = start(Robolectric.buildActivity(Activity.class));
		FREContext.setActivity(air);
		FREExtension extension = (FREExtension) Class.forName(words.get(0)).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		Map<String, FREFunction> functions = context.getFunctions();
		List<FREObject> args = new ArrayList<>();
		String function = null;
		// The first word after the class names a function, ";" ends its call, and every other word
		// is one of its arguments.
		for (String word : words.subList(1, words.size())) {
			if (function == null) {
				function = word;
			} else if (word.equals(";")) {
				call(functions, context, function, args, air);
				function = null;
			} else {
				// For example 'a b' becomes "a b", -3 becomes int -3, and true becomes
				// Boolean.TRUE; digits outside the int range throw NumberFormatException.
				args.add(word.startsWith("'") ? FREObject.newObject(word.substring(1, word.length() - 1))
						: word.matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(word))
						: word.equals("true") || word.equals("false") ? FREObject.newObject(Boolean.parseBoolean(word))
						: FREObject.newObject(word));
			}
		}
		// The last function needs no trailing ";".
		if (function != null) {
			call(functions, context, function, args, air);
		}
		extension.dispose();
	}

	/** The device around the app: installed apps, the stand-ins' services, what the person does. */
	private Application androidsPart() {
		Application application = org.robolectric.RuntimeEnvironment.getApplication();
		// An unset property splits to one empty string, which is skipped; each app gets
		// versionCode 1 and a launcher activity named pkg + ".Main".
		for (String pkg : System.getProperty("installed", "").split(",")) {
			if (!pkg.isEmpty()) {
				PackageInfo info = new PackageInfo();
				info.packageName = pkg;
				info.versionCode = 1;
				shadowOf(application.getPackageManager()).installPackage(info);
				ComponentName main = new ComponentName(pkg, pkg + ".Main");
				IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
				filter.addCategory(Intent.CATEGORY_LAUNCHER);
				shadowOf(application.getPackageManager()).addActivityIfNotPresent(main);
				shadowOf(application.getPackageManager()).addIntentFilterForActivity(main, filter);
			}
		}
		ComponentName launcher = new ComponentName("com.bftv.fui.launcher", RemoteService.class.getName());
		shadowOf(application.getPackageManager()).addServiceIfNotPresent(launcher);
		try {
			// Its checked exception is rethrown unchecked.
			shadowOf(application.getPackageManager()).addIntentFilterForService(launcher,
					new IntentFilter("com.bftv.fui.launcher.remoteservice"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Binding to the launcher component returns this service's binder.
		shadowOf(application).setComponentNameAndServiceForBindService(launcher,
				Robolectric.buildService(RemoteService.class).create().get().onBind(null));
		Robolectric.buildContentProvider(UserCenterContentProvider.class)
				.create("com.bftv.fui.usercenter.content.provider.UserCenterContentProvider");
		String user = System.getProperty("bftv.user", "");
		// The -1 limit keeps empty fields, so "1,bob,,," still gives five; an empty property means
		// no one is signed in.
		UserCenterContentProvider.signIn(user.isEmpty() ? null : user.split(",", -1));
		// Null when -Dheard is not given.
		NlsClient.hear(System.getProperty("heard"));
		// The app's own uid under its package name; the account manager calls authenticators as the system
		shadowOf(application.getPackageManager()).setNameForUid(application.getApplicationInfo().uid,
				application.getPackageName());
		shadowOf(application).grantPermissions(android.Manifest.permission.ACCOUNT_MANAGER);
		// The app is installed signed; where it targets 24 (N) or more, a file:// address given to another app throws
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
				.signatures = new Signature[] { new Signature("0a1b") };
		if (application.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
			ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
		}
		// Android numbers downloads from 1, Robolectric from 0: id 0 is taken, as on a device
		((DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE))
				.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/")));
		return application;
	}

	private void call(Map<String, FREFunction> functions, FREContext context, String function, List<FREObject> args,
			Activity air) throws InterruptedException {
		FREFunction f = functions.get(function);
		if (f == null) {
			throw new IllegalArgumentException("no function " + function + " in " + functions.keySet());
		}
		// The collected arguments are passed, then cleared for the next function.
		FREObject ret = f.call(context, args.toArray(new FREObject[0]));
		System.out.println(function + args + " returned " + ret);
		args.clear();
		follow(air);
		// Repeats idle and a 300 ms sleep until a pass adds no event; n starts at -1, so there are
		// always at least two counts.
		for (int n = -1; n != FREContext.events().size(); Thread.sleep(300)) {
			n = FREContext.events().size();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private <T extends Activity> T start(ActivityController<T> controller) {
		T activity = controller.setup().get();
		running.put(activity, controller);
		return activity;
	}

	/** Runs what the activity started, as Android would: the app's own activities, or another app. */
	private void follow(Activity from) throws InterruptedException {
		// Runs posted work first, so activities started from handlers are already recorded.
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult started;
		while ((started = shadowOf(from).getNextStartedActivityForResult()) != null) {
			Intent intent = started.intent;
			ComponentName component = intent.getComponent();
			if (component == null) {
				// An intent with no component is resolved; one that resolves to nothing is treated
				// as another app's.
				ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
				component = info == null ? null
						: new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			}
			// Only a class present here that is an Activity is run; anything else counts as
			// another app.
			if (component != null && isOurs(component.getClassName())) {
				System.out.println("start activity " + component.getClassName());
				Activity child = start(Robolectric.buildActivity(activityClass(component.getClassName()), intent));
				// The child's own starts are followed before its result is handed back.
				follow(child);
				if (child.isFinishing()) {
					// A result goes back only for startActivityForResult; a plain startActivity
					// records a negative request code.
					if (started.requestCode >= 0) {
						shadowOf(from).receiveResult(intent, shadowOf(child).getResultCode(),
								shadowOf(child).getResultIntent());
						follow(from);
					}
					// A finished child is dropped from running and taken down.
					running.remove(child).pause().stop().destroy();
				}
			} else {
				System.out.println("intent for another app: " + intent.toUri(0));
				ActivityController<? extends Activity> controller = running.get(from);
				boolean asked = started.requestCode >= 0;
				// the user comes back: onRestart and onStart, then the result if one was asked for, then onResume
				boolean back = controller != null && (asked || !from.isFinishing());
				if (back) controller.pause().stop().restart();
				if (asked) shadowOf(from).receiveResult(intent, Activity.RESULT_CANCELED, null);
				if (back) controller.resume();
				// Coming back may start further activities, so those are followed too.
				follow(from);
			}
		}
	}

	private boolean isOurs(String className) {
		try {
			// A class that cannot be loaded here belongs to another app.
			return Activity.class.isAssignableFrom(Class.forName(className));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(String className) {
		try {
			return (Class<? extends Activity>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts an activity, prints its views' ids and texts and its menu items, saves its screen. */
	private void show(String className, String png) throws Exception {
		Activity activity = start(Robolectric.buildActivity(activityClass(className)));
		shadowOf(Looper.getMainLooper()).idle();
		// Starts at the content view, so the window's decor views are left out.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), activity);
		RoboMenu menu = new RoboMenu(activity);
		// onOptionsItemSelected is really called for each item, so each item's action runs while
		// printing.
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			System.out.println("menu item " + activity.getResources().getResourceEntryName(item.getItemId()) + " \""
					+ item.getTitle() + "\" selected: " + activity.onOptionsItemSelected(item));
		}
		if (png != null) {
			View screen = activity.getWindow().getDecorView();
			// A screen not laid out yet has width or height 0, and createBitmap refuses that.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved " + png + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
		}
	}

	private void print(View view, Activity activity) {
		// A view without an id, and the content root, are not printed, but their children still
		// are.
		if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
			System.out.println("view " + activity.getResources().getResourceEntryName(view.getId()) + " "
					+ view.getClass().getSimpleName()
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), activity);
			}
		}
	}

	/** Splits on spaces, keeping 'quoted text' (quotes included) as one word and ";" as its own. */
	private static List<String> words(String line) {
		List<String> words = new ArrayList<>();
		// For example "X f 'a b';g 3" gives X, f, 'a b', ;, g, 3; an unclosed quote does not
		// group, so 'a b gives 'a and b.
		Matcher m = Pattern.compile("'[^']*'|;|[^\\s;]+").matcher(line);
		while (m.find()) {
			words.add(m.group());
		}
		return words;
	}
}

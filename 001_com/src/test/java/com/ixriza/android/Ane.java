package com.ixriza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/**
 * AIR's part in tests: starts an extension as AIR does, looks its functions up once and calls
 * them by name.
 */
public class Ane {
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final FREContext context;
	private final Map<String, FREFunction> functions;
	/**
	 * FREContext.events() is shared by all instances; events() slices from here.
	 */
	private final int firstEvent = FREContext.events().size();

	public Ane(FREExtension extension) {
		// The activity is set before the context is created.
		FREContext.setActivity(activity);
		extension.initialize();
		context = extension.createContext("");
		// Looked up once, as AIR does.
		functions = context.getFunctions();
	}

	/** Integer, Boolean and String arguments, as AIR hands them in. */
	public FREObject call(String function, Object... args) {
		FREObject[] ps = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			// Any other type fails the String cast; a null argument passes as a null String.
			ps[i] = a instanceof Integer ? FREObject.newObject((Integer) a)
					: a instanceof Boolean ? FREObject.newObject((Boolean) a) : FREObject.newObject((String) a);
		}
		// An unknown function name throws NullPointerException.
		return functions.get(function).call(context, ps);
	}

	/** The status events since this extension started, as "code level". */
	public List<String> events() {
		List<String> all = FREContext.events();
		return all.subList(firstEvent, all.size());
	}

	/** The next activity the app asked to start, or null. */
	public Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}
}

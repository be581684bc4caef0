/*
 * Robolectric tests of three pieces: the main screen's sender text and settings menu, the version
 * printed by GetVersionCode.main, and BestvInfo surviving a Parcel. The Parcel test reads
 * BestvInfo back both through CREATOR and through readFromParcel. The first two expect the version
 * 2.18.2.
 */
package air.com.gongfubb.wksz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.com.gongfubb.wk123.R;
import air.com.gongfubb.wksz.tv.GetVersionCode;

import android.os.Parcel;
import android.widget.TextView;

import com.selnolix.passport.service.BestvInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void mainActivityShowsSenderAndOffersSettings() {
		// setup runs create through resume, so the sender view already holds its text when it is
		// read.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView sender = activity.findViewById(R.id.sender);
		assertEquals("wksz 2.18.2", sender.getText().toString());
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void getVersionCodePrintsTheVersion() {
		// System.out is swapped for a buffer so the printed version can be read. The finally
		// restores it even if main throws, so later tests still print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("2.18.2", printed.toString().trim());
	}

	@Test
	public void bestvInfoComesBackThroughAParcel() {
		Parcel parcel = Parcel.obtain();
		new BestvInfo("Living room", "SN-42").writeToParcel(parcel, 0);
		// Writing leaves the position at the end of the data. Rewinding before each read makes
		// both readers start at the first field, and both must see the same two values.
		parcel.setDataPosition(0);
		BestvInfo created = BestvInfo.CREATOR.createFromParcel(parcel);
		parcel.setDataPosition(0);
		BestvInfo read = new BestvInfo();
		read.readFromParcel(parcel);
		for (BestvInfo info : new BestvInfo[] { created, read }) {
			assertEquals("Living room", info.GetVodTvName());
			assertEquals("SN-42", info.GetVodTvSn());
		}
		parcel.recycle();
	}
}

package air.com.gongfubb.wksz;

import air.com.gongfubb.wk123.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Sample screen of the app: shows the sender text and a one-item options menu.
 */
public class MainActivity extends Activity {
	private TextView sender;
	private final int REQ_CODE_PAY = 4001;
	protected void initPay() {
		
	};
	
	private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;
	private boolean mResolvingError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		sender = this.findViewById(R.id.sender);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
	
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Settings is consumed with no action; AppTest expects true here.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}

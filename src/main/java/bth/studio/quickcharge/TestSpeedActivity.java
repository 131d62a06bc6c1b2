/*
 * Shows a remote speed-test page in a WebView and turns JavaScript on right after loading starts.
 * When the activity is destroyed, it clears and destroys the view before calling super.
 */
package bth.studio.quickcharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class TestSpeedActivity extends AppCompatActivity{

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_speedtesst);
		webView = (WebView) findViewById(R.id.wv_test);
		webView.loadUrl("http://openspeedtest.com/Get-widget.php");
		webView.getSettings().setJavaScriptEnabled(true);
	}
	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

}

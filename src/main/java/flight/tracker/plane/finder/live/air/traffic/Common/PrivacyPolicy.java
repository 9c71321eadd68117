/*
 * Shows a web page in a WebView under a toolbar that hides its title and whose up arrow closes the
 * screen.
 */
package flight.tracker.plane.finder.live.air.traffic.Common;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import flight.tracker.plane.finder.live.air.traffic.R;

/**
 * Shows the privacy policy page that Purchase_Activity links to. It is started without extras.
 */
public class PrivacyPolicy extends AppCompatActivity {
    public Toolbar toolbar;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar configured here is the toolbar installed by setSupportActionBar on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        webView = findViewById(R.id.webView);
        webView.loadUrl("https://apps.example/privacy");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish runs before the default up handling, so the screen returns to whichever one
        // started it.
        finish();
        return super.onSupportNavigateUp();
    }
}

/*
 * Shows a terms-and-conditions or privacy-policy page in a WebView. onCreate inflates the layout
 * and logs a Base64 SHA digest of each signature of the com.fenvitia.android package. It then
 * calls setupViews, which titles the screen from the "url" intent extra, shows a progress view
 * until the page finishes, loads that URL and wires the back button.
 */
package com.fenvitia.android.view.home;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvitia.android.R;
import com.fenvitia.android.view.BaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TermsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_terms_privacy);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.fenvitia.android",
                    PackageManager.GET_SIGNATURES
            );
            // Each signature is hashed on its own, so a package with several signatures logs one
            // line per signature.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("KeyHash:", sign);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        setupViews();
    }

    private void setupViews() {
        String url = getIntent().getStringExtra("url");
        // The title comes from a substring test on the whole URL: a URL ending in /privacy gets
        // the privacy policy title, and any other URL gets terms and conditions.
        if (url.contains("privacy")) {
            ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.privacy_policy));
        } else {
            ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.terms_conditions));
        }
        findViewById(R.id.progress).setVisibility(View.VISIBLE);

        ((WebView) findViewById(R.id.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following links tapped inside the page, so
                // it stays on the loaded document.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress view that was made visible before loading began.
                TermsActivity.this.findViewById(R.id.progress).setVisibility(View.GONE);
            }
        });
        ((WebView) findViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) findViewById(R.id.webView)).getSettings().setSupportZoom(true);
        ((WebView) findViewById(R.id.webView)).getSettings().setBuiltInZoomControls(true);
        ((WebView) findViewById(R.id.webView)).getSettings().setDisplayZoomControls(false);

        ((WebView) findViewById(R.id.webView)).loadUrl(url);

        findViewById(R.id.ibBack).setOnClickListener(v -> onBackPressed());
    }
}

/*
 * Shows a fixed privacy policy page in a WebView under a toolbar. The toolbar's up arrow and the
 * accept button both call onBackPressed, which leaves the screen. loadPolicyPage installs a
 * WebViewClient that keeps link navigation inside the WebView and shows a Loading dialog from the
 * first resource of a page until that page finishes.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import garvira.mediaplayer.hdvideoplayer.R;

public class PrivacyPolicyActivity extends AppCompatActivity {
    Button acceptButton;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Displays the up arrow; its click goes to the navigation listener set below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyActivity.this.onBackPressed();
            }
        });
        this.acceptButton = (Button) findViewById(R.id.btn_accept);
        this.webView = (WebView) findViewById(R.id.web_view);
        loadPolicyPage("https://privacy-policy.example/p/permission-details-camera-permission-to.html");
        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPolicyActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Installs the client and enables JavaScript before loadUrl, so the first load already runs
     * with both.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadPolicyPage(String url) {

        webView.setWebViewClient(new WebViewClient() {
            // One dialog slot per client, shared by the callbacks below: null, then shown by the
            // first resource, dismissed when the page finishes, and reset to null when the next
            // page starts.
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView; returning true tells the WebView
                // the load is handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page load may show a new dialog once the last one was dismissed.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog = null;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires for every resource, so the null check keeps it to one
                // dialog per page load, and a resource that loads after the page finished finds
                // the dismissed dialog and shows none.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The catch also covers a page that finishes before any resource created the
                // dialog, when progressDialog is still null.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        webView.getSettings().setJavaScriptEnabled(true);
        //Load url in webView
        webView.loadUrl(url);

    }
}

/*
 * Shows the user agreement by loading a plain-text file bundled in the app's assets into the
 * layout's WebView, using UTF-8 as the default encoding and normal text size.
 */
package com.calbebex.activity.me;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbebex.R;
import com.calbebex.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    @Override
    public int setLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void init() {
        super.init();
        WebView wv = (WebView) this.findViewById(R.id.webview);
        WebSettings settings = wv.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        String url = "file:///android_asset/agreement_user_use.txt";

        if (url != "") {
            wv.loadUrl(url);
        }
    }
}

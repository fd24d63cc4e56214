/*
 * Opens the URL passed by start in a full-screen WebView with JavaScript enabled. A plain
 * WebViewClient keeps link navigation inside the view instead of handing it to a browser. As a
 * bare Activity, it gets no page logging and no view injection.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "url" extra; links open in the same view.
 */
public class WebViewActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    WebView web = new WebView(this);
    web.getSettings().setJavaScriptEnabled(true);
    web.setWebViewClient(new WebViewClient());
    setContentView(web);
    web.loadUrl(getIntent().getStringExtra("url"));
  }

  public static void start(Context context, String url)
  {
    context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
  }
}

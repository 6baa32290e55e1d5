/*
 * Opens an ad link passed in the "web_url" extra. A URL ending in ".apk" gets a spinner and status
 * text, and message 1000 to AdsWebViewHandler starts DownloadThread, which runs downloadApk off
 * the main thread. downloadApk reports back through message 1010 (status text) and 1020 (hide
 * progress). Any other URL loads into a JavaScript-enabled WebView with zoom and a
 * back/forward/refresh/exit menu.
 */
package com.lanrivex.adscast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdsWebViewActivity extends Activity {
    private WebView webView;
    /**
     * Created while the activity is constructed, so it binds to that thread's looper; the
     * background download posts its UI changes through it.
     */
    private Handler handler = new AdsWebViewHandler(this);
    private String url;
	/**
	 * progressBar and tipView are built only on the .apk path, and handler messages 1010 and 1020
	 * use them.
	 */
	ProgressBar progressBar = null;
	TextView tipView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        this.url = getIntent().getStringExtra("web_url");
        getIntent().getStringExtra("kind");
        // The suffix check ignores case, so "GAME.APK" also takes the download path.
        if (this.url.toLowerCase().endsWith(".apk")) {
        	LinearLayout layout = new LinearLayout(this);
        	layout.setOrientation(LinearLayout.VERTICAL);
        	progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
            progressBar.setId(8000);
        	progressBar.setMax(100);
        	progressBar.setProgress(0);
        	progressBar.setSecondaryProgress(0);
        	layout.addView(progressBar,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        	tipView = new TextView(this);
        	tipView.setText("加载中，请稍候...");
        	layout.addView(tipView,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        	layout.setGravity(Gravity.CENTER);
        	setContentView(layout);
        	// Message 1000 makes the handler spawn DownloadThread, and the return skips the
        	// WebView setup, so webView stays null on this path.
        	Message message = new Message();
        	message.what = 1000;
        	handler.sendMessage(message);
        	return;
        }
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebChromeClient(new AdsWebChromeClient(this, this));

        webView.setWebViewClient(new AdsWebViewClient(this));

        webView.setDownloadListener(new AdsDownloadListener(this));
        webView.loadUrl(this.url);
        setContentView(webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The navigation items appear only when a WebView exists; the download screen offers only
        // exit.
        if (webView != null) {
            menu.add("后退");
            menu.add("前进");
            menu.add("刷新");
        }
        menu.add("退出");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title, so these strings must match those added in
        // onCreateOptionsMenu.
        if (item.getTitle().equals("后退")) {
            if (webView.canGoBack())
                webView.goBack();
        } else if (item.getTitle().equals("前进")) {
            if (webView.canGoForward())
                webView.goForward();
        } else if (item.getTitle().equals("刷新")) {
            webView.reload();
        } else if (item.getTitle().equals("退出")) {
        	finish();
        }
        return true;
    }

    /**
     * 下载 apk 到 SD 卡根目录并尝试安装。
     */
    final boolean downloadApk() {

        // Runs on DownloadThread. It returns false only for an empty URL, a URL with no separator,
        // or unwritable storage; HTTP and network failures still return true after a status
        // message. Each early return hides the progress bar first.
        if (this.url == null || this.url.length() == 0) {
            this.hideProgress();
            return false;
        }
        int lastIndex = this.url.lastIndexOf("/");
        if (lastIndex < 0) {
            lastIndex = this.url.lastIndexOf("\\");
        }
        if (lastIndex < 0) {
            this.hideProgress();
            return false;
        }
        final String fileName = this.url.substring(lastIndex + 1);

        if (!canWriteSdCard()) {
            this.showStatus("需要有SD卡，才能下载" + fileName);
            this.hideProgress();
            return false;
        }
        HttpGet httpGet = new HttpGet(this.url);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(httpGet);
            // Only status 200 writes the file; any other status only shows an error.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String sdCardPath = "/sdcard/";
                String filePath = sdCardPath + fileName;
                File file = new File(filePath);
                // The stream is closed in finally, so a failed write still releases the file.
                OutputStream output = new FileOutputStream(file);
                try {
                    // 直接写到文件。
                    response.getEntity().writeTo(output);
                } finally {
                    output.close();
                }
                this.showStatus("下载成功");
                // If installing non-market apps is switched off (a missing setting also reads as
                // 0), the user is sent to the application settings instead of the installer.
                if (Settings.Secure.getInt(this.getContentResolver(),
                        Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 0) {
                    Intent i = new Intent();
                    // 这能让用户开启“可安装来自非知名来源的应用程序”
                    i.setAction("android.settings.APPLICATION_SETTINGS");
                    this.startActivity(i);
                    this.showStatus("安装应用程序失败!!!");
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + filePath),
                            "application/vnd.android.package-archive");
                    this.startActivity(intent);
                }
            } else {
                this.showStatus("请求错误，安装应用程序失败");
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            this.showStatus("请求错误，安装应用程序失败");
        } catch (IOException e) {
            e.printStackTrace();
            this.showStatus("请求错误，安装应用程序失败");
        }
        // Reached after both success and error once the request has been tried, so the spinner
        // always goes away.
        this.hideProgress();
        return true;
    }

    /**
     * Checks that storage is writable by creating and deleting a file named after the current time
     * under /sdcard. createNewFile returns false when that name already exists, which also counts
     * as not writable.
     */
    private synchronized static boolean canWriteSdCard() {
        try {
            Date now = new Date();
            long ts = now.getTime();
            String fullName = "/sdcard/" + ts + ".test";
            File f = new File(fullName);
            boolean ret = f.createNewFile();
            f.delete();
           return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Code 1010 carries the text in obj; the handler applies it on its own thread.
     */
    private void showStatus(String status) {
        Message message = new Message();
        message.what = 1010;
        message.obj = status;
        handler.sendMessage(message);
    }

    private void hideProgress() {
        Message message = new Message();
        message.what = 1020;
        handler.sendMessage(message);
    }
}

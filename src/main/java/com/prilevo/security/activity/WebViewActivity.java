/*
 * Shows a web page passed in the intent's "url" extra, titled by its "type" extra. Before loading,
 * a background thread sends an HTTP HEAD request to the URL and posts the status code as message
 * 10010. handlerMessage loads the page into the WebView only for status 200 and otherwise hides
 * the lin1 container. Load progress is fed into the seek bar, links open in the same WebView, and
 * lin1 is shown again when a page finishes. Both title-bar back controls close the activity.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @ClassName: WebViewActivity
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends MainBaseActivity implements View.OnClickListener {
	private WebView webview_id;
	/**
	 * URL from the intent; when it is null, no status check runs and the content area stays
	 * hidden.
	 */
	private String url;
	/**
	 * Title selector, read with a default of 1 when the extra is missing; values outside 1 to 4
	 * leave the title text as laid out.
	 */
	private int type;
	private SeekBar web_seekbar;
    /**
     * Container around the page content; hidden when there is no URL or the status check fails,
     * and made visible in onPageFinished.
     */
    private LinearLayout lin1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.webview_main);
		 url =getIntent().getStringExtra("url");
		 type=getIntent().getIntExtra("type",1);
		SecurityApplication.activitys.add(this);
		 initView();
	}
	
	private void initdata() {
		// The HEAD request runs off the main thread because Android does not allow network calls
		// on the UI thread; the result comes back as a message.
		new Thread(new Runnable(){

			@Override
			public void run() {
				Message msg=new Message();
				msg.what=10010;
				// Boxed into an Integer; holds -1 when the request threw an IOException, which the
				// check for message 10010 treats like any other non-200 status.
				msg.obj=getRespStatus(url);
				handler.sendMessage(msg);
			}
			
		}).start();
	}
	private void initView() {
		TextView new_titil_bar_tv=(TextView) findViewById(R.id.new_titil_bar_tv);
		if(type==1){
			new_titil_bar_tv.setText("服务协议");
		}else if(type==2){
			new_titil_bar_tv.setText("隐私政策");
		}else if(type==3){
			new_titil_bar_tv.setText("关于我们");
		}else if(type==4){
			new_titil_bar_tv.setText("帮助中心");
		}
		TextView new_titil_bar_submit_tv=(TextView) findViewById(R.id.new_titil_bar_submit_tv);
		new_titil_bar_submit_tv.setVisibility(View.GONE);
		TextView new_titil_barback_back_tv=(TextView) findViewById(R.id.new_titil_barback_back_tv);
		new_titil_barback_back_tv.setOnClickListener(this);
		ImageView new_titil_bar_img0=(ImageView) findViewById(R.id.new_titil_bar_img0);
		new_titil_bar_img0.setOnClickListener(this);
		lin1=(LinearLayout) findViewById(R.id.lin1);

		web_seekbar=(SeekBar) findViewById(R.id.web_seekbar);
		web_seekbar.setVisibility(View.GONE);
		// The thumb draws nothing, so the bar shows only the progress fill and no handle.
		web_seekbar.setThumb(new Drawable() {
			@Override
			public void setColorFilter(ColorFilter cf) {

			}
			@Override
			public void setAlpha(int alpha) {

			}
			@SuppressLint("WrongConstant")
			@Override
			public int getOpacity() {
				return 0;
			}

			@Override
			public void draw(Canvas canvas) {

			}


		});
		// WebChromeClient reports progress from 0 to 100, so the value is set on the bar directly,
		// and reaching 100 hides the bar.
		web_seekbar.setMax(100);
		webview_id=(WebView) findViewById(R.id.webview_id);
		webview_id.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
		WebSettings webSettings = webview_id.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);//关闭webview中缓存
		webSettings.setAllowFileAccess(true); //设置可以访问文件
		webSettings.setSupportZoom(true);          // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.setJavaScriptEnabled(true); 
		webview_id.setFocusable(true);
		webview_id.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				web_seekbar.setProgress(newProgress);
				if(newProgress==web_seekbar.getMax()){
					web_seekbar.setVisibility(View.GONE);
				}
			}
			
		});
		webview_id.setWebViewClient(new WebViewClient()
		{  
			// Loads each followed link in this same WebView rather than handing it to another app;
			// returning true marks the navigation as handled here.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				web_seekbar.setVisibility(View.GONE);
				view.loadUrl(url);
				return true;  
			}  
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);	
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				lin1.setVisibility(View.VISIBLE);
			}
		}); 
		if(url==null){
			lin1.setVisibility(View.GONE);
		}else{
			initdata();
		}

	}
	@Override
	public void handlerMessage(Message msg) {
		super.handlerMessage(msg);
		if (LoadDialog != null) {
			LoadDialog.dismiss();
		}
		switch (msg.what) {
		case 10010:
			// Only exactly 200 loads the page; any other code, such as 404 or -1 from a failed
			// request, hides lin1 instead.
			if(200==(Integer)msg.obj){
				webview_id.loadUrl(url);
			}else{
				lin1.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * A HEAD request fetches only the status line and headers. The result is the status code, or
	 * -1 when execute throws an IOException.
	 */
	private int getRespStatus(String url) {
		int status = -1;
		try {

			HttpHead httphead = new HttpHead(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httphead);
			status = response.getStatusLine().getStatusCode();

		} catch (IOException e) {
		}
		return status;
	}
	
	@Override
	public void onClick(View view) {
		// The back text and the back image share one branch, so either one closes the page.
		switch (view.getId()) {
		
		case R.id.new_titil_bar_img0:
		case R.id.new_titil_barback_back_tv:
			finish();
			break;
		}
	}
	

}

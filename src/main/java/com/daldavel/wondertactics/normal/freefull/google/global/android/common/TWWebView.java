package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

public class TWWebView extends Dialog {
	private WebView webView;
	private ImageButton gobackButton;
	private ImageButton goForwardButton;
	private ImageButton reloadButton;
	private ImageButton stopButton;
	private ImageButton closeButton;

	private String 		post_url;
	private String 		post_param;

	public static TWWebView 	instance;
	static boolean 		isOnPopup = false;

	static final int 	kToolBarHeight = 40;

	public TWWebView(Context context) {
		super(context);

		/** back button handling */
		OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if (webView != null) {
					if (isOnPopup) {
						// Only ACTION_UP is handled, so one Back press acts once. At the first
						// history entry, Back closes the popup instead of navigating.
						if (event.getAction() == KeyEvent.ACTION_UP) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								WebBackForwardList currentList = webView.copyBackForwardList();

								if ((currentList.getCurrentIndex() == 0) || (!webView.canGoBack()))
									close();
								else
									goBack();

								return true;
							}
						}
					}
				}
				// Unhandled keys return false so the dialog's default handling still applies.
				return false;
			}
		};
		setOnKeyListener(onKeyListener);
	}

	/**
	 * Initialize WebView
	 */
	public static void InitializeWebView() {
		// The dialog is built on the calling thread, but webView is only created in the UI-thread
		// runnable. Until it runs, every method guarded by webView == null does nothing.
		instance = new TWWebView(getActivity());

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
			LinearLayout lay = instance.InitUIFrames();

			/** WebView creation */
			instance.webView = new WebView(lay.getContext());
			instance.webView.getSettings().setJavaScriptEnabled(true); 
			instance.webView.setWebViewClient(new WebViewClient() {  
				/** If new URL had to loaded, load it on the current Webview */
				@Override  
				public boolean shouldOverrideUrlLoading(WebView view, String url) {  
					// Loading links here keeps navigation inside this WebView instead of handing
					// it to another app. A followed link is a GET, so reload must not re-post.
					instance.post_url = null;
					instance.post_param = null;
					view.loadUrl(url);  
					return true;  
				}

				/** Called while page loading is started. */
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);

					/** Initializes the state of go back button.*/
					if(instance.gobackButton != null) {
						// Back and forward are highlighted white when usable and grey otherwise.
						// While loading, stop is white and reload grey; onPageFinished swaps
						// these.
						if(view.canGoBack()) 
							instance.gobackButton.setColorFilter(Color.WHITE);		// highlight
						else
							instance.gobackButton.setColorFilter(Color.DKGRAY);	// not highlight
					}

					/** Initializes the state of go forward button.*/
					if (instance.goForwardButton != null) {
						if(view.canGoForward()) 
							instance.goForwardButton.setColorFilter(Color.WHITE); // highlight
						else
							instance.goForwardButton.setColorFilter(Color.DKGRAY);		// not highlight
					}

					/** Change current reload button to disable state */
					if(instance.reloadButton != null)	instance.reloadButton.setColorFilter(Color.DKGRAY);		// not highlight

					/** Change current stop loading button to enable state */ 
					if(instance.stopButton != null)		instance.stopButton.setColorFilter(Color.WHITE);		// highlight
				}

				/** Called while page loading is finished. */
				public void onPageFinished(WebView view, String url) {  
					super.onPageFinished(view, url);

					/**  clear history  */
					WebBackForwardList currentList = view.copyBackForwardList();
					// Dismissing loads about:blank, so clearing history here keeps Back from
					// returning to the blank page or to pages from a previous opening.
					if ( url.equals("about:blank") ||
							(currentList.getSize() == 0) ||
							(currentList.getItemAtIndex(0).getUrl().equals("about:blank"))	){
						view.clearHistory();
					}

					/** Initializes the state of go back button.*/
					if(instance.gobackButton != null) {
						if(view.canGoBack()) 
							instance.gobackButton.setColorFilter(Color.WHITE);  //하이라이트
						else 
							instance.gobackButton.setColorFilter(Color.DKGRAY); //비활성
					}

					/** Initializes the state of go forward button.*/
					if(instance.goForwardButton != null) {
						if(view.canGoForward()) 
							instance.goForwardButton.setColorFilter(Color.WHITE);//하이라이트
						else
							instance.goForwardButton.setColorFilter(Color.DKGRAY); //비활성
					}

					/** Change current reload button to enable state. */
					if(instance.reloadButton != null)	instance.reloadButton.setColorFilter(Color.WHITE);
					/** Change current stop loading button to disable state. */ 
					if(instance.stopButton != null)		instance.stopButton.setColorFilter(Color.DKGRAY);
				}  
			});

			instance.InitWebViewUI(lay);
			}
		});
	}
	/**
	 * Initializes UI frames.
	 * @return Container layout that contains current webview and options menu
	 */
	private LinearLayout InitUIFrames(){

		super.getWindow().setGravity(Gravity.CENTER);
		// requestFeature must come before setContentView below; Android rejects it afterwards.
		super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		int listWidth = GetDeviceSize()[0];
		int listHeight = GetDeviceSize()[1];
		int sdk_version = android.os.Build.VERSION.SDK_INT;

		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		FrameLayout layout = new FrameLayout(getActivity());
		layout.setLayoutParams(fl);

		PaintDrawable pr = new PaintDrawable(Color.BLACK);
		// Eight values are x/y radius pairs for the four corners.
		pr.setCornerRadii(new float[]{10,10,10,10,10,10,10,10});

		LinearLayout linearlayout = new LinearLayout(layout.getContext());
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setGravity(Gravity.CENTER);

		// setBackground exists only from Jelly Bean; older releases need setBackgroundDrawable.
		if (sdk_version < android.os.Build.VERSION_CODES.JELLY_BEAN) 
			linearlayout.setBackgroundDrawable(pr);
		else 
			linearlayout.setBackground(pr);

		// Padding is 0.5% of the screen on each side, e.g. 1080 px wide gives 5 px left and right.
		linearlayout.setPadding((int) (listWidth * 0.005f), (int) (listHeight * 0.005f),(int) (listWidth * 0.005f),(int) (listHeight * 0.005f)); 
		linearlayout.setLayoutParams(ll);

		layout.addView(linearlayout);
		super.setContentView( layout );

		// Below Lollipop the dim behind the dialog is removed.
		if (sdk_version < android.os.Build.VERSION_CODES.LOLLIPOP) {
			super.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		super.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		return linearlayout;
	}

	/**
	 * Initialize WebView UI 
	 * @param lay Container layout that contains current webview and options menu
	 */
	private void InitWebViewUI(LinearLayout lay){

		int listWidth = GetDeviceSize()[0];
		int listHeight = GetDeviceSize()[1];

		/** Set webview layout size */
		ViewGroup.LayoutParams wv_param = new ViewGroup.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 
				(int)(listHeight * 0.95f - GetDP(kToolBarHeight)) );

		/** Set option menu layout size */
		LinearLayout.LayoutParams option_param = new LinearLayout.LayoutParams( 
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				(int) GetDP(kToolBarHeight));
		option_param.gravity = Gravity.BOTTOM;

		webView.setLayoutParams(wv_param);
		lay.addView(webView);

		LinearLayout linearlayout = new LinearLayout(lay.getContext());
		linearlayout.setGravity(Gravity.CENTER);
		linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		linearlayout.setBackgroundColor(Color.BLACK);
		linearlayout.setLayoutParams(option_param);

		lay.addView(linearlayout);

		// Five buttons at 18.8% of screen width each fill 94% of the toolbar. One params object is
		// shared by all buttons.
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
					(int)(listWidth * 0.188f),
					FrameLayout.LayoutParams.MATCH_PARENT);

		Resources r = getActivity().getResources();

		/** Go  back button. */
		gobackButton = new ImageButton(linearlayout.getContext());
		gobackButton.setBackgroundColor(Color.BLACK);
		// Drawables are looked up by name at run time in this package.
		gobackButton.setImageResource( r.getIdentifier("go_back", "drawable", "com.daldavel.wondertactics.normal.freefull.google.global.android.common"));
		gobackButton.setLayoutParams(param);
		gobackButton.setAdjustViewBounds(false);
		gobackButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		gobackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				instance.goBack();
			}
		});
		linearlayout.addView(gobackButton);

		/** Go forward button. */
		goForwardButton = new ImageButton(linearlayout.getContext());
		goForwardButton.setBackgroundColor(Color.BLACK);
		goForwardButton.setImageResource( r.getIdentifier("go_forward", "drawable", "com.daldavel.wondertactics.normal.freefull.google.global.android.common"));
		goForwardButton.setLayoutParams(param);
		goForwardButton.setAdjustViewBounds(false);
		goForwardButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		goForwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				instance.goForward();
			}
		});
		linearlayout.addView(goForwardButton);

		/** Reload button. */
		reloadButton = new ImageButton(linearlayout.getContext());
		reloadButton.setBackgroundColor(Color.BLACK);
		reloadButton.setImageResource( r.getIdentifier("reload", "drawable", "com.daldavel.wondertactics.normal.freefull.google.global.android.common"));
		reloadButton.setLayoutParams(param);
		reloadButton.setAdjustViewBounds(false);
		reloadButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		reloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				instance.reload();
			}
		});
		linearlayout.addView(reloadButton);

		/** Stop loading button. */
		stopButton = new ImageButton(linearlayout.getContext());
		stopButton.setBackgroundColor(Color.BLACK);
		stopButton.setImageResource( r.getIdentifier("stop_loading", "drawable", "com.daldavel.wondertactics.normal.freefull.google.global.android.common"));
		stopButton.setLayoutParams(param);
		stopButton.setAdjustViewBounds(false);
		stopButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		stopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				instance.stopLoading();
			}
		});
		linearlayout.addView(stopButton);

		/** close button. */
		closeButton = new ImageButton(linearlayout.getContext());
		closeButton.setBackgroundColor(Color.BLACK);
		closeButton.setImageResource( r.getIdentifier("close", "drawable", "com.daldavel.wondertactics.normal.freefull.google.global.android.common"));
		closeButton.setLayoutParams(param);
		closeButton.setAdjustViewBounds(false);
		closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		/** Initializes the state of close button.*/
		closeButton.setColorFilter(Color.WHITE);  // normal mode
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				instance.close();
			}
		});
		linearlayout.addView(closeButton);
	}

	/**
	 * Change transform of container layout and WebView.
	 * 
	 * @param width 		New WebView width.
	 * @param height 		New WebView height.
	 */
	private void setFrameWithSize(int width, int height) {
		int listWidth = GetDeviceSize()[0];
		int listHeight = GetDeviceSize()[1];
		// Integer math: width 0 with height 0 means the default 95% of screen height. Otherwise
		// height scales to the screen width plus 20 px, e.g. screen 1080 wide, 320x480 requested:
		// 1080*480/320 + 20 = 1640 px. The toolbar height is then subtracted.
		int webview_height = (width == 0 && height == 0)?(int)(listHeight * 0.95f):listWidth * height / width + 20;

		LinearLayout.LayoutParams wv_param  = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, 
				(int)(webview_height - GetDP(kToolBarHeight)) ) ;
		webView.setLayoutParams(wv_param );			
	}

	/**
	 * instance must already exist through InitializeWebView, or these static entry points fail on
	 * a null instance.
	 */
	public static synchronized void OpenWithURLString(String url) {
		instance.setFrame(0, 0);
		instance.openWithURLString(url, null);
	}

	public static synchronized void OpenWithURLStringAndSizeAndParam(String url, int width, int height, String param) {
		instance.setFrame(width, height);
		instance.openWithURLString(url, param);
	}

	public static synchronized boolean IsOpen(){
		return instance.isOpen();
	}

	private static Activity getActivity() {
		return UnityPlayer.currentActivity;
	}

	@Override
	public void dismiss() {
		// Both calls must come before isOnPopup is cleared, because stopLoading and the runnable's
		// show check depend on it. On the UI thread, runOnUiThread runs the blank load at once,
		// while the popup still counts as open.
		stopLoading();
		openWithURLString("about:blank", null);

		post_url = null;
		post_param = null;
		isOnPopup = false;

		super.dismiss();
	}

	public void setFrame(int width, int height) {
		// Runs on the UI thread; before the WebView exists this is a no-op.
		if(webView == null) return;
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				instance.setFrameWithSize(width, height);
			}
		});
	}

	/**
	 * Open current webview to specified URL.
	 * 
	 * @param url	URL of webpage.
	 * @param param	POST data; if empty or null, the URL is loaded with GET.
	 */
	public void openWithURLString(String url, String param) {
		if(webView == null) return;
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// show() is called only when not already open, so repeated opens reuse the visible
				// dialog.
				if(!isOnPopup) instance.show();

				if (param != null && param.length() > 0) {
					instance.post_url = url;
					instance.post_param = param;

					instance.webView.postUrl(url, param.getBytes());
				} else {
					instance.post_url = null;
					instance.post_param = null;
					instance.webView.loadUrl(url);
				}

				// Set only after the load is issued, so show() above runs once per opening.
				isOnPopup = true;
			}
		});
	}

	/** Go back */
	public void goBack(){
		// These actions are ignored while the popup is closed.
		if(webView == null || !isOnPopup) return;
		if (webView.canGoBack()) 
			webView.goBack();
	}

	/** Go Forward */
	public void goForward(){
		if(webView == null || !isOnPopup) return;
		if (webView.canGoForward())
			webView.goForward();
	}

	/** Reload page */
	public void reload(){
		if(webView == null || !isOnPopup) return;

		// A page opened with POST data is re-posted with the stored url and body, not reloaded
		// with webView.reload(). post_url and post_param are set only for a non-empty param and
		// are cleared by a GET load, a followed link and dismiss.
		if (post_param != null && post_param.length() > 0)
			webView.postUrl(post_url, post_param.getBytes());
		else 
			webView.reload();
	}

	/** Stop loading*/
	public void stopLoading(){
		if(webView == null || !isOnPopup) return;
		webView.stopLoading();
	}

	/** Close popup webview */
	public void close() {
		if( webView == null || !isOnPopup ) return;
		dismiss();
	}

	/**
	 * Check whether the webview popup is opened.
	 * @return true if the webview popup is opened, false otherwise
	 */
	public boolean isOpen(){
		return isOnPopup;
	}

	int[] GetDeviceSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel size of the display as seen through this dialog's window.
		super.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	float GetDP(int dp){
		// Converts dp to pixels, e.g. 40 dp at density 2 gives 80 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
	}
}

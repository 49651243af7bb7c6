/*
 * A WebView that shows whatever address setGifAssetPath is given, passed straight to loadUrl.
 */
package com.bridano.custom;

import android.content.Context;
import android.webkit.WebView;

public class TutorialWebView extends WebView
{
	public TutorialWebView(Context context, String path) 
	{
		super(context);
	}
	
	public void setGifAssetPath(String pPath)
	{
		loadUrl(pPath);
	}
	
}

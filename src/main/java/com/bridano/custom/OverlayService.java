/*
 * Shows a 60%-opaque, full-screen overlay, inflated from the dialog layout, as a system alert
 * window as soon as the service is created. It takes the overlay down by removing the view and
 * stopping the service, either 60 seconds after onCreate or 5 seconds after any touch, whichever
 * comes first. onDestroy also removes the view and cancels the 60-second runnable. removeOverlay
 * nulls the view, so whichever path runs later finds nothing left to remove.
 */
package com.bridano.custom;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import com.bridano.R;

public class OverlayService extends Service implements View.OnTouchListener{
	
    private WindowManager mWindowManager;
    private LayoutParams mWindowLayoutparams;
    private SystemOverlayView mView;
    /**
     * Holds the attached overlay and becomes null once it is removed, which is what stops
     * removeOverlay from removing it twice.
     */
    private View view = null;
	private LayoutInflater inflater = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	Handler handler = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mWindowLayoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWindowLayoutparams.alpha = 0.6f;
        // Plain assignment here resets the flags, and the following lines OR the rest in.
        mWindowLayoutparams.flags = LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        mWindowLayoutparams.gravity = Gravity.CENTER;
        // Lets the window receive ACTION_OUTSIDE for touches that land outside it.
        mWindowLayoutparams.flags = mWindowLayoutparams.flags | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mWindowLayoutparams.flags = mWindowLayoutparams.flags | LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // A system alert window needs the SYSTEM_ALERT_WINDOW permission granted to the app.
        mWindowLayoutparams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        
        inflater = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE));
		view = inflater.inflate(R.layout.dialog, null);
		
        view.setOnTouchListener(this);
        mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(view, mWindowLayoutparams);
        
        Log.d("hi", "< -----  onCreate  OverlayService:: ");
        
     // Remove the overlay and stop the service after 60 seconds
		handler = new Handler();
		threadRunnable = new Runnable() {
			
			@Override
			public void run() {
				removeOverlay();
				stopSelf();
			}
		};
		// The Handler is bound to the main looper that onCreate runs on, so the teardown also runs
		// on the main thread.
		handler.postDelayed(threadRunnable, 60000);
	}
	private Runnable threadRunnable;
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        
        Log.d("hi", "< -----  onDestroy  OverlayService:: ");
        
        removeOverlay();
        
		// Cancels only the 60-second teardown.
		handler.removeCallbacks(threadRunnable);
    }
	
	public class SystemOverlayView extends ImageView {
	    private boolean isMoved = false;
	    public SystemOverlayView(Context context) {
            super(context);
            /** Add image for displaying as overlay **/
            setBackgroundResource( R.drawable.ic_launcher);
        }
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	    	if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
	    		Toast.makeText(getContext(), "\"You Clicked OutSide\"", Toast.LENGTH_SHORT).show();
	    	}
	    	
	        if(event.getAction() == MotionEvent.ACTION_DOWN) {
	            isMoved = false;
	            Toast.makeText(getContext(), "ACTION_DOWN. Move to change position or leave for click event.", Toast.LENGTH_SHORT).show();
	        }
	        if(event.getAction() == MotionEvent.ACTION_MOVE) {
	            isMoved = true;
	            /*** moving position of the overlay. **/
	            overlayMoving(event.getX(), event.getY());
	        }
	        // A release counts as a click only when no move arrived since the last press.
	        if(event.getAction() == MotionEvent.ACTION_UP && !isMoved) {
	            /*** Click action. **/
	            Toast.makeText(getContext(), "\"You Clicked Me\"", Toast.LENGTH_SHORT).show();
	        }
	        // Consuming every event keeps the move and up events coming to this view.
	        return true;
	    }
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each touch posts its own 5-second teardown on a fresh handler.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				removeOverlay();
				stopSelf();
			}
		}, 5000);
		return true;
	}
	
	
	/**
	 * Adds the touch point, which is relative to the view, to the window offset, so a move at
	 * x=10, y=4 shifts the window by (10, 4).
	 */
	private void overlayMoving(float x, float y) {
        mWindowLayoutparams.x += (int) x;
        mWindowLayoutparams.y += (int) y;
        mWindowManager.updateViewLayout(mView, mWindowLayoutparams);       
    }
	
	private void removeOverlay(){
		if (view != null) 
		{
			((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(view);
			view = null;
			Log.e("removeOverlay","removeOverlay");
		}
	}

}

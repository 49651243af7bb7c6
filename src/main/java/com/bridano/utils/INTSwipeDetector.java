/*
 * Classifies a touch gesture as a swipe in one of four directions once the finger moves more than
 * 100 pixels from where it went down. ACTION_DOWN records the start point and resets the result,
 * and each ACTION_MOVE compares the current point with that start. Callers then read
 * swipeDetected, getAction and getEvent.
 */
package com.bridano.utils;

import android.view.MotionEvent;
import android.view.View;

public class INTSwipeDetector implements View.OnTouchListener {
	MotionEvent event;
	private static final int MIN_DISTANCE = 100;
	private float downX, downY, upX, upY;
	private Action mSwipeDetected = Action.None;

	public boolean swipeDetected() {
		return mSwipeDetected != Action.None;
	}

	public Action getAction() {
		return mSwipeDetected;
	}

	public MotionEvent getEvent() {
		return event;
	}
	
	public enum Action {
		LR, // Left to Right
		RL, // Right to Left
		TB, // Top to bottom
		BT, // Bottom to Top
		None // when no action was detected
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.event = event;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			mSwipeDetected = Action.None;
			return false;
		}
		case MotionEvent.ACTION_MOVE: {
			upX = event.getX();
			upY = event.getY();

			// A positive deltaX means the finger moved left, so the result is RL. Horizontal is
			// tested first, so a diagonal past both limits counts as horizontal. Vertical swipes
			// return false and leave the event unconsumed.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// horizontal swipe detection
			if (Math.abs(deltaX) > MIN_DISTANCE) {
				// left or right
				if (deltaX < 0) {
					mSwipeDetected = Action.LR;
					return true;
				}
				if (deltaX > 0) {
					mSwipeDetected = Action.RL;
					return true;
				}
			} else

			// vertical swipe detection
			if (Math.abs(deltaY) > MIN_DISTANCE) {
				// top or down
				if (deltaY < 0) {
					mSwipeDetected = Action.TB;
					return false;
				}
				if (deltaY > 0) {
					mSwipeDetected = Action.BT;
					return false;
				}
			}
			return true;
		}
		}
		return false;
	}
}

/*
 * Turns horizontal flings into callback calls: a finger moving right by more than 120 pixels calls
 * preview, and one moving left by more than 120 calls next. Fling speed and every other gesture
 * are ignored.
 */
package com.dream.gib.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGustureListener implements GestureDetector.OnGestureListener{
	
	private Activity activity;
	private GestureCallback gestureCallback;
	
	public interface GestureCallback{
		public void preview();
		public void next();
	}
	
	public MyGustureListener(Activity activity,GestureCallback gestureCallback){
		this.activity=activity;
		this.gestureCallback=gestureCallback;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		System.out.println("ondown");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// The value is start x minus end x: a swipe from 100 to 300 gives -200 and calls
			// preview, while a swipe from 300 to 100 gives 200 and calls next.
			if(e1.getX()-e2.getX()<-120){
				//手指向右滑动，上一张
				if(gestureCallback!=null){
					gestureCallback.preview();
					return true;  
				}
			}else if(e1.getX()-e2.getX()>120){
				//手指向左滑动，进入下一张
				if(gestureCallback!=null){
					gestureCallback.next();
					return true;  
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False is returned for moves of 120 pixels or less, when there is no callback, or when an
		// exception is caught.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}

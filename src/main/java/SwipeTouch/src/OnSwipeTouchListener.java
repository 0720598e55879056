package SwipeTouch.src;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling on a view into one of four swipes; a subclass overrides the ones it needs.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	static final int SWIPE_THRESHOLD = 100;
	static final int SWIPE_VELOCITY_THRESHOLD = 100;
	GestureDetector gestureDetector;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(v.getContext(), new GestureListener());
		return gestureDetector.onTouchEvent(event);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null)
				return false;
			float diffX = e2.getX() - e1.getX();
			float diffY = e2.getY() - e1.getY();
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) < SWIPE_THRESHOLD || Math.abs(velocityX) < SWIPE_VELOCITY_THRESHOLD)
					return false;
				if (diffX > 0) onSwipeRight(); else onSwipeLeft();
			} else {
				if (Math.abs(diffY) < SWIPE_THRESHOLD || Math.abs(velocityY) < SWIPE_VELOCITY_THRESHOLD)
					return false;
				if (diffY > 0) onSwipeBottom(); else onSwipeTop();
			}
			return true;
		}
	}

	public void onSwipeTop() {
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeBottom() {
	}
}

/*
 * Sorts a fling into a left, right, up or down swipe and shows a short toast naming it, using the
 * static HAUI3Activity.parentContext. A swipe counts only when its drift off the main axis stays
 * under 100 px and its length and speed along it reach the minimums.
 */
package mitevia.com;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int SWIPE_MIN_DISTANCE = 150;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private static final int SWIPE_MAX_OFF_PATH = 100;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		boolean result = false;
		// e1 minus e2 on Y, so a positive diffY means the finger moved up, since screen Y grows
		// downward.
		float diffY = e1.getY() - e2.getY();
		float diffX = e2.getX() - e1.getX();

		// the code to move left and right starts here
		if (Math.abs(diffY) < SWIPE_MAX_OFF_PATH) 
		{
			if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY
					|| Math.abs(diffX) < SWIPE_MIN_DISTANCE) 
			{

			} else 
			{
				if (diffX > 0)
				{
					Toast.makeText(HAUI3Activity.parentContext,"Right Swipe", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(HAUI3Activity.parentContext,"Left Swipe", Toast.LENGTH_SHORT).show();
				}
				// Example: 200 px right, 20 px vertical drift and 500 px/s give "Right Swipe" and
				// a true result.
				result = true;
			}
		}
		// the code to move up and down starts here
		else if (Math.abs(diffX) < SWIPE_MAX_OFF_PATH) 
		{
			if (Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY
					|| Math.abs(diffY) < SWIPE_MIN_DISTANCE) 
			{

			} 
			else 
			{

				if (diffY > 0) 
				{

					Toast.makeText(HAUI3Activity.parentContext,"Up Swipe", Toast.LENGTH_SHORT).show();
				} else {
					// move down
					Toast.makeText(HAUI3Activity.parentContext,"Down Swipe", Toast.LENGTH_SHORT).show();
				}

				result = true;
			}
		} 
		else 
		{
			// no gesture can be recognized
		}
		return result;
	}
}

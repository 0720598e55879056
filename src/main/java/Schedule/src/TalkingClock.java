package Schedule.src;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Screen for the talking clock setting. type codes: 0 disabled, 1 every 15 minutes, 2 every 30
 * minutes, 3 hourly. tid is the stored row id, and 0 means no row exists yet.
 */
public class TalkingClock {

	int type = 0;

	/// this class is used to specify the type of talking clock
	CheckBox min_15, min_30, hourly;
	RadioButton enable_talking, disable_talking;
	AlsaRaAdapter alsaRaAdapter;
	DalviLixContainer dalviLixContainer;
	long tid;
	
	boolean updated;

	/**
	 * Inflates the layout into InnerCtrls, replacing any previous screen, then loads the stored
	 * row before wiring listeners.
	 */
	public void TalkingClockfun() {
		try {
			LinearLayout Rl = (LinearLayout) HAUI3Activity.parentActivity
					.findViewById(R.id.InnerCtrls);
			Rl.removeAllViews();
			View B;
			LayoutInflater I = HAUI3Activity.parentActivity
					.getLayoutInflater();
			B = I.inflate(R.layout.talking_clock, null);
			Animation alpha_in = AnimationUtils.loadAnimation(HAUI3Activity.parentContext,
					android.R.anim.slide_in_left);
			B.startAnimation(alpha_in);
			Rl.addView(B);

			min_15 = (CheckBox) B.findViewById(R.id.min_15);
			min_30 = (CheckBox) B.findViewById(R.id.min_30);
			hourly = (CheckBox) B.findViewById(R.id.hourly);
			Button talking_clock_ok_but = (Button) B
					.findViewById(R.id.talking_clock_ok_but);
			enable_talking = (RadioButton) B.findViewById(R.id.enable_talking);
			disable_talking = (RadioButton) B
					.findViewById(R.id.disable_talking);

			// now this part is used to fetch the value from the database
			Cursor c = DalviLixContainer.getInstance().getAlsaRaAdapter().getTalkingClock();
			if (c.getCount() > 0) {
				c.moveToFirst();

				type = c.getInt(1);
				tid = c.getInt(0);

				// Initial state is set before any listener is registered, so loading a disabled
				// row does not trigger the immediate save in disable_talking's listener. An
				// unknown type leaves the controls at their layout defaults.
				if (type == 0) {
					// talking clock is disabled
					min_15.setEnabled(false);
					min_30.setEnabled(false);
					hourly.setEnabled(false);
					disable_talking.setChecked(true);
					enable_talking.setChecked(false);
				} else if (type == 1) {
					min_15.setChecked(true);
					min_30.setChecked(false);
					hourly.setChecked(false);
					disable_talking.setChecked(false);
					enable_talking.setChecked(true);
				} else if (type == 2) {
					min_15.setChecked(false);
					min_30.setChecked(true);
					hourly.setChecked(false);
					disable_talking.setChecked(false);
					enable_talking.setChecked(true);
				} else if (type == 3) {
					min_15.setChecked(false);
					min_30.setChecked(false);
					hourly.setChecked(true);
					disable_talking.setChecked(false);
					enable_talking.setChecked(true);
				}

			}
			c.close();
			// till here

			// when first check box is clicked others should be made false
			// starts here
			min_15.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					min_15.setChecked(true);
					if (min_30.isChecked())
						min_30.setChecked(false);

					if (hourly.isChecked())
						hourly.setChecked(false);
				}
			});
			// here this end

			// when second check box is clicked others should be made false
			// starts here
			min_30.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					min_30.setChecked(true);
					if (min_15.isChecked())
						min_15.setChecked(false);

					if (hourly.isChecked())
						hourly.setChecked(false);
				}
			});
			// here this end

			// when 3rd check box is clicked others should be made false
			// starts here
			hourly.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					hourly.setChecked(true);

					if (min_15.isChecked())
						min_15.setChecked(false);

					if (min_30.isChecked())
						min_30.setChecked(false);
				}
			});
			// here this end

			// this part is used when the disable radio button is checked
			// starts here
			disable_talking
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						// Choosing disable saves type 0 at once, without the OK button. Choosing
						// enable saves nothing until OK is pressed.
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							if (arg1) {
								min_15.setEnabled(false);
								min_30.setEnabled(false);
								hourly.setEnabled(false);

								min_15.setChecked(false);
								min_30.setChecked(false);
								hourly.setChecked(false);
								// saving the data into the database
								if (tid == 0) {

									tid = DalviLixContainer.getInstance().getAlsaRaAdapter().insertTalkingClock(0);

								} else {

									updated = DalviLixContainer.getInstance().getAlsaRaAdapter().updateTalkingClockValues(tid, 0);
								}

							} else {
								// This is where the check boxes are enabled again when disable is
								// cleared.
								min_15.setEnabled(true);
								min_30.setEnabled(true);
								hourly.setEnabled(true);
							}
						}
					});
			// here this disable part ends

			// when the enable radio button is checked the check box
			// listeners are set again, otherwise the check boxes are disabled
			// starts here
			enable_talking
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							// These are the same exclusive click handlers registered above.
							// Enabling the boxes is handled by disable_talking's listener, not
							// here.
							if (arg1) {

								min_15.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										min_15.setChecked(true);
										if (min_30.isChecked())
											min_30.setChecked(false);

										if (hourly.isChecked())
											hourly.setChecked(false);
									}
								});

								min_30.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										min_30.setChecked(true);
										if (min_15.isChecked())
											min_15.setChecked(false);

										if (hourly.isChecked())
											hourly.setChecked(false);
									}
								});
								// here this end

								// when 3rd check box is clicked others should
								// be made false
								// starts here
								hourly.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										hourly.setChecked(true);

										if (min_15.isChecked())
											min_15.setChecked(false);

										if (min_30.isChecked())
											min_30.setChecked(false);
									}
								});

								// here this end
							} else {
								min_15.setEnabled(false);
								min_30.setEnabled(false);
								hourly.setEnabled(false);
							}
						}
					});

			// clicking ok button saves the data in the database
			// starts here
			talking_clock_ok_but.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// inserting the value by checking the current status
						// of the button by doing some processing

						if (hourly.isChecked()) {
							type = 3;
						} else if (min_15.isChecked()) {
							type = 1;
						} else if (min_30.isChecked()) {
							type = 2;
						} else if (disable_talking.isChecked()) {
							type = 0;
						} else {
							type = -1;
						}

						// if there is no data at first inserting data into the
						// database
						if (tid == 0) {

							if (type != -1) {

								tid = DalviLixContainer.getInstance().getAlsaRaAdapter().insertTalkingClock(type);

							} else {
								Toast.makeText(HAUI3Activity.parentContext,
										"Please select one option", 200)
										.show();
							}
						} else {
							// if there is data updating the data
							if (type != -1) {

								updated = DalviLixContainer.getInstance().getAlsaRaAdapter().updateTalkingClockValues(tid, type);

							} else {
								Toast.makeText(HAUI3Activity.parentContext,
										"Please select one option", 200)
										.show();
							}
						}

						// The Saved message appears only when a real type was chosen.
						if ((tid > 0 || updated) && type != -1) {
							Toast.makeText(HAUI3Activity.parentContext,"Saved", 100).show();
						}

					} catch (Exception e) {
						// if the table is not already created so creating the
						// table

						try {
							DalviLixContainer.getInstance().getAlsaRaAdapter().createTalkingClock();
							if (type != -1) {
								tid = DalviLixContainer.getInstance().getAlsaRaAdapter().insertTalkingClock(type);
								Toast.makeText(HAUI3Activity.parentContext, "Saved", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e2) {
							e2.printStackTrace();
							Toast.makeText(HAUI3Activity.parentContext, "Could not save the setting", Toast.LENGTH_SHORT).show();
						}

					}

				}
			});
			// here this talking_clock_ok_but ends

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

package mitevia.com;

import static mitevia.com.AppHost.click;
import static mitevia.com.AppHost.idle;
import static mitevia.com.AppHost.onDialog;
import static mitevia.com.StandInBox.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import AlsaRa.src.AlsaRaAdapter;
import SolnoVex.ProfileSetting;
import dalviLix.dalviLixBase.DalviLixContainer;

/** Rooms, device control, device settings and home profiles, against the stand-in box. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	BoxFixture home = new BoxFixture();

	@After
	public void stop() throws Exception {
		home.stop();
	}

	/** A network box with a light (10) and a curtain (14) in the living room (room 1). */
	HAUI3Activity withDevices(Runnable more) throws Exception {
		home.start("1", () -> {
			AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
			db.insertDeviceList("10", 1, "Living Light", 1, 1, 1, 0);
			db.insertDeviceList("14", 1, "Living Curtain", 4, 1, 1, 0);
			more.run();
		});
		home.waitConnected();
		return home.activity;
	}

	void sent(String command) throws Exception {
		waitFor(() -> home.box.received(command), 10);
	}

	static void type(HAUI3Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	static void choose(HAUI3Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		idle();
	}

	static View row(HAUI3Activity activity, int list, int index) {
		return ((ViewGroup) activity.findViewById(list)).getChildAt(index);
	}

	static int count(HAUI3Activity activity, int list) {
		return ((LinearLayout) activity.findViewById(list)).getChildCount();
	}

	/** The control row of the device of this name in the room shown. */
	static View control(HAUI3Activity activity, String name) {
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.LinearLayoutDeviceList);
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.txt_Device_Name)).getText().toString().equals(name))
				return list.getChildAt(i);
		throw new AssertionError(name + " is not shown");
	}

	@Test
	public void roomsAreAddedWithAnIconEditedAndDeleted() {
		HAUI3Activity activity = home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		int rooms = db.getRoomSetting().getCount();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BRoomSettings);
		assertEquals(rooms, count(activity, R.id.lnr_Room_list_grid));
		click(activity, R.id.roomAdd);
		type(activity, R.id.edtroom_name, "Cellar");
		click(activity, R.id.save_room);
		assertEquals("Insert the values", ShadowToast.getTextOfLatestToast());
		assertEquals(rooms, db.getRoomSetting().getCount());
		click(activity, R.id.selectIcon);
		onDialog(R.id.garage_icon).performClick();
		click(activity, R.id.save_room);
		assertEquals(rooms + 1, count(activity, R.id.lnr_Room_list_grid));
		int cellar = db.getRoomId("Cellar");
		assertEquals("garage_icon", db.getRoomSetting(cellar).getString(2));

		row(activity, R.id.lnr_Room_list_grid, rooms).findViewById(R.id.BRoomEdit).performClick();
		idle();
		type(activity, R.id.edtroom_name, "Wine cellar");
		click(activity, R.id.save_room);
		assertEquals("Wine cellar", db.getRoomName(cellar));

		row(activity, R.id.lnr_Room_list_grid, rooms).findViewById(R.id.BRoomDelete).performClick();
		idle();
		onDialog(android.R.id.button1).performClick();
		idle();
		assertEquals(rooms, count(activity, R.id.lnr_Room_list_grid));
		assertEquals("", db.getRoomName(cellar));
	}

	@Test
	public void roomButtonsShowTheRoomsDevicesWhichSwitch() throws Exception {
		HAUI3Activity activity = withDevices(() -> DalviLixContainer.getAlsaRaAdapter().insertDeviceList("20", 10, "Kitchen Light", 1, 1, 1, 0));
		click(activity, R.id.imageButtonHomeAutomation);
		click(activity, R.id.imageButtonRHASideitem1);
		assertEquals("Living Room", ((TextView) activity.findViewById(R.id.textZoneName)).getText().toString());
		assertEquals(2, count(activity, R.id.LinearLayoutDeviceList));
		control(activity, "Living Light").findViewById(R.id.BDevice_ON).performClick();
		sent("at+ha 10 01");
		control(activity, "Living Light").findViewById(R.id.B_Device_OFF).performClick();
		sent("at+ha 10 00");
		control(activity, "Living Curtain").findViewById(R.id.BDevice_ON).performClick();
		sent("at+ha 14 10");
		control(activity, "Living Curtain").findViewById(R.id.B_Device_OFF).performClick();
		sent("at+ha 16 10");

		// The room list's own button: the tenth room is the kitchen.
		row(activity, R.id.lnr_home_aut, 10).findViewById(R.id.img_img).performClick();
		idle();
		assertEquals(1, count(activity, R.id.LinearLayoutDeviceList));
		control(activity, "Kitchen Light").findViewById(R.id.BDevice_ON).performClick();
		sent("at+ha 20 01");
	}

	/** Each kind of device sends its own command: colour, dimmer, IR device and IR fan. */
	@Test
	public void eachDeviceCategorySendsItsCommand() throws Exception {
		HAUI3Activity activity = withDevices(() -> {
			AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
			db.insertDeviceList("40", 2, "Colour Lamp", 5, 1, 1, 0);
			db.insertDeviceList("30", 2, "Dimmer", 14, 1, 1, 0);
			int bridge = (int) db.insertDeviceList("100", 2, "Bridge", 16, 1, 1, 0);
			db.insertIRDeviceList((int) db.insertDeviceList("3", 2, "TV", 9, 5, 1, 0), bridge, "3");
			db.insertIRDeviceList((int) db.insertDeviceList("fan1", 2, "Ceiling Fan", 2, 6, 1, 0), bridge, "fan1");
		});
		click(activity, R.id.imageButtonHomeAutomation);
		click(activity, R.id.imageButtonRHASideitem2);
		assertEquals("the bridge has no control", 4, count(activity, R.id.LinearLayoutDeviceList));

		control(activity, "Colour Lamp").findViewById(R.id.BSetColour).performClick();
		idle();
		((SeekBar) onDialog(R.id.seekBarRed)).setProgress(15);
		((SeekBar) onDialog(R.id.seekBarGreen)).setProgress(1);
		((SeekBar) onDialog(R.id.seekBarBlue)).setProgress(2);
		onDialog(R.id.BSetColour).performClick();
		for (String command : new String[] { "at+ha 43 0", "at+ha 40 240", "at+ha 42 32", "at+ha 41 16" })
			sent(command);

		SeekBar dimmer = (SeekBar) control(activity, "Dimmer").findViewById(R.id.seekSpeedControll);
		assertEquals(View.VISIBLE, dimmer.getVisibility());
		dimmer.setProgress(50);
		org.robolectric.Shadows.shadowOf(dimmer).getOnSeekBarChangeListener().onStopTrackingTouch(dimmer);
		sent("at+ha 30 50");

		control(activity, "TV").findViewById(R.id.BDevice_ON).performClick();
		sent("at+ha 100 3");
		control(activity, "Ceiling Fan").findViewById(R.id.BDevice_ON).performClick();
		sent("at+ha 100 10");
	}

	@Test
	public void devicesIRBridgesAndIRDevicesAreAddedEditedAndDeleted() throws Exception {
		HAUI3Activity activity = home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BHomeAutomationSettings);
		activity.DeviceAddFun(null);
		idle();
		type(activity, R.id.edtDeviceName, "Porch Light");
		type(activity, R.id.edt_Device_Address, "231");
		activity.DeviceAddressGenerateFun(null);
		assertEquals("228", ((EditText) activity.findViewById(R.id.edt_Device_Address)).getText().toString());
		activity.DeviceSaveFun(null);
		assertEquals("Give the name, address, category and room", ShadowToast.getTextOfLatestToast());
		choose(activity, R.id.SpinDeviceCategory, 1);
		choose(activity, R.id.Spin_Device_Zone, 7);
		activity.DeviceSaveFun(null);
		idle();
		assertEquals(1, count(activity, R.id.LinearLayoutDeviceList));
		Cursor porch = db.getDeviceListOfSelectedDeviceAddress("228");
		assertEquals("Porch Light", porch.getString(porch.getColumnIndex("DeviceName")));
		assertEquals(8, porch.getInt(porch.getColumnIndex("DeviceZone")));

		// A second device may not take the address.
		activity.DeviceAddFun(null);
		idle();
		type(activity, R.id.edtDeviceName, "Gate Light");
		type(activity, R.id.edt_Device_Address, "228");
		choose(activity, R.id.SpinDeviceCategory, 1);
		activity.DeviceSaveFun(null);
		assertEquals("Another device has this address", ShadowToast.getTextOfLatestToast());

		activity.IRDeviceSaveFun(null);
		assertEquals("Save an IR bridge first", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.irBridgename, "Hall Bridge");
		choose(activity, R.id.spin_IRBridgeAddress, 1);
		activity.IRBridgeSave(null);
		idle();
		int bridge = db.getDeviceListOfSelectedDeviceAddress("104").getInt(0);

		activity.DeviceAddFun(null);
		idle();
		type(activity, R.id.edtIRDeviceName, "Hall Fan");
		choose(activity, R.id.Spin_IRDevice_Type, 1);
		choose(activity, R.id.spin_IRDevice_Address, 1);
		choose(activity, R.id.SpinIRDeviceCategory, 2);
		activity.IRDeviceSaveFun(null);
		idle();
		assertEquals(3, count(activity, R.id.LinearLayoutDeviceList));
		int fan = db.getDeviceList("Hall Fan").getInt(0);
		Cursor ir = db.getIRDeviceInfo(fan);
		assertEquals(bridge, ir.getInt(ir.getColumnIndex("IRBridgeID")));
		assertEquals("fan2", ir.getString(ir.getColumnIndex("IRAddressID")));

		// Edit shows the IR form with its values and updates the same rows.
		row(activity, R.id.LinearLayoutDeviceList, 2).findViewById(R.id.BDeviceEdit).performClick();
		idle();
		assertEquals("Hall Fan", ((EditText) activity.findViewById(R.id.edtIRDeviceName)).getText().toString());
		assertEquals("fan2", ((Spinner) activity.findViewById(R.id.spin_IRDevice_Address)).getSelectedItem());
		type(activity, R.id.edtIRDeviceName, "Hall Fan 2");
		activity.IRDeviceSaveFun(null);
		idle();
		assertEquals(3, db.getDeviceList().getCount());
		assertEquals("Hall Fan 2", ((TextView) row(activity, R.id.LinearLayoutDeviceList, 2).findViewById(R.id.textDeviceName)).getText().toString());

		row(activity, R.id.LinearLayoutDeviceList, 2).findViewById(R.id.BDeviceDelete).performClick();
		idle();
		assertEquals(2, count(activity, R.id.LinearLayoutDeviceList));
		assertEquals(0, db.getIRDeviceInfo(fan).getCount());
	}

	/** A tap on a sensor's check box in the profile's "Link sensors" links the sensor. */
	@Test
	public void tickingASensorsCheckBoxLinksIt() {
		HAUI3Activity activity = home.host.fresh();
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		db.insertSensorList("00A1B2C3", "Front Door", 3, 1, 1, 1);
		db.insertProfileNames("Evening", 0);
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BHomeAutomationProfileSettings);
		click(activity, R.id.BDeviceEdit);
		activity.ShowLinkWithSensorDialog(null);
		idle();
		// The finger lands on the check box: the touch goes down its row to the view under it.
		View box = onDialog(R.id.checkSensorSelect);
		assertTrue(box.getWidth() > 0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			((View) box.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, box.getX() + box.getWidth() / 2f, box.getY() + box.getHeight() / 2f, 0));
		idle();
		onDialog(R.id.BSensorSet).performClick();
		idle();
		assertEquals(1, db.getProfileSensorMapList(1).getCount());
	}

	/** A profile of actions, switched from the profile list and by its linked sensor. */
	@Test
	public void profilesSwitchTheirDevices() throws Exception {
		HAUI3Activity activity = withDevices(() -> home.sensorInActiveProfile("00A1B2C3", "Front Door", 3, 1));
		AlsaRaAdapter db = DalviLixContainer.getAlsaRaAdapter();
		click(activity, R.id.imageButtonSettings);
		click(activity, R.id.BHomeAutomationProfileSettings);
		activity.addActionProfile(null);
		type(activity, R.id.profilename, "Evening");
		activity.addActionInProfileDetails(null);
		idle();
		// A room without devices offers nothing to set.
		((Spinner) onDialog(R.id.spinnerDeviceZoneincopy)).setSelection(1);
		idle();
		onDialog(R.id.BSendFeedBack).performClick();
		assertEquals("Choose a device", ShadowToast.getTextOfLatestToast());
		((Spinner) onDialog(R.id.spinnerDeviceZoneincopy)).setSelection(0);
		idle();
		onDialog(R.id.toggleONOFFincopy).performClick();
		onDialog(R.id.BSendFeedBack).performClick();
		idle();
		assertEquals(1, db.getProfileNames().getCount());
		assertEquals(1, count(activity, R.id.showthisprofiledetails));

		activity.ShowLinkWithSensorDialog(null);
		idle();
		onDialog(R.id.RelativeLayoutSensorSelect).performClick();
		((EditText) onDialog(R.id.edtProfileDeaTime)).setText("0");
		onDialog(R.id.BSensorSet).performClick();
		idle();
		assertEquals(1, db.getProfileSensorMapList(1).getCount());

		click(activity, R.id.imageButtonHomeAutomation);
		View toggle = activity.findViewById(R.id.activateDeToggle);
		toggle.performClick();
		sent("at+ha 10 1");
		toggle.performClick();
		sent("at+ha 10 00");
		assertEquals(0, db.getProfileNames(1).getInt(2));
		home.box.send("at+rf 00A1B2C3");
		waitFor(() -> db.getProfileNames(1).getInt(2) == 1, 10);
	}

	/** A colour is kept as the number of RRRGGGBBB, its leading zeros lost. */
	@Test
	public void colourValuesAreReadByTheirDigitCount() {
		assertArrayEquals(new String[] { "240", "112", "000" }, ProfileSetting.getColourValue(240112000));
		assertArrayEquals(new String[] { "64", "000", "240" }, ProfileSetting.getColourValue(64000240));
		assertArrayEquals(new String[] { "0", "16", "032" }, ProfileSetting.getColourValue(16032));
		assertArrayEquals(new String[] { "0", "0", "32" }, ProfileSetting.getColourValue(32));
		assertTrue(ProfileSetting.getColourValue(0)[2].equals("0"));
	}
}

/*
 * Drives the room screens. It lists stored rooms with edit and delete buttons, shows a form for
 * adding or editing a room's name and icon key, and fills a side strip of room buttons that open a
 * room's device controls. Rows come from alsaRaAdapter cursors and are inflated into layouts. The
 * icon field is shared state: selectRoom resets or preloads it, the picker buttons in
 * DisplayDialogIcons overwrite it, and SaveIntoDB stores whatever value it holds at click time. A
 * successful save or delete calls AddRoom to rebuild the list.
 */
package SolnoVex;

import AlsaRa.src.AlsaRaAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class Room {
	
	/**
	 * Icon key for the room. It is stored as RoomPath and must match the keys tested in every
	 * lookup chain below. selectRoom clears it and sets it from an existing room's path.
	 */
	String icon = "";
	/**
	 * Picker dialog most recently built by DisplayDialogIcons; every icon handler there dismisses
	 * this field, so it must be assigned before any icon can be clicked.
	 */
	AlertDialog roomIcon;
	/**
	 * The InnerCtrls container, reassigned by selectRoom and ShowDeviceList; AddRoom uses a local
	 * variable of the same name instead.
	 */
	LinearLayout submitScoreLayout;
	/**
	 * The room_add form inflated by selectRoom.
	 */
	View Custview;
	/**
	 * Icon button of the add/edit form, looked up through the activity after Custview is attached;
	 * DisplayDialogIcons' handlers change its background, so selectRoom must have run before the
	 * picker opens.
	 */
	Button selectIcon;
	/**
	 * Image buttons created by ShowAllRoomList, kept so DisableAllRooms can clear their selected
	 * state; each ShowAllRoomList call starts a new list.
	 */
	ArrayList<ImageButton> RoomList = new ArrayList<ImageButton>();
	
	 DalviLixContainer container = DalviLixContainer.getInstance();;
	/**
	 * Taken once when the object is built; AddRoom, DeleteParticularRoom and SaveIntoDB fetch it
	 * again before use, while selectRoom and ShowAllRoomList use this stored value.
	 */
	AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
	
	 /**
	  * Taken from the container at construction and used by ShowDeviceList to load a room's
	  * devices.
	  */
	 ProcessFrontEndRequest processFrontEndRequest = container.getProcessFrontEndRequest();

	String path;
	/**
	 * Shows the add/edit form in InnerCtrls: an id above 0 preloads that room's name and icon,
	 * while 0 or less gives an empty form for a new room. The save button passes the same id to
	 * SaveIntoDB, which branches on the same id > 0 test.
	 */
	public void selectRoom(final int id){
		path = null;
		// Clearing the key keeps a previous form's choice from leaking into a new room; while it
		// stays empty, SaveIntoDB refuses to save.
		icon = "";
		

		submitScoreLayout = (LinearLayout) HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
		// Only one panel occupies InnerCtrls at a time, so the old contents are removed before the
		// form is added.
		submitScoreLayout.removeAllViews();

		LayoutInflater inflater = HAUI3Activity.parentActivity.getLayoutInflater();
		Custview = inflater.inflate(R.layout.room_add, null);

		submitScoreLayout.addView(Custview);

		  final EditText edtroom_name = (EditText) Custview.findViewById(R.id.edtroom_name);
		  edtroom_name.setText("");
		   selectIcon = (Button)HAUI3Activity.parentActivity.findViewById(R.id.selectIcon);
		if(id>0){
			// Fields are read without a moveToFirst call, so this relies on getRoomSetting(id)
			// returning a cursor already on the row.
			Cursor RoomSettingWhole = alsaRaAdapter.getRoomSetting(id);
			RoomSettingWhole.getColumnIndex("_id");
			int roomname_index = RoomSettingWhole.getColumnIndex("RoomName");
			int room_pathindex = RoomSettingWhole.getColumnIndex("RoomPath");
			String room_name = RoomSettingWhole.getString(roomname_index);
			String room_path = RoomSettingWhole.getString(room_pathindex);
			RoomSettingWhole.close();
			 edtroom_name.setText(room_name);
			// Maps the stored RoomPath onto a drawable through twelve keys, the same set used in
			// AddRoom, ShowAllRoomList and the picker. A path outside this set leaves icon empty
			// and the button unchanged, so the room cannot be resaved until an icon is picked.
			if(room_path.equals("bathButton")){
				 selectIcon.setBackgroundResource(R.drawable.bathroom_xml);
				
				icon = "bathButton";
			}else if(room_path.equals("bedroom")){
				 selectIcon.setBackgroundResource(R.drawable.bedroom_xml);
				
				icon = "bedroom";
			}else if(room_path.equals("stair_button")){
				 selectIcon.setBackgroundResource(R.drawable.stairs_xml);
				icon = "stair_button";
			}else if(room_path.equals("office_icon")){
				 selectIcon.setBackgroundResource(R.drawable.office_xml);
				icon = "office_icon";
			}else if(room_path.equals("dining_icon")){
				 selectIcon.setBackgroundResource(R.drawable.diningroom_xml);
				icon = "dining_icon";
			}else if(room_path.equals("guest_room_icon")){
				 selectIcon.setBackgroundResource(R.drawable.guest_bedroom_xml);
				icon = "guest_room_icon";
			}else if(room_path.equals("garage_icon")){
				 selectIcon.setBackgroundResource(R.drawable.garage_xml);
				icon = "garage_icon";
			}else if(room_path.equals("gate_icon")){
				 selectIcon.setBackgroundResource(R.drawable.gate_xml);
				icon = "gate_icon";
			}else if(room_path.equals("living_icon")){
				 selectIcon.setBackgroundResource(R.drawable.living_room_xml);
				icon = "living_icon";
			}else if(room_path.equals("kitchen_icon")){
				 selectIcon.setBackgroundResource(R.drawable.kitchen_xml);
				icon = "kitchen_icon";
			}else if(room_path.equals("master_bedroom_icon")){
				 selectIcon.setBackgroundResource(R.drawable.master_bedroom_xml);
				icon = "master_bedroom_icon";
			}else if(room_path.equals("mdroom")){
				 selectIcon.setBackgroundResource(R.drawable.mdroom_xml);
				icon = "mdroom";
			}
			// Blanks the button label so only the icon background shows; for a new room the label
			// is left as the layout defines it.
			selectIcon.setText("");
		}
		
		// Each click builds a fresh picker dialog, and its handlers write both icon and
		// selectIcon.
		selectIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DisplayDialogIcons();
			}
		});

		Button SaveButton = (Button)HAUI3Activity.parentActivity.findViewById(R.id.save_room);

		SaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
		
				// The name is read when Save is clicked, not when the form is built, so typed
				// edits are included; id is the final argument captured from selectRoom.
				String name = edtroom_name.getText().toString();
				SaveIntoDB( name,  id);
			
						
			}
		});
		
		
	}
	
	
	/**
	 * Rebuilds the room list in InnerCtrls with a slide-in animation. Each stored room gets a row
	 * showing its icon and name, plus edit and delete buttons bound to that row's id. It is called
	 * again after a successful save or delete to refresh the list.
	 */
	public void AddRoom(){
	LinearLayout submitScoreLayout = (LinearLayout) HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
	submitScoreLayout.removeAllViews();
	LayoutInflater inflater = HAUI3Activity.parentActivity.getLayoutInflater();
	View custView = inflater.inflate(R.layout.addroom, null);
	
	 Animation slideLeftIn = AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left);

	 custView.startAnimation(slideLeftIn);
	
	
	
	submitScoreLayout.addView(custView);
	container = DalviLixContainer.getInstance();
	 alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
	Cursor RoomSettingWhole = alsaRaAdapter.getRoomSetting();
	// With no rooms the list area stays empty, but the cursor is still closed below.
	if(RoomSettingWhole.getCount()>0){
		
		LinearLayout lnr_add_room = (LinearLayout)custView.findViewById(R.id.lnr_Room_list_grid);
		
		RoomSettingWhole.moveToFirst();
	
		while(!RoomSettingWhole.isAfterLast()){
			
			
			View custView1 = inflater.inflate(R.layout.room_list_grid, null);
			TextView text_room = (TextView) custView1.findViewById(R.id.textRoomName);
			ImageButton img = (ImageButton) custView1.findViewById(R.id.RoomImage);
			// The column indexes are looked up again for every row; they come out the same each
			// time.
			int id_index = RoomSettingWhole.getColumnIndex("_id");
			int roomname_index = RoomSettingWhole.getColumnIndex("RoomName");
			int room_pathindex = RoomSettingWhole.getColumnIndex("RoomPath");
	
			ImageButton BroomDelete = (ImageButton) custView1.findViewById(R.id.BRoomDelete);
			ImageButton BRoomEdit = (ImageButton) custView1.findViewById(R.id.BRoomEdit);
			
			// Final so each row's listeners capture their own id: rows with ids 3 and 7 give edit
			// buttons that call selectRoom(3) and selectRoom(7).
			final int id = RoomSettingWhole.getInt(id_index);
			String room_name = RoomSettingWhole.getString(roomname_index);
			String room_path = RoomSettingWhole.getString(room_pathindex);
			
			// A RoomPath outside the twelve known keys leaves the image at its layout default.
			if(room_path.equals("bathButton")){
				 img.setBackgroundResource(R.drawable.bathroom_xml);
				
			}else if(room_path.equals("bedroom")){
				 img.setBackgroundResource(R.drawable.bedroom_xml);
				
			}else if(room_path.equals("stair_button")){
				 img.setBackgroundResource(R.drawable.stairs_xml);
			}else if(room_path.equals("office_icon")){
				 img.setBackgroundResource(R.drawable.office_xml);
		
			}else if(room_path.equals("dining_icon")){
				 img.setBackgroundResource(R.drawable.diningroom_xml);
		
			}else if(room_path.equals("guest_room_icon")){
				 img.setBackgroundResource(R.drawable.guest_bedroom_xml);
			
			}else if(room_path.equals("garage_icon")){
				 img.setBackgroundResource(R.drawable.garage_xml);
			
			}else if(room_path.equals("gate_icon")){
				 img.setBackgroundResource(R.drawable.gate_xml);
			
			}else if(room_path.equals("living_icon")){
				 img.setBackgroundResource(R.drawable.living_room_xml);
			
			}else if(room_path.equals("kitchen_icon")){
				 img.setBackgroundResource(R.drawable.kitchen_xml);

			}else if(room_path.equals("master_bedroom_icon")){
				 img.setBackgroundResource(R.drawable.master_bedroom_xml);
			}else if(room_path.equals("mdroom")){
				 img.setBackgroundResource(R.drawable.mdroom_xml);
			}
			
			BRoomEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Editing replaces this list with the form in the same InnerCtrls container.
					selectRoom(id);
				}
			});

		
			BroomDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// ShowDialog appends one more "?", so the dialog text ends with four question
					// marks.
					ShowDialog("Are you sure you want to delete???",id);
				}
			});
			
			text_room.setText(room_name);
			lnr_add_room.addView(custView1);
			RoomSettingWhole.moveToNext();
		}
	}
	// Closed whether or not any rows were found.
	RoomSettingWhole.close();
	
	
	
	}
	
	
	/**
	 * Deletes the room and rebuilds the list only when the adapter reports success; on false the
	 * list stays as it was and no message is shown.
	 */
	public void DeleteParticularRoom(int id){
		 container = DalviLixContainer.getInstance();
		 alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		boolean tf =  alsaRaAdapter.deleteRoomSetting(id);
		if(tf){
			AddRoom();
		}
	}
	
	
/**
 * Builds and shows a new icon picker. Each of the twelve buttons sets icon to its key, dismisses
 * roomIcon, applies the matching drawable to selectIcon and clears its label. The handlers use the
 * selectIcon set by the latest selectRoom call.
 */
public  void DisplayDialogIcons(){
		
		LayoutInflater inflater = HAUI3Activity.parentActivity.getLayoutInflater();
        View IconDialog = inflater.inflate(R.layout.room_selection, null);

       ImageButton bathButton = (ImageButton)IconDialog.findViewById(R.id.bathroom_icon);
        ImageButton bedroom= (ImageButton)IconDialog.findViewById(R.id.bedroom_icon);
        ImageButton stair_button = (ImageButton)IconDialog.findViewById(R.id.stair_icon);
        ImageButton office_icon = (ImageButton)IconDialog.findViewById(R.id.office_icon);
        ImageButton dining_icon = (ImageButton)IconDialog.findViewById(R.id.diningroom_icon);
        ImageButton  guest_room_icon = (ImageButton)IconDialog.findViewById(R.id.guest_room_icon);
        ImageButton garage_icon = (ImageButton)IconDialog.findViewById(R.id.garage_icon);
        ImageButton gate_icon = (ImageButton)IconDialog.findViewById(R.id.gate_icon);
        ImageButton living_icon = (ImageButton)IconDialog.findViewById(R.id.living_icon);
        ImageButton imgMDRoom = (ImageButton) IconDialog.findViewById(R.id.imgMDRoom);
        ImageButton kitchen_icon = (ImageButton) IconDialog.findViewById(R.id.kitchen_icon);
        ImageButton master_bedroom_icon = (ImageButton) IconDialog.findViewById(R.id.master_bedroom_icon);
       
        // The handlers below repeat this pattern; the key each one writes must match one of the
        // keys tested in the lookup chains, or saved rooms show no icon.
        bathButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
        	icon = "bathButton";
				roomIcon.dismiss();
				selectIcon.setBackgroundResource(R.drawable.bathroom_xml);
				selectIcon.setText("");
			}
			
		});
        
         bedroom.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				icon = "bedroom";
				roomIcon.dismiss();
				selectIcon.setBackgroundResource(R.drawable.bedroom_xml);
				selectIcon.setText("");
			}
			
		});
         stair_button.setOnClickListener(new View.OnClickListener() {

 			public void onClick(View arg0) {
 				icon = "stair_button";
 				roomIcon.dismiss();
 				selectIcon.setBackgroundResource(R.drawable.stairs_xml);
 				selectIcon.setText("");
 			}
 			
 		});
         office_icon.setOnClickListener(new View.OnClickListener() {

  			public void onClick(View arg0) {
  				icon = "office_icon";
  				roomIcon.dismiss();
  				selectIcon.setBackgroundResource(R.drawable.office_xml);
  				selectIcon.setText("");
  			}
  			
  		});
         dining_icon.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View arg0) {
    				icon = "dining_icon";
    				roomIcon.dismiss();
    				selectIcon.setBackgroundResource(R.drawable.diningroom_xml);
    				selectIcon.setText("");
    			}
    			
    		});
         guest_room_icon.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View arg0) {
    				icon = "guest_room_icon";
    				roomIcon.dismiss();
    				selectIcon.setBackgroundResource(R.drawable.guest_bedroom_xml);
    				selectIcon.setText("");
    			}
    			
    		});
         garage_icon.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View arg0) {
    				icon = "garage_icon";
    				roomIcon.dismiss();
    				selectIcon.setBackgroundResource(R.drawable.garage_xml);
    				selectIcon.setText("");
    			}
    			
    		});
         gate_icon.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View arg0) {
    				icon = "gate_icon";
    				roomIcon.dismiss();
    				selectIcon.setBackgroundResource(R.drawable.gate_xml);
    				selectIcon.setText("");
    			}
    			
    		});
         living_icon.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View arg0) {
    				icon = "living_icon";
    				roomIcon.dismiss();
    				selectIcon.setBackgroundResource(R.drawable.living_room_xml);
    				selectIcon.setText("");
    			}
    			
    		});
         kitchen_icon.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View arg0) {
    				icon = "kitchen_icon";
    				roomIcon.dismiss();
    				selectIcon.setBackgroundResource(R.drawable.kitchen_xml);
    				selectIcon.setText("");
    			}
    			
    		});
         master_bedroom_icon.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View arg0) {
    				icon = "master_bedroom_icon";
    				roomIcon.dismiss();
    				selectIcon.setBackgroundResource(R.drawable.master_bedroom_xml);
    				selectIcon.setText("");
    			}
    			
    		});
         imgMDRoom.setOnClickListener(new View.OnClickListener() {
     		
     		@Override
     		public void onClick(View v) {
     		
     			icon = "mdroom";
 				roomIcon.dismiss();
 				selectIcon.setBackgroundResource(R.drawable.mdroom_xml);
 				selectIcon.setText("");
     		}
     	});
        
        AlertDialog.Builder builder =
                new AlertDialog.Builder(HAUI3Activity.parentContext);
        builder.setView(IconDialog);
        // Assigned before show, so the handlers that dismiss roomIcon close this dialog and not an
        // earlier one.
        roomIcon = builder.create();
        roomIcon.show();

	}

/**
 * Validates and stores the form. With id > 0 it checks the name through RoomNameAlreadyExist and
 * then updates the row. Otherwise it inserts only when getRoomId finds no room with that name.
 * Every success rebuilds the list through AddRoom, and every other outcome only shows a toast.
 */
public void SaveIntoDB(String name,int id){

// An empty name or no icon stops the save with a toast, and nothing is inserted or updated.
if (name.equals("") || icon.equals("")) {
	
	Toast.makeText(HAUI3Activity.parentContext, "Insert the values",
			200).show();
} else {
	 container = DalviLixContainer.getInstance();
	 
	  alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
	  if(id>0){
		// Only a false result lets the update go ahead; true shows the duplicate-name message.
		boolean RoomNameExist = alsaRaAdapter.RoomNameAlreadyExist(id,name);
		 
		 if(RoomNameExist == false){
			  
			 boolean update = alsaRaAdapter.updateRoomSetting(id, name, icon);
			 if(update){
			 Toast.makeText(HAUI3Activity.parentContext, "Updated Successfully",
			 200).show();
			 AddRoom();
			 }else{
				 // A failed update shows the same text as empty input.
				 Toast.makeText(HAUI3Activity.parentContext,
							"Insert the values", 200).show();
			 }
		 }else{
		  Toast.makeText(HAUI3Activity.parentContext, "Room Name Aready Exist!",
					200).show();
		 }
	  }else{
		  
		 // A result of 0 is taken to mean that no room has this name, so the insert may go ahead.
		 int id1 =  alsaRaAdapter.getRoomId(name);
		 if(id1==0){

	
	  // The insert result is cast to int, and only a value above 0 counts as success.
	  int roomst = (int) alsaRaAdapter.insertRoomSetting(name,icon);
	if(roomst>0){
		Toast.makeText(HAUI3Activity.parentContext, "Insertion successfully",
				200).show();
		AddRoom();
	}else{
		Toast.makeText(HAUI3Activity.parentContext, "Insertion failed",
				200).show();
	}
		 }else{
			 Toast.makeText(HAUI3Activity.parentContext, "Room Name Aready Exist!",
						200).show(); 
		 }
	  }
}


		
	
}


/**
 * Fills the RsideCtrl strip with one button per stored room. Clicking a button deselects every
 * button in RoomList, selects the clicked one, and opens that room's device controls. It uses the
 * stored alsaRaAdapter without fetching it again.
 */
public void ShowAllRoomList(){
	
	 // A new list means DisableAllRooms only touches buttons from the current strip.
	 RoomList = new ArrayList<ImageButton>();
	LinearLayout submitScoreLayout1 = (LinearLayout) HAUI3Activity.parentActivity.findViewById(R.id.RsideCtrl);
	submitScoreLayout1.removeAllViews();
	LayoutInflater inflater1 = HAUI3Activity.parentActivity.getLayoutInflater();
	View vv = inflater1.inflate(R.layout.load_icon, null);
	submitScoreLayout1.addView(vv);
	
	// Found through the activity after load_icon has been attached to RsideCtrl.
	LinearLayout home_aut = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.lnr_home_aut);
	
	
	Cursor home_auto_image = alsaRaAdapter.getRoomSetting();
	if (home_auto_image.getCount() > 0) {
		home_auto_image.moveToFirst();
		// The indexes are looked up once, before the loop, since every row has the same columns.
		int roompathindex = home_auto_image.getColumnIndex("RoomPath");
		int roomnameindex = home_auto_image.getColumnIndex("RoomName");
		while (!home_auto_image.isAfterLast()) {
			
			// The id is read from column 0 rather than by the "_id" column name used in AddRoom.
			final int RoomID = home_auto_image.getInt(0);
			String roomname = home_auto_image.getString(roomnameindex);
			String room_path = home_auto_image.getString(roompathindex);
			
        	View vi = inflater1.inflate(R.layout.loadimage, null); 
            TextView img_name = (TextView)vi.findViewById(R.id.img_name);
          final ImageButton im_img = (ImageButton)vi.findViewById(R.id.img_img);
           // Each button is added here so DisableAllRooms can reach it.
           RoomList.add(im_img);
           
            if(room_path.equals("bathButton")){
				 im_img.setBackgroundResource(R.drawable.bathroom_xml);
				
			}else if(room_path.equals("bedroom")){
				 im_img.setBackgroundResource(R.drawable.bedroom_xml);
				
			}else if(room_path.equals("stair_button")){
				 im_img.setBackgroundResource(R.drawable.stairs_xml);
			}else if(room_path.equals("office_icon")){
				 im_img.setBackgroundResource(R.drawable.office_xml);
		
			}else if(room_path.equals("dining_icon")){
				 im_img.setBackgroundResource(R.drawable.diningroom_xml);
		
			}else if(room_path.equals("guest_room_icon")){
				 im_img.setBackgroundResource(R.drawable.guest_bedroom_xml);
			
			}else if(room_path.equals("garage_icon")){
				 im_img.setBackgroundResource(R.drawable.garage_xml);
			
			}else if(room_path.equals("gate_icon")){
				 im_img.setBackgroundResource(R.drawable.gate_xml);
			
			}else if(room_path.equals("living_icon")){
				 im_img.setBackgroundResource(R.drawable.living_room_xml);
			
			}else if(room_path.equals("kitchen_icon")){
				 im_img.setBackgroundResource(R.drawable.kitchen_xml);

			}else if(room_path.equals("master_bedroom_icon")){
				 im_img.setBackgroundResource(R.drawable.master_bedroom_xml);
			}else if(room_path.equals("mdroom")){
				 im_img.setBackgroundResource(R.drawable.mdroom_xml);
			}
			
           
			 img_name.setText(roomname);
       
		
		
		
		im_img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				
				// Clearing all buttons before selecting the clicked one leaves exactly one button
				// in RoomList selected.
				DisableAllRooms();
				im_img.setSelected(true);
				
				
				// RoomID is final per row, so each button opens its own room.
				ShowDeviceList(RoomID);
			}
		});
		
		
		
		
		
		home_aut.addView(vi);
		
		home_auto_image.moveToNext();
		}
		
		
	}
	home_auto_image.close();
	
}
/**
 * Clears the selected state of every button from the latest ShowAllRoomList call.
 */
void DisableAllRooms(){
	
	for (int i = 0;i<RoomList.size();i++) {
		RoomList.get(i).setSelected(false);
	}
}
/**
 * Replaces InnerCtrls with the device_control layout, then asks processFrontEndRequest to handle
 * the given room id; the layout is attached before that request runs.
 */
void ShowDeviceList(int RoomID){
	
	submitScoreLayout = (LinearLayout) HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
	submitScoreLayout.removeAllViews();
	LayoutInflater inflater = HAUI3Activity.parentActivity.getLayoutInflater();
	View vv = inflater.inflate(R.layout.device_control, null);
	submitScoreLayout.addView(vv);
	
	
	processFrontEndRequest.processHomeAutomation(RoomID);
}


/**
 * Shows a yes/no confirmation: "Yes" deletes the room with the captured id and then dismisses the
 * dialog, while "No" only dismisses it.
 */
public void ShowDialog(String Message, final int id) {
	
		
	AlertDialog dialog = new AlertDialog.Builder(
			HAUI3Activity.parentContext).create();
	dialog.setTitle("Message");
	dialog.setMessage(Message + "?");
	dialog.setButton("Yes", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		
			// The delete runs before the dismiss; on success, DeleteParticularRoom rebuilds the
			// list behind the dialog.
			DeleteParticularRoom(id);
			dialog.dismiss();
		}
	});
	dialog.setButton2("No", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();

		}
	});

	dialog.show();
}
}

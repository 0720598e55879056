/*
 * Saves and reads named settings as rows through the adapter from
 * DalviLixContainer.getAlsaRaAdapter(). A save looks the name up first, then either updates the
 * matching row by its _id or inserts a new row. A read returns the Value column of the first row
 * found for the name.
 */
package generalSettings.src;

import android.database.Cursor;

import dalviLix.dalviLixBase.DalviLixContainer;

public class GeneralSettings 
{
	public boolean SaveGeneralSettingsValue(String Name,String Value)
	{
		boolean update = true;
		Cursor alertTextExistCheck = DalviLixContainer.getAlsaRaAdapter().getGeneralSettings(Name);
		// A name with at least one row is updated in place, so saving the same name twice keeps
		// one row rather than adding a duplicate.
		if(alertTextExistCheck.getCount() > 0)
		{
			alertTextExistCheck.moveToFirst();
			int _idIndex = alertTextExistCheck.getColumnIndex("_id");
			int ID = alertTextExistCheck.getInt(_idIndex);
			
			boolean updateStatus = DalviLixContainer.getAlsaRaAdapter().updateGeneralSettings(Name, Value, ID);
			if(!updateStatus)
				update = false;
			alertTextExistCheck.close();
		}
		else
		{
			alertTextExistCheck.close();
			long insert = DalviLixContainer.getAlsaRaAdapter().insertGeneralSettings(Name, Value);
			// The adapter's insert result is read as failure only when negative.
			if(insert < 0 )
				update = false;
		}
		return update;
	}
	
	public String getGeneralSettingsValue(String Name)
	{
		// Returned unchanged when the cursor is null or has no rows for the name.
		String Value = "";
		Cursor speechEnableValue = DalviLixContainer.getAlsaRaAdapter().getGeneralSettings(Name);
		if(speechEnableValue != null && speechEnableValue.getCount() > 0)
		{
	    	speechEnableValue.moveToFirst();
	    	int speechEnableValueIndex = speechEnableValue.getColumnIndex("Value");
	    	Value = speechEnableValue.getString(speechEnableValueIndex);
	    }
		speechEnableValue.close();
		return Value; 
	}
	
}

package Mail.src;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;

import dalviLix.dalviLixBase.DalviLixContainer;

public class EmailManager {

	
	AlsaRaAdapter alsaRaAdapter;

	public String getEmailID()
	{
		String Emailid = "sender@mail.example";
		Cursor EmailDetails = DalviLixContainer.getAlsaRaAdapter().getEmailInfo();
		if(EmailDetails.getCount() > 0)
		{
			EmailDetails.moveToFirst();
			Emailid = EmailDetails.getString(EmailDetails.getColumnIndex("email"));
		}
		return Emailid;
	}
	
	public String getPassword()
	{
		String Password = "PASSWORD_PLACEHOLDER";
		Cursor EmailDetails = DalviLixContainer.getAlsaRaAdapter().getEmailInfo();
		if(EmailDetails.getCount() > 0)
		{
			EmailDetails.moveToFirst();
			Password = EmailDetails.getString(EmailDetails.getColumnIndex("password"));
		}
		return Password;
	}
}

/*
 * Hands out an increasing sequence number that is kept in the general settings, and the current
 * time in milliseconds.
 */
package SMS;

import AlsaRa.src.AlsaRaAdapter;

import dalviLix.dalviLixBase.DalviLixContainer;

public class SMSManager 
{
	AlsaRaAdapter alsaRaAdapter;  
	
	
	public SMSManager()
	{
		alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
	}
	
	public long getNextSequenceNumber()
	{
		long SeqNo;
		String Seq;
		
		Seq =  DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("DalviLixSequenceNumber");
		// An empty stored value counts as 1, so the first call saves and returns 2, and each later
		// call returns one more than the last.
		if (Seq.equals(""))
				Seq="1";
		
		SeqNo = Long.parseLong(Seq);
		SeqNo = SeqNo +1;
		Seq = Long.toString(SeqNo) ;
		
		DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DalviLixSequenceNumber", Seq); 
		
		return SeqNo;
		
	}
	
	
	public long getTimeTick()
	{
		return System.currentTimeMillis();
	}
	
	

}

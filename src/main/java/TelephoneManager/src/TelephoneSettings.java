/*
 * Integer codes for telephone notification modes, each naming a combination of full arm, part arm,
 * fire and panic events.
 */
package TelephoneManager.src;

public class TelephoneSettings
{
	/**
	 * The codes run consecutively from 1 to 15 and are not bit flags, so compare them by equality.
	 */
	public static final int FULLARMONLYMODE = 1;
	public static final int PARTARMONLYMODE = 2;
	public static final int FIREONLYMODE = 3;
	public static final int FULLPARTARMMODE = 4;
	public static final int FULLFIREMODE = 5;
	public static final int PARTFIREMODE = 6;
	public static final int FULLPARTARMFIREMODE= 7;
	public static final int PANICONLYMODE = 8;
	public static final int FULLPARTPANICMODE = 9;
	public static final int FULLFIREPANICMODE = 10;
	public static final int PARTFIREPANICMODE= 11;
	public static final int FULLPANICMODE = 12;
	public static final int PARTPANICMODE = 13;
	public static final int FIREPANICMODE = 14;
	public static final int FULLPARTFIREPANIC=15;
	
}

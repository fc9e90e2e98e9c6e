/*
 * Holds one member's profile as app-wide state: the login screen stores the five fields parsed
 * from the server reply, and other screens read them back by index through the Application object.
 */
package irdc.ex07_15;

import android.app.Application;

public class share extends Application{
	private String member_meid;
	private String member_account;
	private String member_password;
	private String member_litte_name;
	private String member_email;

	public void member_data(String meid,String account,String password,String litte_name,String email)
	{
		member_meid=meid;
		member_account=account;
		member_password=password;
		member_litte_name=litte_name;
		member_email=email;
	}
	/**
	 * Index 0 to 4 selects meid, account, password, little name or email; any other index returns
	 * the empty string, and a field that was never set returns null.
	 */
	public String member_getvalue(int index)
	{
		String temp="";
		switch(index)
		{
		case 0:
			temp=member_meid;
			break;
		case 1:
			temp=member_account;
			break;
		case 2:
			temp=member_password;
			break;
		case 3:
			temp=member_litte_name;
			break;
		case 4:
			temp=member_email;
			break;
		}
		return temp;
	}
	public void select_member(String meid)
	{
		member_meid=meid;
	}
}

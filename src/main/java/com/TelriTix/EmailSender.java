package com.TelriTix;

import android.util.Log;

public class EmailSender 
{
	public static void sendEmail()
	{
		Log.v("EmailSender", "sendEmail Start");
	}
}

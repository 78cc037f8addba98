package com.talranix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Registro del dispositivo para los mensajes push (C2DM).
 */
public class C2DMessaging {

	/**
	 * Pide el registro al servicio de Google: la aplicacion se identifica con un PendingIntent y
	 * el remitente con su cuenta.
	 */
	public static void register(Context context, String sender) {
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");//$NON-NLS-1$
		registrationIntent.setPackage("com.google.android.gsf");//$NON-NLS-1$
		// The empty broadcast PendingIntent identifies this package to the registration service.
		// Because it is immutable, the receiver cannot fill it in.
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));//$NON-NLS-1$
		registrationIntent.putExtra("sender", sender);//$NON-NLS-1$
		context.startService(registrationIntent);
	}
}

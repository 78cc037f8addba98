/*
 * Global switches, scene ids, ad service ids, web service method names and the preferences file
 * name, all held as static final values.
 */
package com.talranix.vo;

import java.util.Locale;

/**
 * Constantes y parametros globales
 */
public class Constantes {
	
	public static final boolean CONTEXT_MENU = false;

	
	/**
	 * For the int and boolean constants here, the compiler copies the values into the classes that
	 * use them, so changing one requires rebuilding those classes.
	 */
	public static final int MAX_TV = 135;
	public static final int PASOS_LOADING=6;
	public static final int MAX_DEPORTES = 21;
	
	//...escenas
	public static final int SCENEID0= 0;
	public static final int SCENEID1= 1;
	public static final int SCENEID2= 2;
	public static final int SCENEID3= 3;
	public static final int SCENEID4= 4;
	public static final int SCENEID5= 5;
	
	public static final boolean ACRA_ACTIVE = true;
	
	//...push C2DM
		public static final boolean PUSH_C2DM = true;
		public static final String PUSH_C2DM_SENDERMAIL = "pushandroid@sender.example";
		public static final String	WEB_SERVICE_METHOD_ADDC2DMREG = "addDeviceNotification";
	
		
	//...publicidad
	public static final boolean MOBALOO = true;
	public static final String PUBLISHER_MOBALOO_INT = "asporttv/splash";
	public static final String PUBLISHER_MOBALOO_BAN = "asporttv/home";

	public static final String WEB_SERVICE_VIDEOPUBLI = "getAdServer/talranix/android";
	public static final String SMARTCLIP="publiSmartClip";
	public static final String URL_SMARTCLIP = "http://ae.amgdgt.com/ads?t=de&p=YOUR_PUBLISHER_ID&pl=YOUR_PLACEMENT_ID&rnd=[random]";
	/**
	 * Ad service ids: 0 means none, 2 and 3 pick the other two services. The code that reads them
	 * is not in this package.
	 */
	public static final int PUBLI_SERVICEID_MOBALOO= 2;
	public static final int PUBLI_SERVICEID_GOOGLE= 3;
	public static final int PUBLI_SERVICEID_NONE= 0;
	
	//...servicios web
	public static final String WEB_SERVICE_METHOD_TVS = "getTelevisions";
	public static final String WEB_SERVICE_METHOD_SPORTS = "getHierarchy";
	public static final String WEB_SERVICE_METHOD_EVENTS = "getEventsTV";
	
	public static final String PREFS_NAME = "MyPrefsFile";
	
	/**
	 * Built once when the class is loaded, using the default locale's language code. For example,
	 * "es" gives ".../es/mobile_app/". A later locale change does not update it.
	 */
	public static final String URL_WEB_SERVICE_YIPO = ("http://www.app.example/" + Locale.getDefault().getLanguage() + "/" + "mobile_app/");
	
}

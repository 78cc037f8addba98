package com.talranix.advideo;

/** Acceso estatico a un objeto compartido
 */
public class Comunicator {
	private static Object objeto;

	public static Object getObjeto() {
		return objeto;
	}

	public static void setObjeto(Object objeto) {
		Comunicator.objeto = objeto;
	}
	
	
	
}

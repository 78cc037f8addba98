/*
 * Holds a public integer id and a name, both set by the constructor.
 */
package com.talranix.vo;

public class Smartclip {
	
	public int id;
	public String name;
	
	public Smartclip(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

}

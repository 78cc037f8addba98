/*
 * Builds a two-button confirmation dialog whose title, message and button labels come from an
 * OISconfig, and reports the user's choice through one callback. The constructor wires both
 * buttons once. The listener field is read only when a button is pressed, so setClickListener may
 * be called before or after construction, but it must come before the click for the click to be
 * heard.
 */
package com.peltevel.android.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.peltevel.android.model.OISconfig;
import com.peltevel.android.model.OISmodel;

public class OISdialogView {
	
	//-------------------------------------------------------------
	// объекты
	//-------------------------------------------------------------	
	
	private AlertDialog.Builder builder;
	/**
	 * Null until setClickListener is called; a button press with no listener does nothing.
	 */
	private OISdialogClickListener listener;
	
	//------------------------------------------------------------------------------
	// конструктор
	//------------------------------------------------------------------------------

	public OISdialogView(OISconfig config) {
        // The builder takes its context from OISmodel rather than from the caller.
        builder = new AlertDialog.Builder(OISmodel.getContext());
        builder.setTitle(config.getClickThruAlertTitle());
        builder.setMessage(config.getClickThruAlertMessage());
		builder.setPositiveButton(config.getClickThruAlertOpenButtonTitle(), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		        if (listener != null) {
		        	// true means the user chose to open.
		        	listener.onClick(true);
		        }
		    }
		});
		builder.setNegativeButton(config.getClickThruAlertCancelButtonTitle(), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		        if (listener != null) {
		        	// false means the user cancelled. Closing the dialog any other way reaches
		        	// neither handler.
		        	listener.onClick(false);
		        }
		    }
		});	
	}
	
	//------------------------------------------------------------------------------
	// листенеры диалога
	//------------------------------------------------------------------------------
	
	public interface OISdialogClickListener {
		public void onClick(boolean open);
	}
	
	public void setClickListener(OISdialogClickListener listener) {
		this.listener = listener;
	}
	
	//------------------------------------------------------------------------------
	// открытие диалога
	//------------------------------------------------------------------------------
	
	public void show() {
		// Each call builds and shows a new dialog from the same builder.
		builder.show();
	}
	
}

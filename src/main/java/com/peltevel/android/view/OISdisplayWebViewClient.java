package com.peltevel.android.view;

/**
 * Web view client of the display ad view.
 */
public class OISdisplayWebViewClient extends OISwebViewClient {
}

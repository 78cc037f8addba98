package com.peltevel.android.view;

/**
 * Web view client of the VPAID, linear image and icon views: tells its listener when a page has
 * finished loading.
 */
public class OISvpaidWebViewClient extends OISwebViewClient {
}

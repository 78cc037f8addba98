package com.peltevel.android.model;

/**
 * The VPAID JavaScript interface. The OISimageScaler.js resource lies beside this class, which
 * loads it.
 */
public class OISvpaidInterface {

}

// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme.android.LinkedME): takes the settings it is
// given; no link service is reached. A deep link arrives as an Intent to MiddleActivity carrying the Parcelable
// extras "lmLinkProperties" (LinkProperties) and "lmUniversalObject" (LMUniversalObject).
package com.microquation.linkedme.android;

public class LinkedME {

    public static final String TAG = "LinkedME";

    private static LinkedME instance;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public LinkedME setImmediate(boolean immediate) {
        return this;
    }
}

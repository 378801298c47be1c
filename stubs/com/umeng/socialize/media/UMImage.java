// Stand-in for Umeng Share's com.umeng.socialize.media.UMImage (an image given by URL, used as a thumbnail).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}

// Stand-in for Umeng Share's com.umeng.socialize.media.UMWeb (a web link to share).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}

// Stand-in for Google Mobile Ads' AdRequest, which no registry serves: it asks for no ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

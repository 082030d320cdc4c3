// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad service:
// a request carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK: a request that no ad service receives.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int GENDER_MALE = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder setGender(int gender) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Chartboost SDK: why an interstitial failed to load.
package com.chartboost.sdk.Model;

public class CBError
{
    public enum CBImpressionError
    {
        /**
         * Only one reason here; the real enum lists many.
         */
        INTERNET_UNAVAILABLE
    }
}

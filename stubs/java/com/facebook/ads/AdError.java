// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): no network traffic.
package com.facebook.ads;

public class AdError {
    private final String Message;

    public AdError(String message) {
        Message = message;
    }

    public String getErrorMessage() {
        return Message;
    }
}

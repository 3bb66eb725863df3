package com.quarirex.slots;

public class QuickstartPreferences {
    /**
     * Set by the last onNewToken in this process and empty until then.
     */
    public static String CURRENT_TOKEN = "";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_TOKEN = "registrationToken";
}

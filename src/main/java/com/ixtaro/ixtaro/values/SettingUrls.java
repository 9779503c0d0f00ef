/*
 * Holds fixed web addresses for the app's social page and its terms and privacy pages.
 */
package com.ixtaro.ixtaro.values;

public class SettingUrls {

    public static final String FACEBOOK_APP_URL = "https://www.facebook.com/sampleapp/";
    public static final String TERMS_URL = "http://www.sampleapp.example/terms";
    public static final String PRIVACY_URL = "http://www.sampleapp.example/privacy";

}

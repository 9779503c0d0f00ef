package com.ixtaro.ixtaro.api.client;

/**
 * Static numbering of the type of object that is send as a response to an request.
 */
public class ModelType {
    /**
     * Plain int codes; each value must stay distinct to tell types apart.
     */
    public static final int AUTHENTICATION = 0;
    static public final int EVENT = 1;
    public static final int USER = 2;
    public static final int IMAGE = 3;
}

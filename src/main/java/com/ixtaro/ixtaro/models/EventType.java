package com.ixtaro.ixtaro.models;

/**
 * Integer privacy codes. Event itself stores privacy as the strings Event.PUBLIC, PRIVATE and
 * SECRET.
 */
public class EventType {

    public static final int PUBLIC = 1;
    public static final int PRIVATE = 2;
    public static final int SECRET = 3;
}

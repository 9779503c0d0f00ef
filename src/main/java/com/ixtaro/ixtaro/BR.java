/*
 * Gives each bindable property name a fixed int id, alphabetically from 0 to 36, so bindings can
 * refer to properties by number. DataBinderMapper.convertBrIdToString maps these numbers back to
 * names by array position.
 */
package com.ixtaro.ixtaro;

public class BR {
  /**
   * _all, id 0, stands for every property at once rather than for a single field.
   */
  public static final int _all = 0;

  public static final int coverImageUrl = 1;

  public static final int date = 2;

  public static final int description = 3;

  public static final int email = 4;

  public static final int error = 5;

  public static final int event = 6;

  public static final int eventDate = 7;

  public static final int firstname = 8;

  public static final int fullName = 9;

  public static final int goingCount = 10;

  public static final int homeFeedElement = 11;

  public static final int imageUrl = 12;

  public static final int invitedCount = 13;

  public static final int isInvited = 14;

  public static final int isLiked = 15;

  public static final int lastname = 16;

  public static final int likes = 17;

  public static final int listener = 18;

  public static final int liveFeedEvent = 19;

  public static final int liveFeedImage = 20;

  public static final int liveImage = 21;

  public static final int liveMedia = 22;

  public static final int liveMediaUrl = 23;

  public static final int locationDescription = 24;

  public static final int notification = 25;

  public static final int numberOfFollowers = 26;

  public static final int numberOfFollowing = 27;

  public static final int participant = 28;

  public static final int privacy = 29;

  public static final int profileEvent = 30;

  public static final int profileImageUrl = 31;

  public static final int profilePicture = 32;

  public static final int rsvp = 33;

  public static final int title = 34;

  public static final int type = 35;

  /**
   * user is the highest id, 36, which matches the 37-entry name table in DataBinderMapper.
   */
  public static final int user = 36;
}

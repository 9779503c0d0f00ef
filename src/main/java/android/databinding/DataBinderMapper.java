/*
 * Maps layout resources to their binding classes for the data binding runtime. getLayoutId turns a
 * view tag of the form "layout/<name>_0" into a layout id. getDataBinder then turns that id and
 * the root view into a binding by calling the matching class's static bind method.
 * convertBrIdToString turns a numeric BR id back into its property name. Unknown input gives a
 * sentinel instead of a lookup result: 0 from getLayoutId, and null from convertBrIdToString and
 * from both getDataBinder overloads. Apart from a constant and the name table the class keeps no
 * state, so one instance can serve any number of calls.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;
  public DataBinderMapper() {
  }
  /**
   * A switch on the R.layout id picks the binding class, and each branch passes the same view and
   * component to that class's bind. An id outside the twenty-three cases, including 0 from a
   * failed getLayoutId, falls through to null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
        case com.ixtaro.ixtaro.R.layout.activity_edit_profile:
          return com.ixtaro.ixtaro.databinding.ActivityEditProfileBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.activity_event:
          return com.ixtaro.ixtaro.databinding.ActivityEventBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.activity_live_feed:
          return com.ixtaro.ixtaro.databinding.ActivityLiveFeedBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.activity_login_with_email:
          return com.ixtaro.ixtaro.databinding.ActivityLoginWithEmailBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.activity_other_users:
          return com.ixtaro.ixtaro.databinding.ActivityOtherUsersBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.activity_sign_in:
          return com.ixtaro.ixtaro.databinding.ActivitySignInBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.activity_sign_up:
          return com.ixtaro.ixtaro.databinding.ActivitySignUpBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.fragment_home:
          return com.ixtaro.ixtaro.databinding.FragmentHomeBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.fragment_image_upload:
          return com.ixtaro.ixtaro.databinding.FragmentImageUploadBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.fragment_profile:
          return com.ixtaro.ixtaro.databinding.FragmentProfileBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.include_profile_details:
          return com.ixtaro.ixtaro.databinding.IncludeProfileDetailsBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.item_live_feed_image:
          return com.ixtaro.ixtaro.databinding.ItemLiveFeedImageBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_event:
          return com.ixtaro.ixtaro.databinding.RowEventBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_home_feed:
          return com.ixtaro.ixtaro.databinding.RowHomeFeedBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_image_upload_events:
          return com.ixtaro.ixtaro.databinding.RowImageUploadEventsBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_invite_guests:
          return com.ixtaro.ixtaro.databinding.RowInviteGuestsBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_map_event:
          return com.ixtaro.ixtaro.databinding.RowMapEventBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_notification:
          return com.ixtaro.ixtaro.databinding.RowNotificationBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_profile_event:
          return com.ixtaro.ixtaro.databinding.RowProfileEventBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_profile_followers:
          return com.ixtaro.ixtaro.databinding.RowProfileFollowersBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_profile_picture:
          return com.ixtaro.ixtaro.databinding.RowProfilePictureBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_user_search:
          return com.ixtaro.ixtaro.databinding.RowUserSearchBinding.bind(view, bindingComponent);
        case com.ixtaro.ixtaro.R.layout.row_view_guest_list:
          return com.ixtaro.ixtaro.databinding.RowViewGuestListBinding.bind(view, bindingComponent);
    }
    // Reached for any layout id not listed above, including 0.
    return null;
  }
  /**
   * The multi-root overload has no cases, so it returns null for every views array and layout id.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Switching on hashCode narrows the tag to at most one candidate in a single jump, and equals
   * then confirms it, so a different string with the same hash still falls through. Example:
   * "layout/row_event_0" returns R.layout.row_event once its hash reaches the case that tests that
   * exact string. "layout/row_event_1", or "row_event_0" without the prefix, ends at return 0.
   */
  int getLayoutId(String tag) {
    // Checked first because calling hashCode on null would throw NullPointerException; null maps
    // to 0 like any unknown tag.
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
        case 79613414: {
            if(tag.equals("layout/row_notification_0")) {
                return com.ixtaro.ixtaro.R.layout.row_notification;
            }
            // Break rather than return, so a hash match whose text differs still reaches the final
            // return 0.
            break;
        }
        case 693767937: {
            if(tag.equals("layout/row_event_0")) {
                return com.ixtaro.ixtaro.R.layout.row_event;
            }
            break;
        }
        case 1940278000: {
            if(tag.equals("layout/fragment_profile_0")) {
                return com.ixtaro.ixtaro.R.layout.fragment_profile;
            }
            break;
        }
        case -1232620514: {
            if(tag.equals("layout/row_map_event_0")) {
                return com.ixtaro.ixtaro.R.layout.row_map_event;
            }
            break;
        }
        case 490532971: {
            if(tag.equals("layout/row_profile_event_0")) {
                return com.ixtaro.ixtaro.R.layout.row_profile_event;
            }
            break;
        }
        case -1547854042: {
            if(tag.equals("layout/row_profile_followers_0")) {
                return com.ixtaro.ixtaro.R.layout.row_profile_followers;
            }
            break;
        }
        case 639242243: {
            if(tag.equals("layout/row_user_search_0")) {
                return com.ixtaro.ixtaro.R.layout.row_user_search;
            }
            break;
        }
        case 1141215095: {
            if(tag.equals("layout/item_live_feed_image_0")) {
                return com.ixtaro.ixtaro.R.layout.item_live_feed_image;
            }
            break;
        }
        case -1956078880: {
            if(tag.equals("layout/activity_event_0")) {
                return com.ixtaro.ixtaro.R.layout.activity_event;
            }
            break;
        }
        case 1826206776: {
            if(tag.equals("layout/row_invite_guests_0")) {
                return com.ixtaro.ixtaro.R.layout.row_invite_guests;
            }
            break;
        }
        case -1580056358: {
            if(tag.equals("layout/row_image_upload_events_0")) {
                return com.ixtaro.ixtaro.R.layout.row_image_upload_events;
            }
            break;
        }
        case -808566746: {
            if(tag.equals("layout/row_view_guest_list_0")) {
                return com.ixtaro.ixtaro.R.layout.row_view_guest_list;
            }
            break;
        }
        case -2083068571: {
            if(tag.equals("layout/row_home_feed_0")) {
                return com.ixtaro.ixtaro.R.layout.row_home_feed;
            }
            break;
        }
        case 758838720: {
            if(tag.equals("layout/fragment_image_upload_0")) {
                return com.ixtaro.ixtaro.R.layout.fragment_image_upload;
            }
            break;
        }
        case -1305447145: {
            if(tag.equals("layout/activity_live_feed_0")) {
                return com.ixtaro.ixtaro.R.layout.activity_live_feed;
            }
            break;
        }
        case -1969752907: {
            if(tag.equals("layout/activity_login_with_email_0")) {
                return com.ixtaro.ixtaro.R.layout.activity_login_with_email;
            }
            break;
        }
        case -1115993926: {
            if(tag.equals("layout/fragment_home_0")) {
                return com.ixtaro.ixtaro.R.layout.fragment_home;
            }
            break;
        }
        case -1851018589: {
            if(tag.equals("layout/activity_sign_up_0")) {
                return com.ixtaro.ixtaro.R.layout.activity_sign_up;
            }
            break;
        }
        case 1943815391: {
            if(tag.equals("layout/activity_other_users_0")) {
                return com.ixtaro.ixtaro.R.layout.activity_other_users;
            }
            break;
        }
        case -1851378003: {
            if(tag.equals("layout/activity_sign_in_0")) {
                return com.ixtaro.ixtaro.R.layout.activity_sign_in;
            }
            break;
        }
        case -186557471: {
            if(tag.equals("layout/include_profile_details_0")) {
                return com.ixtaro.ixtaro.R.layout.include_profile_details;
            }
            break;
        }
        case 2060200399: {
            if(tag.equals("layout/row_profile_picture_0")) {
                return com.ixtaro.ixtaro.R.layout.row_profile_picture;
            }
            break;
        }
        case -1158109584: {
            if(tag.equals("layout/activity_edit_profile_0")) {
                return com.ixtaro.ixtaro.R.layout.activity_edit_profile;
            }
            break;
        }
    }
    // 0 is never a valid Android resource id, so it signals an unknown or mismatched tag.
    return 0;
  }
  /**
   * Looks up a BR id by its position in sKeys, whose order matches the BR constants: BR.title is
   * 34 and sKeys[34] is "title". The bounds check turns -1, or 37 and above, into null instead of
   * an ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Keeping the table in a nested class means it is built only when convertBrIdToString first
   * reads it, since Java initializes a class on first access to one of its static fields.
   */
  private static class InnerBrLookup {
    /**
     * Index i holds the name of the BR constant whose value is i, from "_all" at 0 to "user" at
     * 36. A new BR id needs its name inserted at the same position, or every later lookup shifts.
     */
    static String[] sKeys = new String[]{
      "_all",
      "coverImageUrl",
      "date",
      "description",
      "email",
      "error",
      "event",
      "eventDate",
      "firstname",
      "fullName",
      "goingCount",
      "homeFeedElement",
      "imageUrl",
      "invitedCount",
      "isInvited",
      "isLiked",
      "lastname",
      "likes",
      "listener",
      "liveFeedEvent",
      "liveFeedImage",
      "liveImage",
      "liveMedia",
      "liveMediaUrl",
      "locationDescription",
      "notification",
      "numberOfFollowers",
      "numberOfFollowing",
      "participant",
      "privacy",
      "profileEvent",
      "profileImageUrl",
      "profilePicture",
      "rsvp",
      "title",
      "type",
      "user"};
  }
}

/*
 * Lets the user edit a user profile handed in through the launching intent, choose new profile and
 * cover images from the gallery, and save everything through a chain of network requests. onCreate
 * binds the parcelled user to the layout and wires Cancel and Done. Picking an image decodes it,
 * rotates it, shows it and saves a local copy whose path is kept in a field. Done sends the user
 * update; its success reply starts an upload-URL request for each image with a saved path, and
 * each URL reply starts that file's upload. All replies come back through onResponseSuccess and
 * onResponseFailure, told apart by the response format code each ResponseHandler was built with.
 */
package com.ixtaro.ixtaro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtaro.ixtaro.BR;
import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.api.client.MediaRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.models.Media;
import com.ixtaro.ixtaro.models.RotatedBitmap;
import com.ixtaro.ixtaro.models.User;
import com.ixtaro.ixtaro.utils.FileHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Acts as its own ResponseListener, so every request it starts reports to the same two callbacks
 * below.
 */
public class EditProfileActivity extends BaseActivity implements ResponseListener
{

    //region Properties

    /** Request code for picking a profile image from gallery */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * onActivityResult switches on these two codes to decide which image view and path field
     * receive the picked image, so the two values must differ.
     */
    private static final int PICK_COVER_IMAGE_REQUEST = 2;

    /** Path of the selected media file */
    private String pathToProfileImage = "";
    /**
     * An empty path means no new image is waiting to be uploaded; onResponseSuccess then skips
     * that upload.
     */
    private String pathToCoverImage = "";

    /**
     * Set when an upload-URL request starts and cleared when that upload's completion reply
     * arrives. Each completion handler checks the other flag, so finishEditingProfile runs only
     * once both pending uploads are done. Example: both images picked, both flags true; the cover
     * finishes first and sees the profile flag still true, so it does not finish; the profile then
     * finishes, sees the cover flag false and finishes.
     */
    private boolean isUploadingCoverImage;
    private boolean isUploadingProfileImage;

    /** User to edit */
    private User user;

    private ImageView coverPhoto;
    private CircleImageView profilePicture;

    private TextView text_followers;
    private TextView text_following;
    private TextView text_done;
    private TextView text_cancel;
    private TextView text_userName;
    private EditText text_description;
    private TextView text_privateInformation;
    private EditText text_email;

    /**
     * Created in onDoneEditProfile and dismissed in finishEditingProfile and onResponseFailure,
     * which are reached only after Done has started a request.
     */
    private ProgressDialog updatingProfileProcessDialog;

    //endregion

    //region Activity Methods

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ViewDataBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras holding a User parcelable under "user"; with no
        // extras at all, getExtras returns null and this line throws a NullPointerException.
        user = extras.getParcelable("user");
        // Binding variable id of the user in the layout
        dataBinding.setVariable(BR.user, user);
        // Applies the binding now rather than on the next frame, so the views show the user's
        // values as soon as the layout appears.
        dataBinding.executePendingBindings();

        setViewElements();

        setOnClickListeners();
    }

    /**
     * Connectivity changes have no effect on this screen.
     */
    @Override
    protected void onNetworkConnectivityChanged(boolean isConnected)
    {

    }

    //endregion

    //region Initialisation

    private void setViewElements()
    {
        coverPhoto = (ImageView)findViewById(R.id.profile_cover_photo);
        coverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

        profilePicture = (CircleImageView)findViewById(R.id.profile_picture);
        profilePicture.setScaleType(ImageView.ScaleType.CENTER_CROP);

        text_followers = (TextView)findViewById(R.id.editProfile_followersTextView);
        text_following = (TextView)findViewById(R.id.editProfile_followingTextView);
        text_done = (TextView)findViewById(R.id.editProfile_textDone);
        text_cancel = (TextView)findViewById(R.id.editProfile_textCancel);
        text_userName = (TextView)findViewById(R.id.editProfile_textUserName);
        text_description = (EditText) findViewById(R.id.editProfile_textDescription);
        text_privateInformation = (TextView)findViewById(R.id.editProfile_textPrivateInformation);
        text_email = (EditText)findViewById(R.id.editProfile_textEmail);
        // A null key listener stops keyboard input, so the email is shown but cannot be typed
        // over.
        text_email.setKeyListener(null);

        setFont();
    }

    private void setFont()
    {
        // Loads one typeface from assets and applies it to all eight text views; setViewElements
        // must have looked them up first or these calls hit null fields.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/GillSans-Light.ttf");

        text_followers.setTypeface(font);
        text_following.setTypeface(font);
        text_done.setTypeface(font);
        text_cancel.setTypeface(font);
        text_userName.setTypeface(font);
        text_description.setTypeface(font);
        text_privateInformation.setTypeface(font);
        text_email.setTypeface(font);
    }

    /**
     * Only Cancel and Done get listeners here; onPickCoverImage and onPickProfileImage are public
     * and take a View, matching the signature the framework needs for an android:onClick handler.
     */
    private void setOnClickListeners()
    {

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelEditProfile(v);
            }
        });

        text_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneEditProfile(v);
            }
        });
    }

    //endregion

    // region OnClick Events

    public void onCancelEditProfile(View view)
    {
        finish();
    }

    public void onDoneEditProfile(View view)
    {
        // This show overload makes a non-cancelable dialog, so it stays up until
        // finishEditingProfile or onResponseFailure dismisses it.
        updatingProfileProcessDialog = ProgressDialog.show(this, getString(R.string.updating_profile), null, true);

        // An empty description field is replaced with the literal text "Description" before the
        // update request is sent.
        if(text_description.getText().toString().equals("")) text_description.setText("Description");

        // The reply arrives as USER_SINGLE_BODY, and only then are image uploads started, so
        // images are uploaded only after the user update succeeds.
        UserRequest userRequest = new UserRequest(this);
        ResponseHandler responseHandler = new ResponseHandler(this, this, ResponseFormat.USER_SINGLE_BODY);
        userRequest.updateUser(user, responseHandler);
    }

    public void onPickCoverImage(View view)
    {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back to onActivityResult under PICK_COVER_IMAGE_REQUEST.
        startActivityForResult(galleryIntent, PICK_COVER_IMAGE_REQUEST);
    }

    public void onPickProfileImage(View view)
    {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, PICK_IMAGE_REQUEST);
    }

    //endregion

    // region Media Upload

    private void fetchUserCoverImageUploadUrl()
    {
        UserRequest userRequest = new UserRequest(this);
        // The cover uses UPLOAD_IMAGE_URL and the profile uses UPLOAD_PROFILE_IMAGE; this format
        // is the only thing onResponseSuccess has to tell the two URL replies apart.
        ResponseHandler responseHandler = new ResponseHandler(this, this, ResponseFormat.UPLOAD_IMAGE_URL);
        userRequest.getUploadUrlForUserCoverImage(user, responseHandler);
    }

    private void fetchUserProfileImageUploadUrl()
    {
        UserRequest userRequest = new UserRequest(this);
        ResponseHandler responseHandler = new ResponseHandler(this, this, ResponseFormat.UPLOAD_PROFILE_IMAGE);
        userRequest.getUploadUrlForUserProfileImage(user, responseHandler);
    }

    private void uploadImage(Media media, int responseFormat)
    {
        MediaRequest mediaRequest = new MediaRequest(this);
        // The caller's responseFormat becomes the completion code: the cover upload passes 100 and
        // the profile upload passes SUCCESS_UPLOAD_PROFILE_IMAGE, each matched by its own case in
        // onResponseSuccess.
        ResponseHandler responseHandler = new ResponseHandler(this, this, responseFormat);
        mediaRequest.uploadMediaFile(media, 0, responseHandler);
    }

    //endregion

    //region Helper Methods

    private void finishEditingProfile()
    {
        updatingProfileProcessDialog.dismiss();
        Toast.makeText(getApplicationContext(), R.string.user_edit_profile_success, Toast.LENGTH_SHORT).show();
        Intent returnIntent = new Intent();
        // The result is set before finish so the calling activity receives RESULT_OK with an empty
        // intent.
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    //endregion

    //region ResponseListener

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString)
    {
        System.out.println("RESPONSESTRING: " + responseString + "STATUSCODE: " + statusCode + "RESPONSEFORMAT: " + responseFormat);
        // The response format identifies which request answered: USER_SINGLE_BODY is the profile
        // update, UPLOAD_IMAGE_URL and UPLOAD_PROFILE_IMAGE return the upload URLs for the cover and
        // profile images, and 100 and SUCCESS_UPLOAD_PROFILE_IMAGE confirm that those uploads have
        // finished.
        switch (responseFormat)
        {
            case ResponseFormat.USER_SINGLE_BODY:
                // after changing the user's content or any images
                if(!pathToCoverImage.isEmpty())
                {
                    // The flag is set before the request starts, so the other upload's completion
                    // handler counts this one as still pending.
                    isUploadingCoverImage = true;
                    fetchUserCoverImageUploadUrl();
                }

                if(!pathToProfileImage.isEmpty())
                {
                    isUploadingProfileImage = true;
                    fetchUserProfileImageUploadUrl();
                }

                // With no new image nothing is uploaded, so editing finishes right away; otherwise
                // the last upload completion calls finishEditingProfile.
                if (pathToCoverImage.isEmpty() && pathToProfileImage.isEmpty())
                    finishEditingProfile();
                finishActivity(0);
                break;

            case ResponseFormat.UPLOAD_IMAGE_URL: // Response for media upload url post
                // The Media parsed from the reply carries the upload target; attaching the saved
                // local path tells the upload which file to send.
                Media coverImageMedia = Media.fromJson(responseString);
                coverImageMedia.setPath(pathToCoverImage);
                uploadImage(coverImageMedia,100);
                break;

            case 100: // Response for finishing uploading an image
                // Deleting the local copy and clearing the path means a later Done will not upload
                // the same cover again.
                FileHandler.deleteMediaFile(pathToCoverImage);
                pathToCoverImage = "";
                isUploadingCoverImage = false;
                // Finishes here only if the profile upload is not still running; otherwise the
                // profile completion case finishes.
                if(!isUploadingProfileImage)finishEditingProfile();
                break;

            case ResponseFormat.UPLOAD_PROFILE_IMAGE: // Response for media upload url post
                Media profileImageMedia = Media.fromJson(responseString);
                profileImageMedia.setPath(pathToProfileImage);
                uploadImage(profileImageMedia,ResponseFormat.SUCCESS_UPLOAD_PROFILE_IMAGE);
                break;

            case ResponseFormat.SUCCESS_UPLOAD_PROFILE_IMAGE: // Response for finishing uploading an image
                // The profile counterpart of the cover completion: drop the local file, clear the
                // path, and finish only if the cover upload is not pending.
                FileHandler.deleteMediaFile(pathToProfileImage);
                pathToProfileImage = "";
                isUploadingProfileImage = false;
                if(!isUploadingCoverImage)finishEditingProfile();
                break;
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString)
    {
        // Any failing request closes the progress dialog and shows this toast; the activity stays
        // open, so Done can be tapped again.
        updatingProfileProcessDialog.dismiss();
        Toast.makeText(getApplicationContext(), R.string.error_user_edit_profile, Toast.LENGTH_SHORT).show();

    }

    //endregion

    //region Callback methods

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;

        // When resultCode is not RESULT_OK, for example the user backed out of the gallery, the
        // image view and saved path stay as they were.
        switch (requestCode)
        {
            case PICK_IMAGE_REQUEST:

                if (resultCode == RESULT_OK)
                {
                    try
                    {
                        // Gets Uri from the activity (gallery)
                        final Uri imageUri = data.getData();

                        // Creates input stream from Uri
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);

                        // Decode image defined by stream -> gives bitmap
                        bitmap = BitmapFactory.decodeStream(imageStream);
                        // The stream is closed once decoding has read it; the bitmap no longer
                        // depends on it.
                        imageStream.close();

                        // Rotate bitmap
                        RotatedBitmap rotatedBitmap = new RotatedBitmap(getBaseContext(), bitmap , imageUri);
                        bitmap = rotatedBitmap.getRotatedBitmap();

                        // Set image view
                        profilePicture.setImageBitmap(bitmap);
                        profilePicture.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Save media file to memory
                        pathToProfileImage = FileHandler.saveMediaFile(this, bitmap, 0);

                    }
                    catch (IOException e)
                    {
                        // An IOException from opening or closing the stream is only printed; the
                        // path assignment is skipped, so the previous path, possibly empty, is
                        // kept.
                        e.printStackTrace();
                    }
                }
                break;

            // Same decode, rotate, display and save steps as the profile case, but for the cover
            // view and pathToCoverImage.
            case PICK_COVER_IMAGE_REQUEST:

                if (resultCode == RESULT_OK)
                {
                    try
                    {
                        // Gets Uri from the activity (gallery)
                        final Uri imageUri = data.getData();

                        // Creates input stream from Uri
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);

                        // Decode image defined by stream -> gives bitmap
                        bitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();

                        // Rotate bitmap
                        RotatedBitmap rotatedBitmap = new RotatedBitmap(getBaseContext(), bitmap , imageUri);
                        bitmap = rotatedBitmap.getRotatedBitmap();

                        // Set image view
                        coverPhoto.setImageBitmap(bitmap);
                        coverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Save media file to memory
                        pathToCoverImage = FileHandler.saveMediaFile(this, bitmap, 0);

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
    //endregion

}

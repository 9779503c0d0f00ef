/*
 * Lists the events the user attends, both future and live, in one list, and lets the user select
 * at most one of them. On upload it first asks for an upload URL for the selected event, then
 * sends the image file to it, and finishes the host activity on success. attendingEvents backs the
 * adapter, while currentPos and selectedEvent hold the selection. currentImagePath and mediaType
 * are set from outside through the two setters and are read only during the upload chain.
 */
package com.ixtaro.ixtaro.fragment.camera;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.MainActivity;
import com.ixtaro.ixtaro.adapter.ImageUploadAttendingEventsAdapter;
import com.ixtaro.ixtaro.api.client.MediaRequest;
import com.ixtaro.ixtaro.api.client.ResponseFormat;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.api.client.ResponseListener;
import com.ixtaro.ixtaro.api.client.UserRequest;
import com.ixtaro.ixtaro.fragment.BaseFragment;
import com.ixtaro.ixtaro.layout.LayoutHelper;
import com.ixtaro.ixtaro.listener.RecyclerViewListener;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.Media;
import com.ixtaro.ixtaro.values.IntentKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one attending event and upload the current image to it. Response formats
 * EVENT_ARRAY_BODY, UPLOAD_IMAGE_URL and DONT_CARE tag the event lists, the upload URL and the
 * file upload; onResponseSuccess routes on them.
 */
public class UploadImageFragment extends BaseFragment implements ResponseListener, RecyclerViewListener {


    /**
     * The event with this id is removed after each batch is appended, so it is not offered as an
     * upload target.
     */
    private static final int EXAMPLE_EVENT_ID = 708;

    private List<Event> attendingEvents;
    private String currentImagePath;
    /**
     * Passed to both the upload-URL request and the file upload; it stays 0 if setMediaType is
     * never called.
     */
    private int mediaType;
    private ProgressDialog progressDialog;

    private RecyclerView eventsRecyclerView;
    private ImageUploadAttendingEventsAdapter adapter;
    private Event selectedEvent;
    /**
     * A value of -1 means nothing is selected. It always changes together with selectedEvent.
     */
    private int currentPos = -1;

    private RelativeLayout onboardingLayout;
    private Button goToMapButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needs a context, so it is built here rather than in the constructor. It is shown when
        // the upload button is tapped and dismissed after a DONT_CARE success or a failed upload.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(getString(R.string.uploading_image));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_image_upload, container, false);
        View rootView = dataBinding.getRoot();
        setViewElements(rootView);
        // This must run before the fetches because it creates attendingEvents, which every
        // EVENT_ARRAY_BODY reply appends to.
        setupRecyclerView(rootView);
        // Both requests use EVENT_ARRAY_BODY, so both results are appended to the same list.
        // They may arrive in either order.
        fetchFutureEvents();
        fetchLiveEvents();
        return rootView;
    }


    // Methods

    private void setViewElements(View view) {
        onboardingLayout = (RelativeLayout) view.findViewById(R.id.uploadImage_onboardingLayout);
        goToMapButton = (Button) view.findViewById(R.id.uploadImage_goToMapButton);
    }

    /**
     * Called after every list reply and after the upload succeeds, so the same listener is set
     * again each time; goToMapButton must already be found by setViewElements.
     */
    private void setOnClickListeners() {
        goToMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra(IntentKeys.VIEW_MAP, "VIEW_MAP");
                startActivity(intent);
            }
        });
    }

    private void setOnboardingLayout() {
        // Runs after each batch. If the future batch arrives empty first, the layout shows; it is
        // hidden once a non-empty live batch follows.
        if (attendingEvents.size() == 0) {
            onboardingLayout.setVisibility(View.VISIBLE);
        } else {
            onboardingLayout.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView(View rootView) {
        this.eventsRecyclerView = (RecyclerView) rootView.findViewById(R.id.image_upload_recycler_view);
        this.eventsRecyclerView.setLayoutManager(LayoutHelper.getVerticalLayoutManager(getContext()));
        this.attendingEvents = new ArrayList<Event>();
        this.adapter = new ImageUploadAttendingEventsAdapter(this.getActivity(), attendingEvents, this);
        this.eventsRecyclerView.setAdapter(adapter);
        final Button uploadImageButton = (Button) rootView.findViewById(R.id.upload_image_button);

        uploadImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping upload with nothing selected does nothing and shows no message.
                if (selectedEvent != null) {
                    progressDialog.show();
                    fetchImageUploadUrl(selectedEvent);
                }

            }
        });
    }

    private void fetchImageUploadUrl(Event event) {
        MediaRequest request = new MediaRequest(getActivity());

        // UPLOAD_IMAGE_URL sends the upload-URL reply to its case, which starts the file upload.
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.UPLOAD_IMAGE_URL);
        request.getUploadUrlForLiveImage(event, getLocalUser(), this.mediaType, handler);
    }

    /**
     * The DONT_CARE reply is what finishes the activity in onResponseSuccess.
     */
    private void uploadLiveImage(Media media) {
        MediaRequest request = new MediaRequest(getActivity());
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.DONT_CARE);
        request.uploadMediaFile(media, mediaType, handler);
    }

    /**
     * Must be set before the UPLOAD_IMAGE_URL reply arrives, because its case copies this path into
     * the Media.
     */
    public void setCurrentImagePath(String currentImagePath) {
        this.currentImagePath = currentImagePath;
    }

    // Overrides

    @Override
    public void onResponseSuccess(int statusCode, int responseFormat, String responseString) {
        switch (responseFormat) {
            case ResponseFormat.EVENT_ARRAY_BODY:
                attendingEvents.addAll(Event.fromJsonAsList(responseString));
                // The example event is removed before the adapter is notified, so it is never
                // drawn.
                removeExampleEvent();
                adapter.notifyDataSetChanged();
                setOnboardingLayout();
                setOnClickListeners();
                break;

            case ResponseFormat.UPLOAD_IMAGE_URL:
                Media media = Media.fromJson(responseString);
                // Stays null if setCurrentImagePath was never called.
                media.setPath(currentImagePath);
                uploadLiveImage(media);
                break;

            case ResponseFormat.DONT_CARE:
                setOnClickListeners();
                setOnboardingLayout();
                progressDialog.dismiss();
                // Closes the host activity once the file upload succeeds.
                getActivity().finish();
                break;
            default:
                return;
        }
    }

    /**
     * The loop breaks right after remove, because continuing to iterate the list after changing it
     * would throw ConcurrentModificationException. Only the first matching event is removed.
     */
    private void removeExampleEvent() {
        for (Event event : attendingEvents) {
            if (event.getId() == EXAMPLE_EVENT_ID) {
                attendingEvents.remove(attendingEvents.indexOf(event));
                break;
            }
        }
    }

    @Override
    public void onResponseFailure(int statusCode, int responseFormat, String responseString) {
        // A failed upload URL or file upload closes the progress dialog, so the user can tap
        // upload again.
        if (responseFormat == ResponseFormat.UPLOAD_IMAGE_URL || responseFormat == ResponseFormat.DONT_CARE) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.error_upload_image, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(View view, int position) {
        // Tapping a new row moves the selection to it, and tapping the selected row again clears
        // the selection.
        if (currentPos != position) {
            if (currentPos != -1) {
                RecyclerView.ViewHolder holder = eventsRecyclerView.findViewHolderForAdapterPosition(currentPos);
                // The previously selected row may be scrolled off screen and have no holder
                if (holder != null) {
                    final View selectedStateImageView = holder.itemView.findViewById(R.id.image_upload_event_selected_state_image_view);
                    selectedStateImageView.setVisibility(View.INVISIBLE);
                }
            }
            // The position indexes attendingEvents, the same list the adapter draws from.
            selectedEvent = attendingEvents.get(position);
            this.currentPos = position;
            view.findViewById(R.id.image_upload_event_selected_state_image_view).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.image_upload_event_selected_state_image_view).setVisibility(View.INVISIBLE);
            this.selectedEvent = null;
            this.currentPos = -1;
        }
    }

    /**
     * Sub-item clicks are ignored on this screen.
     */
    @Override
    public void onSubItemClicked(View view, int position) {

    }
    //Fetch events from network
    private void fetchFutureEvents() {
        UserRequest request = new UserRequest(getActivity());
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.EVENT_ARRAY_BODY);
        request.getFutureEventsAttending(getLocalUser(), true, handler);
    }

    private void fetchLiveEvents() {
        UserRequest request = new UserRequest(getActivity());
        ResponseHandler handler = new ResponseHandler(getActivity(), this, ResponseFormat.EVENT_ARRAY_BODY);
        request.getLiveEventsAttending(getLocalUser(), true, handler);
    }


    /**
     * This must be set before upload is tapped, because both upload requests read it.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}

/*
 * Builds and shows two confirmation dialogs. The delete dialog sends a delete request only when
 * the user confirms, and the reply goes to the caller's handler. The response dialog flips the
 * participant's attending status through the given activity. Both methods show their dialog right
 * away and return nothing, so results arrive only through the handler or the activity.
 */
package com.ixtaro.ixtaro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixtaro.ixtaro.R;
import com.ixtaro.ixtaro.activity.EventActivity;
import com.ixtaro.ixtaro.api.client.EventsRequest;
import com.ixtaro.ixtaro.api.client.ResponseHandler;
import com.ixtaro.ixtaro.models.Event;
import com.ixtaro.ixtaro.models.Participant;

public class EventDialog {

    /**
     * The context and event are final because the positive button's listener uses them when it is
     * tapped.
     */
    public static void createEventDeleteDialog(final Context context, final Event event, final ResponseHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(R.string.event_dialog_delete_message);
        builder.setTitle(R.string.event_dialog_delete_title);
        builder.setPositiveButton(R.string.event_dialog_delete_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The request is built only inside the click, so nothing is sent unless the user
                // confirms.
                EventsRequest request = new EventsRequest(context);
                request.deleteEvent(event, handler);
            }
        });

        builder.setNegativeButton(R.string.event_dialog_delete_negative_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public static void createChangeEventResponseDialog(Context context, final Participant participant, final EventActivity eventActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.event_dialog_change_response_title);
        builder.setMessage(R.string.event_dialog_change_response_message);
        builder.setPositiveButton(R.string.event_dialog_change_response_positive_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The new status is the opposite of the current one: an attending participant
                // (true) is sent false, and a non-attending one is sent true.
                eventActivity.updateAttendingStatus(!participant.isAttending());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.event_dialog_change_response_negative_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}

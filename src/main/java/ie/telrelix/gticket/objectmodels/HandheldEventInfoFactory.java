/*
 * Builds handheld event records and buffers them in one process-wide queue for upload. Each record
 * is stamped with the device's handheld id, the signed-in user or the configured organisation, the
 * stored enforcement location and event, and the current time. Callers add records with enqueue
 * and later call requestUpload. When the queue holds one item, requestUpload sends the head alone;
 * otherwise it sends a snapshot of the whole queue in one batch call. The static isProcessing flag
 * lets only one upload run at a time, and each callback clears it; only a successful response
 * removes events, so failed ones wait for the next requestUpload.
 */
package ie.telrelix.gticket.objectmodels;

import android.text.TextUtils;
import android.util.Log;

import ie.telrelix.clientlib.TimeUtils;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.enums.MobileEventType;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.activity.paxcount.events.PaxCountEventAdditionalNotes;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.AppUser;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandheldEventInfoFactory {

    private static final String TAG = HandheldEventInfoFactory.class.getSimpleName();
    /**
     * Shared by every factory instance and by the upload callbacks; events stay here until the
     * server accepts them.
     */
    private static Queue<HandheldEventInfo> queue = new ConcurrentLinkedQueue<>();
    /**
     * Set when requestUpload starts a call and cleared when that call's callback runs; while it is
     * set, further requestUpload calls send nothing.
     */
    private static boolean isProcessing = false;

    /**
     * Fills the event from device and session state rather than from arguments, so the same call
     * yields different records depending on who is signed in and which enforcement location and
     * event are stored.
     */
    public HandheldEventInfo create(MobileEventDesc eventDesc, String eventDescription,
                                    HandheldEventAdditionalNotes additionalNotes) {
        HandheldEventInfo eventInfo = new HandheldEventInfo();
        eventInfo.setEventDesc(eventDesc);
        eventInfo.setEventDescId(eventDesc.getValue());
        if (!TextUtils.isEmpty(eventDescription)) {
            eventInfo.setEventDescription(eventDescription);
        }
        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        AppUser currentUser = GApplication.getCurrentUser();
        // With no signed-in user the person id is 0 and the organisation comes from configuration,
        // so an event can still be built before login.
        if (currentUser == null) {
            eventInfo.setPersonId(0L);
            eventInfo.setOrganisationId(GApplication.getConfigOrganisationID());
        } else {
            eventInfo.setPersonId(currentUser.getUserId());
            eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }
        // -1 marks an unset preference; in that case the location and event ids are left at the
        // model's defaults.
        if (PreferencesHelper.getEnforcementLocationId() != -1)
            eventInfo.setLocationId(PreferencesHelper.getEnforcementLocationId());
        if (PreferencesHelper.getEnforcementEventId() != -1)
            eventInfo.setEventId(PreferencesHelper.getEnforcementEventId());

        eventInfo.setEventDateTime(TimeUtils.getCurrentTimestamp());

        if (additionalNotes != null) {
            // A non-empty tag number is copied to the security tag with type id 1; an empty or
            // null one leaves both unset.
            if (!TextUtils.isEmpty(additionalNotes.getTagNumber())) {
                eventInfo.setSecurityTag(additionalNotes.getTagNumber());
                eventInfo.setSecurityTagTypeId(1);
            }
            // If serialising the notes fails, the error is only printed and the event is returned
            // without notes.
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return eventInfo;
    }

    /**
     * Same shape as create, but it also marks the target type as person events, takes the time
     * from the system clock and copies no security tag from the notes.
     */
    public HandheldEventInfo createPaxGateCountEvent(MobileEventDesc eventDesc, String eventDescription,
                                                     PaxCountEventAdditionalNotes additionalNotes){
        HandheldEventInfo eventInfo = new HandheldEventInfo();
        eventInfo.setEventDesc(eventDesc);
        eventInfo.setEventDescId(eventDesc.getValue());
        eventInfo.setTargetTypeId(MobileEventType.PERSON_EVENTS.getValue());
        if (!TextUtils.isEmpty(eventDescription)) {
            eventInfo.setEventDescription(eventDescription);
        }
        eventInfo.setHandheldId(PreferencesHelper.getHandheldID());
        eventInfo.setPersonId(PreferencesHelper.getUserID());
        AppUser currentUser = GApplication.getCurrentUser();
        if (currentUser == null) {
            eventInfo.setPersonId(0L);
            eventInfo.setOrganisationId(GApplication.getConfigOrganisationID());
        } else {
            eventInfo.setPersonId(currentUser.getUserId());
            eventInfo.setOrganisationId(GApplication.getCurrentUser().getOrganisationId());
        }

        int enforcementLocationId = PreferencesHelper.getEnforcementLocationId();
        int enforcementEventId = PreferencesHelper.getEnforcementEventId();
        if(enforcementLocationId != -1)
            eventInfo.setLocationId(enforcementLocationId);

        if(enforcementEventId != -1)
            eventInfo.setEventId(enforcementEventId);

        eventInfo.setEventDateTime(new Timestamp(System.currentTimeMillis()));

        if (additionalNotes != null) {
            try {
                eventInfo.setAdditionalNotes(additionalNotes.toXmlString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return eventInfo;
    }

    /**
     * The shorter overloads pass null for the parts not given, so create(desc) yields an event
     * with no description and no notes.
     */
    public HandheldEventInfo create(MobileEventDesc eventDesc, String eventDescription) {
        return create(eventDesc, eventDescription, null);
    }

    public HandheldEventInfo create(MobileEventDesc eventDesc) {
        return create(eventDesc, null, null);
    }

    /**
     * Only adds to the queue; nothing is sent until requestUpload is called.
     */
    public static void enqueue(final HandheldEventInfo eventInfo) {
        synchronized (queue) {
            try {
                queue.offer(eventInfo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void requestUpload() {
        // The emptiness check outside the lock skips locking when there is nothing to send. The
        // isProcessing check inside the lock keeps two callers from starting overlapping uploads.
        if (!queue.isEmpty()) {
            synchronized (queue) {
                if (!isProcessing) {
                    isProcessing = true;
                    // Example: with one queued event the single-event endpoint is used; with
                    // three, all three go in one batch call.
                    if (queue.size() == 1) {
                        sendSingleEvent();
                    } else {
                        sendMultipleEvents();
                    }
                }
            }
        }
    }

    /**
     * Sends the head without removing it and polls it only after a successful response, so events
     * queued meanwhile stay behind it.
     */
    private static void sendSingleEvent() {
        String handheldId = PreferencesHelper.getHandheldID();
        Call<RetrofitResponse> call = RetrofitClient.activeConnexServices().addHandheldEvent(handheldId, queue.peek());
        RetrofitHelper.enqueue(call, 1, new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        Log.i(TAG, "Uploaded a handheld event");
                        if (!queue.isEmpty()) {
                            queue.poll();
                        }
                    } else {
                        // A rejected request only logs the parsed message; the event stays at the
                        // head and is resent on the next request.
                        RetrofitError error = RetrofitHelper.parseError(response);
                        if (error != null && error.errorMessage() != null) {
                            Log.e(TAG, error.errorMessage());
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "HandheldEventInfo.addHandheldEvent() failed", ex);
                } finally {
                    // Cleared in finally so an exception while handling the response cannot leave
                    // uploads blocked.
                    isProcessing = false;
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                // A network failure leaves the event queued, so the next requestUpload retries it.
                isProcessing = false;
            }
        });
    }

    private static void sendMultipleEvents() {
        String handheldId = PreferencesHelper.getHandheldID();
        // Copies the queue as it is now; events added while the call runs are not in this batch.
        final List<HandheldEventInfo> events = new ArrayList<>(queue);
        Call<RetrofitResponse> call = RetrofitClient.activeConnexServices().addHandheldEvents(handheldId, events);
        RetrofitHelper.enqueue(call, 1, new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        Log.i(TAG, "Uploaded a handheld event");
                        if (!queue.isEmpty()) {
                            // Removes only the snapshot's events from the head; anything enqueued
                            // after the snapshot was taken stays queued.
                            for (int i = 0; i < events.size(); i++) {
                                queue.poll();
                            }
                            events.clear();
                        }
                    } else {
                        // An unsuccessful response removes nothing, so the whole batch is resent
                        // on the next request.
                        RetrofitError error = RetrofitHelper.parseError(response);
                        if (error != null && error.errorMessage() != null) {
                            Log.e(TAG, error.errorMessage());
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "HandheldEventInfo.addHandheldEvent() failed", ex);
                } finally {
                    isProcessing = false;
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                isProcessing = false;
            }
        });
    }
}

/*
 * Process-wide singleton that queues replication work (table updates, table uploads, photo upload
 * and resyncs) and hands each request to ReplicationService as an intent. A request is dispatched
 * when it is added while replicationReady is true; dispatch clears the flag, and
 * replicationComplete sets it again and sends the next queued request. The per-kind sets and
 * resyncMap suppress duplicate queued requests, and resyncMode with cancelResyncFlag lets a
 * running resync be cancelled through isResyncCancelRequested and clearResyncCancelRequest. All
 * instance state is read and written under lock.
 */
package ie.telrelix.gticket.replication;

import android.content.Intent;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.services.ReplicationService;
import ie.telrelix.replication.client.IReplicationControl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplicationManager implements IReplicationControl
{
    private final static Logger logger = LoggerFactory.getLogger(ReplicationManager.class);
    // Synchronised Singleton pattern
    // Double-checked locking ensures init is only done once
    private static volatile ReplicationManager sInstance = null;
    /**
     * Guards only the first creation of the singleton; instance state uses the separate lock
     * field.
     */
    private static Object sLock = new Object();
    private boolean replicationReady;
    private boolean photoUploadComplete;
    private boolean cancelResyncFlag = false;
    /**
     * Sync mode of the resync last dispatched, or empty when none is running; replicationComplete
     * resets it.
     */
    private String resyncMode = "";

    private Queue<ReplicationRequest> requestQueue;
    /**
     * These sets hold names with a request still waiting in the queue; a name is removed when its
     * request is dispatched, so the same table can be queued again while its earlier request runs.
     */
    private Set<String> updateTables;
    private Set<String> uploadTables;
    private Set<String> uploadPhotos;
    /**
     * Maps a sync mode to its queued, not yet started resync request, or to null once that request
     * has been dispatched or cancelled.
     */
    private HashMap<String,ReplicationRequest> resyncMap;

    public static ReplicationManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (sLock)
            {
                // Check again in case of race condition
                if (sInstance == null)
                {
                    sInstance = new ReplicationManager();
                }
            }
        }
        return sInstance;
    }

    private Object lock = new Object();

    private ReplicationManager() {
        replicationReady = true;
        photoUploadComplete = true;
        requestQueue = new ConcurrentLinkedQueue<>();
        updateTables = new HashSet<>();
        uploadTables = new HashSet<>();
        uploadPhotos = new HashSet<>();
        resyncMap = new HashMap<>();
    }

    /**
     * Callers hold lock.
     */
    private void sendNextRequest() {
        if( !requestQueue.isEmpty()) {
            ReplicationRequest nextRequest = requestQueue.remove();

            switch(nextRequest.action) {
                case "ie.telrelix.acstaffing.action.UPLOAD_TABLE" : {
                    Intent intent = new Intent(GApplication.getContext(), ReplicationService.class);
                    intent.setAction("ie.telrelix.acstaffing.action.UPLOAD_TABLE");
                    intent.putExtra("tablename", nextRequest.tableName);
                    uploadTables.remove(nextRequest.tableName);
                    GApplication.getContext().startService(intent);
                    break;
                }

                case "ie.telrelix.acstaffing.action.UPDATE_TABLE" : {
                    Intent intent = new Intent(GApplication.getContext(), ReplicationService.class);
                    intent.setAction("ie.telrelix.acstaffing.action.UPDATE_TABLE");
                    intent.putExtra("tablename", nextRequest.tableName);
                    updateTables.remove(nextRequest.tableName);
                    GApplication.getContext().startService(intent);
                    break;
                }

                case "ie.telrelix.acstaffing.action.UPLOAD_PHOTOS" : {
                    // Stays false until setPhotoUploadComplete(true) is called, and while false it
                    // drives the resend in the empty-queue branch below.
                    photoUploadComplete = false;
                    Intent intent = new Intent(GApplication.getContext(), ReplicationService.class);
                    intent.setAction("ie.telrelix.acstaffing.action.UPLOAD_PHOTOS");
                    uploadPhotos.remove(nextRequest.tableName);
                    GApplication.getContext().startService(intent);
                    break;
                }

                case "ie.telrelix.acstaffing.action.SYNCHRONIZE" : {
                    // The mode is mapped to null so that cancelResync treats it as already started
                    // and raises the flag instead.
                    resyncMap.put(nextRequest.tableName, null);
                    resyncMode = nextRequest.tableName;
                    Intent intent = new Intent(GApplication.getContext(), ReplicationService.class);
                    intent.setAction("ie.telrelix.acstaffing.action.SYNCHRONIZE");
                    intent.putExtra("SYNCMODE", nextRequest.tableName);
                    intent.putExtra("FILTERID", nextRequest.filterId);
                    GApplication.getContext().startService(intent);
                    break;
                }

                default :
                    break;
            }
            // The caller already holds lock, so this nested block just re-enters it.
            synchronized(lock) {
                replicationReady = false;
            }
        }
        else
        {
            // With an empty queue, a photo upload not yet marked complete through
            // setPhotoUploadComplete is sent again; replicationReady stays true in this case.
            if (!photoUploadComplete) {
                // Check if there are any photo still to be uploaded (retrying if error)
                Intent intent = new Intent(GApplication.getContext(), ReplicationService.class);
                intent.setAction("ie.telrelix.acstaffing.action.UPLOAD_PHOTOS");
                GApplication.getContext().startService(intent);
            }
        }
    }

    public void requestUpdate(String tableName) {
        synchronized(lock) {
            // A table already waiting is not queued twice, but a dispatch is still attempted; for
            // example, requestUpdate("A") twice while busy leaves one queued A.
            if( !updateTables.contains(tableName)) {
                updateTables.add(tableName);

                ReplicationRequest rr = new ReplicationRequest();
                rr.action = "ie.telrelix.acstaffing.action.UPDATE_TABLE";
                rr.tableName = tableName;
                requestQueue.add(rr);
            }

            if( replicationReady ) {
                sendNextRequest();
            }
        }
    }

    public void requestResync(String syncMode, long filterId) {
        synchronized(lock) {
            // Only one queued resync per mode; a mode already started maps to null and can be
            // queued again.
            if( resyncMap.get(syncMode) == null) {
                ReplicationRequest rr = new ReplicationRequest();
                rr.action = "ie.telrelix.acstaffing.action.SYNCHRONIZE";
                rr.tableName = syncMode;
                rr.filterId = filterId;
                requestQueue.add(rr);
                resyncMap.put(syncMode, rr);
            }

            if( replicationReady ) {
                sendNextRequest();
            }
        }
    }

    public void cancelResync(String syncMode ) {
        synchronized( lock ) {
            // A queued resync is simply dropped, and since ReplicationRequest does not override
            // equals, remove takes out exactly that object. A match against the running resync,
            // compared without case, only raises the flag that isResyncCancelRequested then
            // reports for that mode.
            ReplicationRequest rr = resyncMap.get( syncMode );
            if( rr != null ) {
                // Resync not started. Just cancel it.
                requestQueue.remove( rr );
                resyncMap.put( syncMode, null);
            } else if( resyncMode.equalsIgnoreCase( syncMode)) {
                // Resync already started. Request cancel.
                cancelResyncFlag = true;
            }
        }
    }

    @Override
    public boolean isResyncCancelRequested(String syncMode) {
        synchronized( lock ) {
            return( cancelResyncFlag
                    && syncMode.equalsIgnoreCase( resyncMode));
        }
    }

    @Override
    public void clearResyncCancelRequest(String syncMode) {
        synchronized( lock ) {
            if( syncMode.equalsIgnoreCase( resyncMode ))
            {
                // Only the running mode can clear the flag; a call for any other mode leaves it
                // set.
                cancelResyncFlag = false;
            }

        }
    }

    public void requestUpload(String tableName) {
        synchronized(lock) {
            if( !uploadTables.contains(tableName)) {
                ReplicationRequest rr = new ReplicationRequest();
                rr.action = "ie.telrelix.acstaffing.action.UPLOAD_TABLE";
                rr.tableName = tableName;
                requestQueue.add(rr);
                uploadTables.add(tableName);
            }

            if( replicationReady ) {
                sendNextRequest();
            }
        }
    }

    public void requestPhotoUpload() {
        synchronized(lock) {
            // A single fixed key means at most one photo upload request waits in the queue.
            if( !uploadPhotos.contains("UploadPhotos")) {
                ReplicationRequest rr = new ReplicationRequest();
                rr.action = "ie.telrelix.acstaffing.action.UPLOAD_PHOTOS";
                rr.tableName = "UploadPhotos";
                requestQueue.add(rr);
                uploadPhotos.add("UploadPhotos");
            }

            if( replicationReady ) {
                sendNextRequest();
            }
        }
    }

    public void setPhotoUploadComplete(boolean value ){
        synchronized(lock) {
            photoUploadComplete = value;
        }
    }

    public void addFileForUpload(String fileName, String localPath) throws Exception{
        // Works on a newly constructed ReplicationService object and touches no manager state, so
        // no lock is taken.
        ReplicationService repl = new ReplicationService();
        repl.addFileForUpload(fileName, localPath);
    }

    public void replicationComplete(String tableName) {
        synchronized(lock) {
            // Marks ready, clears resyncMode so later cancels for this mode stop raising the flag,
            // and sends the next request under the same lock.
            replicationReady = true;
            resyncMode = "";
            sendNextRequest();
        }
    }

    private class ReplicationRequest {
        public String action;
        /**
         * Holds the table name, the sync mode for SYNCHRONIZE, or "UploadPhotos" for photo
         * requests.
         */
        public String tableName;
        /**
         * Used only by SYNCHRONIZE, where it is sent as the FILTERID extra.
         */
        public long filterId;
    }
}

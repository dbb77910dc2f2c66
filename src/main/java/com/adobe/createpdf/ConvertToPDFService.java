package com.adobe.createpdf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import java.io.File;

/**
 * The Convert To PDF Service runs the conversion of a queued document to PDF and keeps its
 * notification up to date.
 *
 *
 */
public class ConvertToPDFService extends Service {
    
    /**
     * Completion icons by platform level: at or below the first limit, the ic_notif pair; below
     * the second, the ic_status pair; otherwise the xoom pair.
     */
    private static int iconSdkLimit = Build.VERSION_CODES.FROYO;
    private static int statusSdkLimit = Build.VERSION_CODES.HONEYCOMB;
    private Notification notification;

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any IllegalStateException while queuing clears every notification and stops the service,
        // which is then not restarted.
        try{
            QueuedDocument document = ConversionManager.getInstance().getCurrentDocument();

            // ConversionTask works on a clone of the document; the ConversionManager keeps the original.

            ConversionTask task = new ConversionTask(this);

            QueuedDocument document2 = null;

            try {
                // The task receives the clone, while the status change and observer notice below
                // apply to the original.
                document2 = (QueuedDocument) document.clone();
            } catch (CloneNotSupportedException e) {

            }

            // Register the document and the task with the ConversionManager
            ConversionManager.getInstance().addQueued(document);
            // The task is registered before it is executed, so the manager knows about it while it
            // runs.
            ConversionManager.getInstance().addActiveTask(task);

            // Indicate our intent to queue the document
            document.setStatus(ConversionStatus.QUEUED);

            // Notify any registered observers that the document changed.
            ConversionManager.getInstance().notifyDocumentChanged(document);


            // Start the conversion on the clone.
            task.execute(document2);

            // Clear any old notifications (e.g., finished downloads).
            ((NotificationManager)CreatePDFApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

            // The field must be set before postNotification, which fills in and posts this object.
            notification = new Notification(android.R.drawable.ic_popup_sync, null, System.currentTimeMillis());

            // Also set the "Ongoing" and "No Clear" flags.
            notification.flags |= (Notification.FLAG_ONGOING_EVENT|Notification.FLAG_NO_CLEAR);

            // Set the default notification text and intent. We'll likely update the text message later.
            postNotification(document, createViewIntent(document));

            // Stay in the foreground so the ongoing notification remains shown.
            startForeground(FileUtils.encodeWithFlag(document.getId(), true), notification);

            // If the process is killed, the system may recreate the service; the intent is not
            // read here, so a redelivered null intent is not used.
            return START_STICKY;

        } catch(IllegalStateException e) {

            // Cancel all notifications

            NotificationManager notificationMan = (NotificationManager)CreatePDFApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

            notificationMan.cancelAll();

            // Stop the service immediately
            stopSelf();

            return START_NOT_STICKY;
        }

    }

    /**
     * In-progress states post under the flag-true id, the same one passed to startForeground and
     * cancelled by handleFinished. Final states use the flag-false id, so they outlive that
     * cancel.
     */
    final void postNotification(QueuedDocument document, PendingIntent intent) {

        //parameterize the remove notification flag
        boolean removeNotification = false;

        NotificationManager notificationMan = (NotificationManager) CreatePDFApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //set the text and the flag depending on the status
        if(document.getStatus() == ConversionStatus.SUCCEEDED){
            //set the notification to completed
            notification.setLatestEventInfo(
                    CreatePDFApplication.getAppContext(), document.getFileName(),
                    document.getDateString() + ' ' + document.getSizeString(), intent);

            removeNotification = false;

        }else if(document.getStatus() == ConversionStatus.FAILED){
            //set the notification to failed
            notification.setLatestEventInfo(
                    CreatePDFApplication.getAppContext(),
                    document.getFileName(),
                    CreatePDFApplication.getLocalizedString(FileUtils.getStatusMessageId(document.getStatus())),
                    intent);

            removeNotification = false;

        }else{
            //set the notification to in progress
            notification.setLatestEventInfo(
                    CreatePDFApplication.getAppContext(), document.getFileName(),
                    CreatePDFApplication.getLocalizedString(FileUtils.getStatusMessageId(document.getStatus())),
                    intent);

            // Reusing the foreground id makes each progress update replace the ongoing
            // notification.
            removeNotification = true;

        }

        //post the notification under an id derived from the document and the flag
        notificationMan.notify(FileUtils.encodeWithFlag(document.getId(), removeNotification), notification);

    }

    static PendingIntent createViewIntent(QueuedDocument document) {

        // Now create the onClick intent that opens the app for the queued document
        Intent viewIntent = new Intent(CreatePDFApplication.getAppContext(), CreatePDF.class);
        viewIntent.setAction(Intent.ACTION_VIEW);

        // Bundle the document ID
        viewIntent.putExtra("docID", document.getId());

        viewIntent.setType(CreatePDFApplication.getAppContext().getPackageName());

        // Intents that differ only in their extras match, so each document has its own request
        // code, or every notification would open the first document's row.
        return PendingIntent.getActivity(CreatePDFApplication.getAppContext(), (int) document.getId(), viewIntent, 0);
    }

    /**
     * Handle behavior when the task finishes, for all document types
     * @param document The document that was just converted
     */
    public final void handleFinished(QueuedDocument document){

        //if we get here, the task has finished, so remove the ongoing notification
        NotificationManager notificationMan = (NotificationManager) CreatePDFApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        //cancel the notification
        notificationMan.cancel(FileUtils.encodeWithFlag(document.getId(), true));

        // If the conversion succeeded or failed, notify the user.
        if (document.getStatus() == ConversionStatus.SUCCEEDED || document.getStatus() == ConversionStatus.FAILED)
        {
            // The ongoing notification was cancelled above; the final one gets a new object
            // without the ongoing and no-clear flags.
            int iconId;

            if (Build.VERSION.SDK_INT <= iconSdkLimit) {
                iconId = (document.getStatus() == ConversionStatus.SUCCEEDED) ? R.drawable.ic_notif : R.drawable.ic_notif_error;
            } else if (Build.VERSION.SDK_INT < statusSdkLimit) {
                iconId = (document.getStatus() == ConversionStatus.SUCCEEDED) ? R.drawable.ic_status_success : R.drawable.ic_status_error;
            } else {
                iconId = (document.getStatus() == ConversionStatus.SUCCEEDED) ? R.drawable.xoom_status_white : R.drawable.xoom_status_white_alert;
            }

            notification = new Notification(iconId, null, System.currentTimeMillis());

            PendingIntent notifIntent = createViewIntent(document);

            //let the notification be dismissed when the user clicks it
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // On success the click target is Adobe Reader if installed, otherwise any default PDF
            // viewer, and if neither exists it is the app view intent set above.
            if (document.getStatus() == ConversionStatus.SUCCEEDED) {

                //component name of Adobe Reader
                ComponentName compName = new ComponentName("com.adobe.reader", "com.adobe.reader.AdobeReader");
                ActivityInfo actInfo = null;

                //try to find the adobe reader if it is installed
                try {
                    // Thrown as NameNotFoundException when the Reader activity is not installed.
                    actInfo = CreatePDFApplication.getAppContext().getPackageManager().getActivityInfo(compName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    actInfo = null;
                }

                // If AdobeReader exists, use it
                if (actInfo != null) {
                    //The reader exists. Send a message to it.
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.putExtra("id", document.getId());
                    launchIntent.setDataAndType(Uri.fromFile(new File(document.getDestinationPath())), "application/pdf");
                    ComponentName cn = new ComponentName("com.adobe.reader", "com.adobe.reader.AdobeReader");
                    launchIntent.setComponent(cn);
                    notifIntent = PendingIntent.getActivity(CreatePDFApplication.getAppContext(), 0, launchIntent, 0);
                    //the reader doesn't exist. filter out apps if they can't show a pdf
                } else {
                    Intent intl = new Intent(Intent.ACTION_VIEW);
                    ResolveInfo ri = null;
                    PackageManager packageManager = CreatePDFApplication.getAppContext().getPackageManager();

                    intl.setDataAndType(Uri.fromFile(new File(document.getDestinationPath())), "application/pdf");
                    // MATCH_DEFAULT_ONLY keeps only activities that accept an implicit start. A
                    // null result leaves the app view intent in place.
                    ri = packageManager.resolveActivity(intl, PackageManager.MATCH_DEFAULT_ONLY);

                    if( ri != null)
                    {
                        notifIntent = PendingIntent.getActivity(CreatePDFApplication.getAppContext(), 0, intl, 0);
                    }
                }
            }

            // postNotification sets the text and the notification id for the final status
            postNotification(document, notifIntent);
        }

        // Stop the service
        stopSelf();
    }

    @Override
    public void onDestroy() {

        // Passing false leaves the notification posted; handleFinished removes the ongoing one
        // itself.
        stopForeground(false);

    }

}

package ie.telrelix.clientlib.services;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceHelper {


    /**
     * Returns true when any running service's class name contains serviceName, so a short
     * or partial class name can also match.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        System.out.println("Currently running services\n====================");

        // Integer.MAX_VALUE asks for every running service, not a capped list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

           System.out.println(service.service.getClassName());

           if (service.service.getClassName().contains(serviceName)) {
               return true;
           }
        }

        return false;
    }


}

/*
 * Turns an implicit service intent into an explicit one, so it can be used where the platform
 * requires a named component.
 */
package ie.telrelix.clientlib.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

/**
 * Intent helpers; the private constructor blocks instances.
 */
public class IntentHelper {

    /**
     * Services must be started with explicit intents. This looks up the services that answer the
     * implicit intent and returns a copy aimed at the one that does; null when none or more than
     * one answer.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);

        // Both no match and several matches give null, so the caller must handle null before
        // binding or starting.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        ServiceInfo serviceInfo = resolveInfo.get(0).serviceInfo;
        // The copy keeps the action, data and extras, and the caller's intent is left without a
        // component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
        return explicitIntent;
    }

    private IntentHelper() {}
}

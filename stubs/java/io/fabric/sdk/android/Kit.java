package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit, which no registry serves: the type of the services handed to
 * {@link Fabric#with}. Crashlytics is the only kit the app uses.
 */
public abstract class Kit {
}

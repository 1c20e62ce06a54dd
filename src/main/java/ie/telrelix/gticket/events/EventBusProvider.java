package ie.telrelix.gticket.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * EventBusProvider provides a shared instance of the Otto EventBus to use throughout the app. If you need multiple
 * instances you can create them without using this class.
 */
public class EventBusProvider {
    private static final Bus BUS = new Bus();
    /**
     * Bus with no thread restriction, so posts and subscriptions may come from background threads;
     * the default bus above enforces the main thread.
     */
    private static final Bus REST_BUS = new Bus(ThreadEnforcer.ANY);

    private EventBusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
    public static Bus getRestfulBus() {
        return REST_BUS;
    }
}

package ie.telrelix.clientlib.enums;

/**
 * Names the kind of network connection, with `UNKNOWN` and `NO_NETWORK` as separate states, and
 * gives each a short display label.
 */
public enum NetworkType {

    WIFI,
    PHONE_2G,
    PHONE_3G,
    PHONE_4G,
    UNKNOWN,
    NO_NETWORK;

    @Override
    public String toString() {
        String s;

        // Every constant has a case here, so the default branch only runs if a constant is added
        // without one. `UNKNOWN` displays as "???", not as its name.
        switch (this) {
            case WIFI:
                s = "Wi-Fi";
                break;
            case PHONE_2G:
                s = "2G";
                break;
            case PHONE_3G:
                s = "3G";
                break;
            case PHONE_4G:
                s = "4G";
                break;
            case UNKNOWN:
                s = "???";
                break;
            case NO_NETWORK:
                s = "NO NETWORK";
                break;
            default:
                s = super.toString();
        }

        return s;
    }
}

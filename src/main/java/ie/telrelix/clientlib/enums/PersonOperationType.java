/*
 * Pairs each person-check operation with a fixed integer code (1 or 2), which `getValue` returns.
 */
package ie.telrelix.clientlib.enums;

public enum PersonOperationType {

    CHECK_PERSON(1),
    CHECK_VEHICLE(2);

    private int value;

    public int getValue() {
        return value;
    }

    PersonOperationType(int value) {
        this.value = value;
    }
}

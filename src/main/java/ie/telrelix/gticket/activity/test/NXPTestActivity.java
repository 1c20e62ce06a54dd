/*
 * Declares NXPTestActivity as an empty class with no fields or methods.
 */
package ie.telrelix.gticket.activity.test;

public class NXPTestActivity {
}

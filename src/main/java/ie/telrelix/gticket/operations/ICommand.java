/*
 * A single-method command: execute takes no arguments and returns nothing.
 */
package ie.telrelix.gticket.operations;

public interface ICommand {
    void execute();
}

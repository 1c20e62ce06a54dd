/*
 * Read-only holder of an integer id and a name, exposed only through getters.
 */
package ie.telrelix.gticket.services.webapi.models;

public class GitHubRepo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

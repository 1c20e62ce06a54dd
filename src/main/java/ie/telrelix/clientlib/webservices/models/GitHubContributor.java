package ie.telrelix.clientlib.webservices.models;

/**
 * Holds one entry of the contributors list; Gson fills these public fields by name.
 */
public class GitHubContributor {
        public int contributions;
        public String login;
}

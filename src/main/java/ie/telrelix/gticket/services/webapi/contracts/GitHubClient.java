package ie.telrelix.gticket.services.webapi.contracts;

/**
 * Retrofit contract for the GitHub API, built by RetrofitClient on https://api.github.com. No call
 * is made through it, so it declares no endpoints.
 */
public interface GitHubClient {
}

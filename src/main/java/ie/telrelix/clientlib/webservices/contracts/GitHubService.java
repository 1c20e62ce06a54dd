/*
 * Retrofit contract that fetches a repository's contributor list. The owner and repo arguments
 * fill the URL path, and the returned Call must be executed or enqueued to send the request.
 */
package ie.telrelix.clientlib.webservices.contracts;

import ie.telrelix.clientlib.webservices.models.GitHubContributor;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GitHubService {
    @GET("/repos/{owner}/{repo}/contributors")
    Call<List<GitHubContributor>> contributors(
            @Path("owner") String owner,
            @Path("repo") String repo);
}

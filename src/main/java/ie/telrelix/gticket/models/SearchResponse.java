/*
 * Holds one page of search results as read from JSON with Gson.
 */
package ie.telrelix.gticket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("completed_in")
    public double completedIn;

    @SerializedName("max_id")
    public long maxId;

    @SerializedName("max_id_str")
    public String maxIdStr;

    @SerializedName("next_page")
    public String nextPage;

    public int page;

    @SerializedName("refresh_url")
    public String refreshUrl;

    @SerializedName("results_per_page")
    public int resultsPerPage;

    @SerializedName("since_id")
    public long sinceId;

    @SerializedName("since_id_str")
    public String sinceIdStr;

    public String query;
    public List<SearchResult> results;

}

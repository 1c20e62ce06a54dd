package ie.telrelix.gticket.models;

/**
 * One entry of a SearchResponse's results list.
 */
public class SearchResult {

}

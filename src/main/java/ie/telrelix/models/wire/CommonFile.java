package ie.telrelix.models.wire;

import com.google.gson.annotations.SerializedName;

/**
 * Wire model for a file entry; fields are filled from the JSON keys "name", "size" and "url" by
 * Gson.
 */
public class CommonFile {
	/**
	 * original name of the file.
	 */
    @SerializedName("name")
	private String fileName;
    
	/**
	 * original size of the file.
	 */
    @SerializedName("size")
    private long fileSize;
    
	/**
	 * url of the file at the source.
	 */
    @SerializedName("url")
    private String remoteUrl;
}

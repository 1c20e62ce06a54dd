package ie.telrelix.gticket.data;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import ie.telrelix.gticket.application.GApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseImageDownloader extends BaseImageDownloader {
    public static final String SCHEMA_DB = "db";
    public static final String URI_PREFIX = SCHEMA_DB + "://";
    public static final String URI_PERSON_PHOTOS = "db://personphotos/";

    public DatabaseImageDownloader(Context context){
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        InputStream result = null;
        if (imageUri.startsWith(URI_PREFIX)) {
            String s = imageUri.substring(URI_PREFIX.length());
            try {
                // the person id follows the first '/' after the prefix
                long id = Long.valueOf(s.substring(s.indexOf('/')+1));
                byte[] data = GApplication.getDataSource().getPersonPhoto(id);
                // The photo bytes are wrapped straight into a stream. A non-numeric id or a failed
                // lookup is printed, and null is returned.
                return new ByteArrayInputStream(data);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            return super.getStreamFromOtherSource(imageUri, extra);
        }
        return result;
    }
}

/*
 * Fetches text from the URL passed as the first execute argument on a background thread, then on
 * the UI thread stores it in the printer folder under the CPCL file name from PreferencesHelper. A
 * failed request leaves the result as the empty string, and an empty result skips the write, so a
 * file saved earlier is kept.
 */
package ie.telrelix.gticket.printer;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.network.CommonHttpClient;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.io.IOException;

public class DownloadCpclPrinterFileTask extends AsyncTask<String, Void, String> {

    private HttpClient client;
    private Context context;

    public DownloadCpclPrinterFileTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {

        String content = "";

        client = CommonHttpClient.getInstance();
        try {
            HttpGet get = new HttpGet(params[0]);
            HttpParams connectionParams = new BasicHttpParams();
            int timeoutConnection = 30000;
            // Only the socket read timeout is set, to 30000 ms (30 s); no separate connect timeout
            // is set here.
            HttpConnectionParams.setSoTimeout(connectionParams, timeoutConnection);
            get.setParams(connectionParams);
            ResponseHandler<String> handler = new BasicResponseHandler();
            // BasicResponseHandler returns the body as a string and throws an IOException subclass
            // for status codes of 300 and above, which the catch below turns into an empty result.
            content = client.execute(get, handler);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (TextUtils.isEmpty(s) == false) {
            try {
                // The folder is created or opened first so that saveText has a place to write.
                FileHelper.createOrOpenFolder(PreferencesHelper.getStorageCardFolderPrinter());
                FileHelper.saveText(PreferencesHelper.getStorageCardFolderPrinter(),
                        PreferencesHelper.getPrinterCpclFileName(), s);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

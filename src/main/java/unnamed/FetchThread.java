/*
 * Background request for BaseRequestActivity that asks the server for a page URL. It sends a POST
 * with postParams or a GET on the built URL. A valid http or https reply is stored in pageContent,
 * and message 0 is posted to loadHandler and visibilityHandler. Any other outcome, including an
 * exception, posts 1 so the fail view appears.
 */
package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class FetchThread extends Thread {
    final BaseRequestActivity fragment;

    FetchThread(BaseRequestActivity owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        try {
            String result = "";
            if (fragment.usePost) {
                HttpClient client = new DefaultHttpClient();
                // buildUrl must run before postParams is read, because in POST mode it refills
                // that list.
                HttpPost post = new HttpPost(fragment.buildUrl());
                if (fragment.postParams != null) {
                    HttpEntity httpEntity = new UrlEncodedFormEntity(fragment.postParams);
                    post.setEntity(httpEntity);
                }
                HttpResponse response = client.execute(post);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    result = EntityUtils.toString(response.getEntity());
                }
            } else {
                int bytesRead;
                // A single read of at most 0x800 (2048) chars is taken as the whole reply. An
                // empty stream gives -1, so substring throws and message 1 is sent.
                char[] buffer = new char[0x800];
                URLConnection uc = fragment.toUrl().openConnection();
                InputStream input = uc.getInputStream();
                try {
                    bytesRead = new InputStreamReader(input).read(buffer);
                } finally {
                    input.close();
                }
                result = new String(buffer);
                result = result.substring(0, bytesRead).trim();
            }
            if (result.length() > 5 && isWebUrl(result)) {
                fragment.pageContent = result;
                fragment.loadHandler.sendEmptyMessage(0);
                fragment.visibilityHandler.sendEmptyMessage(0);
            } else {
                fragment.visibilityHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            fragment.visibilityHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Uri.parse does no validation, so only the scheme text before the first colon is compared,
     * ignoring case.
     */
    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}

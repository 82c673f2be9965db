/*
 * Sends form parameters to a URL by POST or GET and parses the reply body into a JSONObject. The
 * response stream, the raw text and the parsed object are static fields shared by every instance,
 * and each call resets the text and the object before filling them again. Network exceptions are
 * printed, while read and parse failures are logged and make the method return null instead of
 * throwing.
 */
package np.com.softwel.rwssfdb_randr;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser
{

    static InputStream responseStream = null;
    static JSONObject jObj = null;
    static String json = "";

    // constructor
    public JSONParser()
    {

    }

    // function get json from url
    // by making HTTP POST or GET method
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
    {

        // Making HTTP request
        try
        {

            // check for request method
            if (method.equals("POST"))
            {
                // request method is POST
                // defaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                // POST sends the parameters as a UTF-8 form-encoded body.
                httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

            }
            else if (method.equals("GET"))
            {
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // GET URL-encodes the parameters and appends them after "?"; params a=1 and b=2
                // make the URL end in "?a=1&b=2".
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Reset first, so a failed read leaves no earlier call's text to parse.
        json = "";
        // Lines are read through an 8-character buffer and joined with "\n".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                responseStream, "utf-8"), 8))
        {
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                builder.append(line + "\n");
            }

            // Text before the first "{" is dropped. With no brace, indexOf gives -1, substring
            // throws, the catch logs it and json stays empty.
            int index = builder.indexOf("{");

            json = builder.toString().substring(index);
        }
        catch (Exception e)
        {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

        // try parse the string to a JSON object
        try
        {
            // Cleared first so a parse failure returns null rather than an earlier call's object.
            jObj = null;
            jObj = new JSONObject(json);
        }
        catch (JSONException e)
        {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        // return JSON object
        return jObj;

    }
}

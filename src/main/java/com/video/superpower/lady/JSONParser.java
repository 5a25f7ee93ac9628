/*
 * One-shot HTTP helper. makeHttpRequest URL-encodes each name and value as UTF-8 and joins them
 * with &. It appends them to the URL or writes them as the body, then reads the whole reply and
 * parses it as one JSON object. Any failure, network or parse, is logged and becomes null.
 */
package com.video.superpower.lady;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Asks the content server for a JSON answer: GET sends the params as a query string, POST as a
 * form body.
 */
public class JSONParser {

    /**
     * Returns the parsed answer, or null when there is no answer or it is not JSON.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair param : params) {
                // For example, [("link","a b")] gives link=a+b; an empty list gives an empty
                // query, so GET leaves the URL unchanged.
                if (query.length() > 0)
                    query.append('&');
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            if (method.equals("GET") && query.length() > 0)
                url += "?" + query;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any method other than POST sends no body and goes out as the connection's default
            // GET.
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream output = connection.getOutputStream();
                output.write(query.toString().getBytes("UTF-8"));
                output.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder answer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                answer.append(line).append('\n');
            }
            reader.close();
            // Lines are rejoined with newlines, which JSON allows between tokens.
            return new JSONObject(answer.toString());
        } catch (Exception e) {
            Log.d("xx", "no JSON from " + url + ": " + e);
            return null;
        }
    }
}

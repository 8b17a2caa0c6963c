/*
 * Fetches a list of frame file names from Global.serviceUrl and saves the bytes of a tapped frame
 * into Global.folderPath. requestFrames posts the app package, and showFrames fills the names list
 * behind the ListView. A tap passes the name in that row to download, which fetches Global.baseUrl
 * + Global.folder + name and hands the bytes to save. Every request is tagged with the activity,
 * so onDestroy can cancel them all before stopping the queue. Failures show through showMessage as
 * a visible label and a toast.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.NetworkChecker;

/**
 * Lists the frames offered by the frames service and downloads a tapped one into
 * Global.folderPath.
 */
public class GetFramesActivity extends AppCompatActivity {

    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView messageView;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_frames);

        messageView = (TextView) findViewById(R.id.get_frames_message);
        ListView listView = (ListView) findViewById(R.id.get_frames_list);
        // The adapter wraps the names list itself, so showFrames edits names and then only has to
        // notify it.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                download(names.get(position));
            }
        });

        // Built from the application context, so the queue keeps no reference to this activity.
        queue = Volley.newRequestQueue(getApplicationContext());
        requestFrames();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag keeps pending responses from reaching the listeners after the views
        // are gone; stop then ends the queue's threads.
        queue.cancelAll(this);
        queue.stop();
        super.onDestroy();
    }

    private void requestFrames() {
        // With no connection or no service URL, no request is sent, and the user sees the same
        // message as for a network error.
        if (!new NetworkChecker(this).isConnected() || Global.serviceUrl == null) {
            showMessage("Frames service can't be reached");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, Global.serviceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showFrames(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showMessage("Frames service can't be reached");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley sends these as form fields in the POST body.
                params.put("app_package", getPackageName());
                return params;
            }
        };
        // Caching is off, so every opening of the screen asks the service again.
        request.setShouldCache(false);
        request.setTag(this);
        queue.add(request);
    }

    private void showFrames(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing "success" counts as 0, so the list is shown only when the value is 1.
            if (json.optInt("success") != 1) {
                showMessage("Frames service can't be reached");
                return;
            }
            // A missing "frames" array throws JSONException, which is caught below and shows the
            // same message.
            JSONArray frames = json.getJSONArray("frames");
            // The list is cleared only after the success check, so a failed response leaves the
            // previous names on screen.
            names.clear();
            for (int i = 0; i < frames.length(); i++) {
                names.add(frames.getString(i));
            }
            adapter.notifyDataSetChanged();
            if (names.isEmpty()) {
                showMessage("No frames to download");
            } else {
                messageView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            showMessage("Frames service can't be reached");
        }
    }

    private void download(final String name) {
        // The parts are joined with no separator: base "h/", folder "f/" and name "a.png" give
        // "h/f/a.png".
        BytesRequest request = new BytesRequest(Global.baseUrl + Global.folder + name,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] data) {
                        save(name, data);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GetFramesActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
        request.setShouldCache(false);
        request.setTag(this);
        queue.add(request);
    }

    private void save(String name, byte[] data) {
        File folder = new File(Global.folderPath);
        // The result of mkdirs is not checked. If the folder can't be made, opening the stream
        // throws, and the IOException branch reports it.
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            // A file with the same name is overwritten.
            out = new FileOutputStream(new File(folder, name));
            out.write(data);
            Toast.makeText(this, "Frame saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the frame", Toast.LENGTH_SHORT).show();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A GET whose response is the raw body bytes.
     */
    private static class BytesRequest extends Request<byte[]> {

        private final Response.Listener<byte[]> listener;

        BytesRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.listener = listener;
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // The body bytes are returned unchanged; parseCacheHeaders still builds a cache entry
            // even though these requests have caching turned off.
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            // Volley delivers on the main thread by default, so save can show its toasts directly.
            listener.onResponse(response);
        }
    }
}

/*
 * Shows an exit prompt. Yes finishes the screen, No starts SplashActivity, and the back key does
 * nothing, so one of the two must be chosen. A three-column grid lists other apps. When a network
 * is available, onCreate has Volley fetch a JSON list, the response handler turns each entry into
 * an IdeaItem in moreApps, and setUpAdapter binds that list. Tapping a cell opens the store
 * details page for that item's package name.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.GridSpacingDecoration;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.NetworkUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.adapter.MoreAppsAdapter;
import com.syveza.eyelashes_makeup.photo_editor.Idea.IdeaItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitMoreApp extends AppCompatActivity implements View.OnClickListener , MoreAppsAdapter.MoreAppsClickListener{
    public MoreAppsAdapter adapter;
    TextView yesButton, noButton;
    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * Filled by the response handler and read by onItemClick, so adapter positions index into this
     * same list.
     */
    private ArrayList<IdeaItem> moreApps;
    // Stopped in onDestroy, so its worker threads do not outlive the screen.
    private RequestQueue requestQueue;

    @Override
    public void onBackPressed() {
        // Back is swallowed, so the screen closes only through the Yes button.
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvNo:
                // Starts SplashActivity without finishing this screen, so this screen stays on the
                // back stack.
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                break;
            case R.id.tvYes:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actvity_exitmoreapps);

        activity=this;
        yesButton = (TextView) findViewById(R.id.tvYes);
        yesButton.setOnClickListener(this);

        noButton = (TextView) findViewById(R.id.tvNo);
        noButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));

        // Edge padding is half the spacing value on each side, with top and bottom at 0. For
        // example, 16 px gives 8 px on the left and 8 px on the right.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);

        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadMoreApps();
        } else {

            // Without a network only a toast appears. The grid stays empty and no retry is made.
            Toast.makeText(activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
        }

    }

    private void loadMoreApps() {

        // Recreated before the request. Items are added only when a response arrives.
        moreApps = new ArrayList<>();

        StringRequest jsonObjReq
                = new StringRequest(Request.Method.GET, "https://moreapps-host.example/moreapps/apps.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response
                    ) {
                        try {
                            System.out.println("response --> " + " " + response);
                            // Volley delivers this on the main thread, so the adapter can be set
                            // directly. When the "WildPhotoEditor" key is absent, optJSONArray
                            // gives null and the length call throws. The catch only prints, and no
                            // adapter is set.
                            JSONObject jsonRootObject = new JSONObject(response);
                            JSONArray jsonArray =
                                    jsonRootObject.optJSONArray("WildPhotoEditor");
                            System.out.println("jsonArray --> " + " " + jsonArray);

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // optString returns an empty string for a missing field, so an
                                // entry that lacks keys still becomes an item.
                                IdeaItem ideaItem = new IdeaItem(jsonObject.optString("name"),
                                        jsonObject.optString("logo"),
                                        jsonObject.optString("package"),
                                        jsonObject.optString("image"));

                                moreApps.add(ideaItem);
                            }
                            // The adapter is set once, after every entry is added. An exception
                            // partway through skips this line, so nothing shows.
                            setUpAdapter();
                        } catch (Exception e) {

                            System.out.println("response --> " + e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and timeout errors are only printed, and the grid stays empty.
                System.out.println("response --> " + error.getMessage());
            }
        });

        // Sets a 60000 ms initial timeout, at most one retry and a backoff multiplier of 1.0.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // A new queue is made for each call, and onDestroy stops it.
        requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(jsonObjReq);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void setUpAdapter() {
        adapter = new MoreAppsAdapter(activity, moreApps);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position comes from the adapter and indexes moreApps, the list setUpAdapter passed to
        // it.
        final String appPackageName = moreApps.get(position).getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens a VIEW intent on the store details address built from the package name, and the
        // system picks the app that handles it.
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        startActivity(i);
    }
}

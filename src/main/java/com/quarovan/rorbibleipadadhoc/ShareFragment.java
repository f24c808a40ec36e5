/*
 * Shows the share screen and keeps a label updated with the app's install count, fetched from a
 * web service. Four tappable views lead to an email share, a chat-app share, a generic share
 * chooser, or a separate share activity. The count is first requested in onStart when a network is
 * available. Each successful response schedules another request ten seconds later, but only while
 * the callWebService flag is still set; onStop clears that flag, and so does any failed request,
 * which ends the polling chain.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.model.InstallCountPOJO;
import com.quarovan.rorbibleipadadhoc.service.InstallCountService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.text.NumberFormat;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareFragment extends BaseFragment {

    private String title = "ROR Bible+ - Scripture Share";
    private String titleAppShare = "ROR Bible+ - App Share";
    /**
     * Message body used by the chat-app and generic share paths; the email path sends
     * titleAppShare with a body built by CommonUtils instead.
     */
    private String message = "Hi!,\n\n" +
            "This is introducing the all-new ROR Bible+, the Rhapsody of Realities Bible Reader app!\n\n" +
            "ROR Bible+ app was developed answer to address the desire to make the Word of God clearer and better understood by the believers and students of the Word all around the world. " +
            "The added interactive features are sure to transform your understanding of God’s Word and give you clearer and deeper insight into the scriptures.\n\n" +
            "Why not try it out right now? Rhapsody of Realities Bible Reader app by Rev. (Dr.) Jonathan Mercer Ph.D. A must-have for every student of the WORD!\n\n" +
            "Download your FREE copy now! Visit https://www.bible-reader.example.\n\n" +
            "Cheers,\nROR Bible+ Team";

    private TextView txt_appcount;
    private String appInstallCount;
    /**
     * Gates the polling loop: onStart sets it when a network is present, and onStop or any failed
     * request clears it. It is only read after a successful response, to decide whether to
     * schedule the next one.
     */
    private boolean callWebService;


    public ShareFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share, container, false);

        // The root view also reports clicks to this fragment, but its id matches none of the
        // switch cases, so taps on the background fall through and do nothing.
        view.setOnClickListener(this);
        view.findViewById(R.id.img_email).setOnClickListener(this);
        view.findViewById(R.id.img_kingschat).setOnClickListener(this);
        view.findViewById(R.id.img_twitter_instagram_fb).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);

        txt_appcount = (TextView) view.findViewById(R.id.txt_appcount);

        return view;
    }

    /**
     * Enqueues an asynchronous request whose result arrives in editProfileCallBack. An exception
     * while building or enqueuing the call is only printed; no callback then runs, so no further
     * poll is scheduled until the next onStart.
     */
    private void callInstallCountApi() {

        try {
            restAdapter.create(InstallCountService.class).getInstallCount(editProfileCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private retrofit.Callback<List<InstallCountPOJO>> editProfileCallBack =
            new retrofit.Callback<List<InstallCountPOJO>>() {
                @Override
                public void success(List<InstallCountPOJO> installCountPOJO, Response response) {

                    try {

                        // A null or empty list, or a null first element, returns before the
                        // reschedule below, so polling stops after such a response even while the
                        // fragment is started.
                        if (installCountPOJO == null || installCountPOJO.isEmpty() || installCountPOJO.get(0) == null) {
                            return;
                        }

                        InstallCountPOJO vm = installCountPOJO.get(0);

                        appInstallCount = vm.getAppInstalls();

                        String countWithFormate = "";

                        try {
                            NumberFormat formatter = NumberFormat.getInstance();
                            // For example, "12345" becomes "12,345" under an English locale. A
                            // non-numeric string, or one outside int range, throws here, which
                            // leaves countWithFormate empty so the raw server text is shown
                            // instead.
                            countWithFormate = formatter.format(Integer.parseInt(appInstallCount));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (TextUtils.isEmpty(countWithFormate)) {
                            txt_appcount.setText(appInstallCount);
                        } else {
                            txt_appcount.setText(countWithFormate);
                        }


                        // Poll the install count again every 10 seconds while the fragment is started
                        if (callWebService) {

                            // The network is checked again before each reschedule; if it is down,
                            // the loop stops and only restarts on the next onStart.
                            if (CommonUtils.isNetworkAvailable(homeActivity)) {

                                // A one-shot Handler delays the next request by 10000 ms. The
                                // message's what value of 0 is ignored; only its arrival triggers
                                // callInstallCountApi.
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callInstallCountApi();
                                    }
                                }.sendEmptyMessageDelayed(0, 10000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    callWebService = false;
                }
            };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_share:
                shareViaAPI();
                break;
            case R.id.img_email:
                shareViaEmail();
                break;
            case R.id.img_kingschat:
                CommonUtils.shareViaKingsChat(homeActivity, message);
                break;
            case R.id.img_twitter_instagram_fb:
                CommonUtils.defaultAppShare(homeActivity, message);
                break;
        }
    }

    private void shareViaAPI() {
        Intent i = new Intent(homeActivity, AppShareActivity.class);
        homeActivity.startActivity(i);
    }

    public void shareViaEmail() {
        CommonUtils.shareViaEmail(homeActivity, null, titleAppShare, CommonUtils.getAppShareEmailBody());
    }

    @Override
    public void onStop() {
        super.onStop();
        callWebService = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart recomputes the flag before any request is sent, so the value set in onCreate is
        // overwritten here every time the fragment starts.
        if (CommonUtils.isNetworkAvailable(homeActivity)) {
            callWebService = true;
            callInstallCountApi();
        } else {
            callWebService = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callWebService = CommonUtils.isNetworkAvailable(homeActivity);
    }
}

/*
 * Shows the account settings screen: a header with the stored email, a tappable profile picture
 * and a five-row menu of account actions. The picture comes from a URL cached in user preferences
 * or, when none is cached, from a profile API call whose result is cached for next time. Menu rows
 * are matched to actions purely by position, so the order built in getAdapter must match the
 * switch in the item click listener.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.DisplaySettingsBaseAdapter;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;
import com.quarovan.rorbibleipadadhoc.model.EditProfilePOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.EditProfileService;
import com.quarovan.rorbibleipadadhoc.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAccountSettingsFragment extends BaseFragment {

    private ImageView userImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_myaccount_settings, container, false);

        // Taps on the picture go to this fragment's onClick, which opens the profile editor.
        userImageView =  (ImageView) view.findViewById(R.id.userImage);
        userImageView.setOnClickListener(this);

        ((TextView)view.findViewById(R.id.txt_topbar_title)).setText("My Account");
        ((TextView)view.findViewById(R.id.txt_backText)).setText("Settings");
        ((TextView)view.findViewById(R.id.txt_email)).setText(UserPreferences.getInstance(homeActivity).getEmail());

        view.findViewById(R.id.topLayout).setOnClickListener(this);

        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order rows are added in getAdapter: 0 gift card, 1 redeem
                // code, 2 edit profile, 3 change email, 4 change password; any other position
                // falls through the switch.
                if(position<0) return;
                switch (position){
                    case 0:
                        buyOrSendGiftCard();
                        break;
                    case 1:
                        redeemGiftOrCouponCode();
                        break;
                    case 2:
                        showEditProfile();
                        break;
                    case 3:
                       showChangeEmail();
                        break;
                    case 4:
                        showChangePassword();
                        break;
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty cached URL triggers the API call, which both shows and caches the image;
        // otherwise the cached URL loads directly without calling the profile service.
        if(TextUtils.isEmpty(UserPreferences.getInstance(homeActivity).getProfileImage())){
            callEditProfileApi();
        }else{
            Picasso.with(homeActivity).load(UserPreferences.getInstance(homeActivity).getProfileImage()).transform(new CircleTransform()).into(userImageView);
        }
    }

    /**
     * Shows the progress dialog before the request; every path through editProfileCallBack
     * dismisses it.
     */
    private void callEditProfileApi(){
        progressDialog.show();
        EditProfileService apiService = restAdapter.create(EditProfileService.class);
        apiService.getProfileDetails(UserPreferences.getInstance(homeActivity).getEmail(), editProfileCallBack);
    }

    /**
     * Only the first profile's image URL is used. It is cached before loading, so later visits
     * skip the API; when it is empty or missing nothing is loaded and the dialog closes at once.
     */
    private Callback<List<EditProfilePOJO>> editProfileCallBack = new Callback<List<EditProfilePOJO>>() {
        @Override
        public void success(List<EditProfilePOJO> pojos, Response response) {
            String imageUrl = null;
            if (null != pojos && !pojos.isEmpty() && null!=pojos.get(0)) {
                try {
                    imageUrl = pojos.get(0).getProfileImageUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        UserPreferences.getInstance(homeActivity).setProfileImage(imageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                // The dialog is dismissed only after Picasso finishes, whether the image loaded or
                // failed.
                Picasso.with(homeActivity).load(imageUrl).transform(new CircleTransform()).into(userImageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError() {
                        progressDialog.dismiss();
                    }
                });
            }else{
                progressDialog.dismiss();
            }
        }
        @Override
        public void failure(RetrofitError error) {
            progressDialog.dismiss();
        }
    };

    /**
     * Rows are built in a fixed order that the click listener relies on by index; adding or
     * reordering rows needs the switch changed too.
     */
    private DisplaySettingsBaseAdapter getAdapter(){
        List<DisplaySettingsMenu> list = new ArrayList<>();
        list.add(new DisplaySettingsMenu("Buy/Send Gift Card", R.drawable.send_giftbtn,false,false,false,false,true));
        list.add(new DisplaySettingsMenu("Redeem Gift/Coupon Code", R.drawable.redeem_giftbtn,false,false,false,false,true));
        list.add(new DisplaySettingsMenu("Edit Profile", R.drawable.eedit_profile_icon,false,false,false,false,true));
        list.add(new DisplaySettingsMenu("Change Email", R.drawable.cchange_email,false,false,false,false,true));
        list.add(new DisplaySettingsMenu("Change Password", R.drawable.change_password_icon,false,false,false,false,true));
        return new DisplaySettingsBaseAdapter(homeActivity, list, null);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch acts on the header bar and the
        // profile picture.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topLayout:
               homeActivity.closeCurrentFragment();
                break;
            case R.id.userImage:
                showEditProfile();
                break;
        }
    }

    private void buyOrSendGiftCard(){

    }

    private void redeemGiftOrCouponCode(){

    }

    /**
     * Shown through the navigation drawer's fragment host, while email and password changes open
     * separate activities.
     */
    private void showEditProfile(){
        EditProfileFragment fragment = new EditProfileFragment();
        homeActivity.mNavigationDrawerFragment.showFragment(fragment);
    }

    private void showChangeEmail(){
        Intent intent = new Intent(homeActivity, ChangeEmailActivity.class);
        startActivity(intent);
    }

    private void showChangePassword(){
        Intent intent = new Intent(homeActivity, ChangePasswordActivity.class);
        startActivity(intent);
    }

}

/*
 * Fragment version of the profile editor that also handles a profile photo. It fetches the
 * profile, including an image URL, into preferences, then shows a single name field, the phone,
 * the email and a circular Picasso image. The save and image-picker click listeners are attached
 * only after a fetch returns at least one record. The user can pick a photo from the camera or the
 * gallery; it is resolved to a file path in filePath. Save splits the name at the first space and
 * posts multipart text parts through a separately built Retrofit 2 client, attaching the image
 * only when filePath is set. homeActivity, progressDialog and restAdapter come from BaseFragment.
 */
package com.quarovan.rorbibleipadadhoc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovan.rorbibleipadadhoc.model.EditProfilePOJO;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.EditProfileService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class EditProfileFragment extends BaseFragment {

	/**
	 * Kept so the callbacks, which run after onCreateView returns, can look up views.
	 */
	private View rootView;
	private EditText et_name, et_phone;

	private ImageView userImageView, img_tick;
	/**
	 * Null until an image is picked; whether it is empty selects which saveProfile overload is
	 * used.
	 */
	private String filePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater
				.inflate(R.layout.fragment_editprofile, container, false);

		// Lets the user close the fragment before the fetch finishes; setEditProfileData attaches
		// the same listener again.
		rootView.findViewById(R.id.topLayout).setOnClickListener(this);

		callEditProfileApi();
		return rootView;

	}

	/**
	 * Dispatches by view id; img_tick and imageLayout respond only once setEditProfileData has
	 * attached their listeners.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topLayout:
			homeActivity.closeCurrentFragment();
			break;
		case R.id.img_tick:
			save();
			break;
		case R.id.imageLayout:
			selectImage();
			break;
		}
	}

	/**
	 * Like the activity's fetch callback, but it also stores the profile image URL.
	 */
	private Callback<List<EditProfilePOJO>> editProfileCallBack = new Callback<List<EditProfilePOJO>>() {

		@Override
		public void success(List<EditProfilePOJO> t, Response response) {
			progressDialog.dismiss();

			if (t != null && !t.isEmpty() && t.get(0) != null) {
				EditProfilePOJO editProfilePOJO = t.get(0);
				UserPreferences.getInstance(homeActivity).setFirstName(
						editProfilePOJO.getFirstname());
				UserPreferences.getInstance(homeActivity).setLastName(
						editProfilePOJO.getLastname());
				UserPreferences.getInstance(homeActivity).setPhone(
						editProfilePOJO.getPhone());
				UserPreferences.getInstance(homeActivity).setProfileImage(
						editProfilePOJO.getProfileImageUrl());
				setEditProfileData();

			}
		}

		@Override
		public void failure(RetrofitError error) {
			progressDialog.dismiss();

			CommonUtils
					.showAlert(
							homeActivity,
							"Email already exists. Kindly login with your ROR Bible Reader Store access details.",
							false);
		}
	};

	/**
	 * Joins first and last name with a space and trims the result, so a stored last name of ""
	 * shows just the first name.
	 */
	private void setEditProfileData() {
		rootView.findViewById(R.id.topLayout).setOnClickListener(this);
		rootView.findViewById(R.id.img_tick).setOnClickListener(this);

		userImageView = (ImageView) rootView.findViewById(R.id.userImage);
		rootView.findViewById(R.id.imageLayout).setOnClickListener(this);

		String name = UserPreferences.getInstance(homeActivity).getFirstName()
				+ " "
				+ UserPreferences.getInstance(homeActivity).getLastName();

		et_name = (EditText) rootView.findViewById(R.id.et_name);
		et_name.setText(name.trim());
		et_phone = (EditText) rootView.findViewById(R.id.et_phone);
		et_phone.setText(UserPreferences.getInstance(homeActivity).getPhone());

		((TextView) rootView.findViewById(R.id.txt_email))
				.setText(UserPreferences.getInstance(homeActivity).getEmail());

		// The image is loaded only when a stored URL exists; otherwise the layout's own image
		// stays.
		if (!TextUtils.isEmpty(UserPreferences.getInstance(homeActivity)
				.getProfileImage())) {
			Picasso.with(homeActivity)
					.load(UserPreferences.getInstance(homeActivity)
							.getProfileImage()).transform(new CircleTransform())
					.into(userImageView);
		}
	}

	/**
	 * Only the combined name and the phone are required; a value of only spaces counts as blank.
	 */
	public void save() {
		if (et_name.getText().toString().trim().equalsIgnoreCase("")) {
			CommonUtils.showAlert(homeActivity,
					"Please fill all required fields.", false);
			return;
		} else if (et_phone.getText().toString().trim().equalsIgnoreCase("")) {
			CommonUtils.showAlert(homeActivity,
					"Please fill all required fields.", false);
			return;

		} else {
			callSaveProfileAPI();
		}
	}

	private void callSaveProfileAPI() {

		String name = et_name.getText().toString().trim();

		// A limit of 2 splits at the first space only: "alpha beta gamma" gives first "alpha" and
		// last "beta gamma". A single word gives one element, so the last name stays "".
		String names[] = name.split(" ", 2);

		String firstName = names[0];
		String lastName = "";

		if (names.length > 1) {

			lastName = names[1];
		}

		// Dismissed in both onResponse and onFailure of the enqueued call.
		progressDialog.show();

		makePostRequest(
				UserPreferences.getInstance(homeActivity).getEmail(),
				firstName, lastName,
				et_phone.getText().toString().trim());
	}

	private void makePostRequest(String email, String fname, String lname,
			String phone) {

		RestService restService = getRestService();

		RequestBody bodyEmail = RequestBody.create(
				MediaType.parse("text/plain"), email);
		RequestBody bodyFname = RequestBody.create(
				MediaType.parse("text/plain"), fname);
		RequestBody bodyLname = RequestBody.create(
				MediaType.parse("text/plain"), lname);
		RequestBody bodyPhone = RequestBody.create(
				MediaType.parse("text/plain"), phone);

		Call<ResponseBody> call = null;

		// Without an image the four-part overload is used; otherwise the file is added as a fifth
		// part named "userImage" under its file name.
		if (TextUtils.isEmpty(filePath)) {

			call = restService
					.saveProfile(bodyEmail, bodyFname, bodyLname, bodyPhone);
		} else {

			File file1 = new File(filePath);
			RequestBody bodyImage = RequestBody.create(
					MediaType.parse("multipart/form-data"), file1);
			MultipartBody.Part image = MultipartBody.Part.createFormData(
					"userImage", file1.getName(), bodyImage);

			call = restService.saveProfile(bodyEmail, bodyFname, bodyLname,
					bodyPhone, image);

		}

		call.enqueue(new retrofit2.Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
					retrofit2.Response<ResponseBody> response) {
				progressDialog.dismiss();
				// This default text is reused by every error branch below.
				String message = "Error Updating Your Profile. Please Try Again.";
				if (response == null) {
					CommonUtils
							.showAlert(EditProfileFragment.this.homeActivity,
									message, false);
					return;
				}
				if (response.isSuccessful()) {
					try {
						// The raw body is read as text and parsed with Gson into a list; a
						// malformed body or a null status throws and is caught below, so the
						// default error is shown.
						String str = getResponseString(response.body());
						Type type = new TypeToken<List<SignInPOJO>>() {
						}.getType();
						List<SignInPOJO> signInPOJO_ = new Gson().fromJson(str,
								type);
						if (signInPOJO_ != null && !signInPOJO_.isEmpty()
								&& signInPOJO_.get(0) != null) {

							SignInPOJO signInPOJO = signInPOJO_.get(0);

							// Only the exact status "1" (case ignored) counts as success.
							if (signInPOJO.getStatus().equalsIgnoreCase("1")) {

								CommonUtils
										.showAlert(
												EditProfileFragment.this.homeActivity,
												signInPOJO.getMessage(),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// The name is read and split again, the same way as
														// in callSaveProfileAPI, at the moment the button is
														// tapped.
														String name = et_name
																.getText()
																.toString()
																.trim();

														String names[] = name
																.split(" ", 2);

														String firstName = names[0];
														String lastName = "";

														if (names.length > 1) {

															lastName = names[1];
														}

														UserPreferences
																.getInstance(
																		EditProfileFragment.this.homeActivity)
																.setFirstName(
																		firstName);
														UserPreferences
																.getInstance(
																		EditProfileFragment.this.homeActivity)
																.setLastName(
																		lastName);
														UserPreferences
																.getInstance(
																		EditProfileFragment.this.homeActivity)
																.setPhone(
																		et_phone.getText()
																				.toString()
																				.trim());
														// Clearing the stored image URL makes a later
														// setEditProfileData skip loading it. Unlike the
														// activity, the fragment stays open.
														UserPreferences
																.getInstance(
																		EditProfileFragment.this.homeActivity)
																.setProfileImage(
																		"");
														dialog.dismiss();
													}
												});

							} else {

								// Both branches show with false; a non-empty server message
								// replaces the default text.
								if (!signInPOJO.getMessage().equalsIgnoreCase(
										"")) {

									message = signInPOJO.getMessage();

									CommonUtils
											.showAlert(
													EditProfileFragment.this.homeActivity,
													message, false);

								} else {

									CommonUtils
											.showAlert(
													EditProfileFragment.this.homeActivity,
													message, false);
								}
							}

						} else {

							CommonUtils.showAlert(
									EditProfileFragment.this.homeActivity,
									message, false);
						}
					} catch (Exception e) {

						CommonUtils.showAlert(
								EditProfileFragment.this.homeActivity, message,
								false);
					}
				} else {
					CommonUtils.showAlert(EditProfileFragment.this.homeActivity,
							message, false);
				}

			}

			// Called when no HTTP response arrives at all.
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				progressDialog.dismiss();
				CommonUtils
						.showAlert(
								EditProfileFragment.this.homeActivity,
								"Error Updating Your Profile. Please Try Again.",
								false);
			}
		});

	}

	private void callEditProfileApi() {
		progressDialog.show();
		restAdapter
				.create(EditProfileService.class)
				.getProfileDetails(
						UserPreferences.getInstance(homeActivity).getEmail(),
						editProfileCallBack);
	}

	/**
	 * The tapped item is matched by its label text, so the labels here and in the comparisons must
	 * stay identical.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					cameraIntent();
				} else if (items[item].equals("Choose from Library")) {
					galleryIntent();
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * With the camera permission granted, it launches capture and asks for the output to go to
	 * MyFileContentProvider.CONTENT_URI. Otherwise it requests the permission and calls itself
	 * again on a grant, which checks the permission again; a denial does nothing.
	 */
	private void cameraIntent() {
		if (CommonUtils.isPermissionAllowed(homeActivity,
				Manifest.permission.CAMERA)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					MyFileContentProvider.CONTENT_URI);
			startActivityForResult(intent, IMAGE_PICKER_CAMERA_REQUEST_CODE);
		} else {
			homeActivity.requestPermission(
					new String[] { Manifest.permission.CAMERA },
					new HomeActivity.OnPermissionGrantListener() {

						@Override
						public void onPermissionGranted(boolean isGranted) {
							if (isGranted) {
								cameraIntent();
							}
						}
					});
		}
	}

	/**
	 * Both read and write storage permissions are required; on a grant it retries the same way
	 * cameraIntent does.
	 */
	private void galleryIntent() {
		if (CommonUtils.isPermissionAllowed(homeActivity,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				&& CommonUtils.isPermissionAllowed(homeActivity,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(Intent.createChooser(intent, "Select File"),
					IMAGE_PICKER_GALLERY_REQUEST_CODE);
		} else {
			homeActivity
					.requestPermission(
							new String[] {
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE },
							new HomeActivity.OnPermissionGrantListener() {

								@Override
								public void onPermissionGranted(boolean isGranted) {
									if (isGranted) {
										galleryIntent();
									}
								}
							});
		}
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled pick leaves the previous image and filePath
	 * unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == IMAGE_PICKER_GALLERY_REQUEST_CODE) {
				onSelectFromGalleryResult(data);
			} else if (requestCode == IMAGE_PICKER_CAMERA_REQUEST_CODE) {
				onCaptureImageResult(data);
			}
		}
	}

	/**
	 * Distinguish the two startActivityForResult calls in onActivityResult.
	 */
	public static final int IMAGE_PICKER_CAMERA_REQUEST_CODE = 1, IMAGE_PICKER_GALLERY_REQUEST_CODE = 2;
	/**
	 * Set by both result handlers.
	 */
	Uri outputFileUri = null;

	/**
	 * Ignores the returned Intent and looks for newImage.jpg in the app's files directory; if it
	 * is missing, a toast is shown and filePath keeps its previous value.
	 */
	private void onCaptureImageResult(Intent data) {
		File file = new File(homeActivity.getFilesDir(), "newImage.jpg");
		if (file.exists()) {
			filePath = file.getAbsolutePath();
			outputFileUri = Uri.fromFile(file);
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			userImageView.setImageBitmap(bitmap);
		} else {
			Toast.makeText(homeActivity.getBaseContext(),
					"Error while capturing image", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("deprecation")
	private void onSelectFromGalleryResult(Intent data) {
		Bitmap bm = null;
		if (data != null) {
			try {
				bm = MediaStore.Images.Media.getBitmap(homeActivity
						.getApplicationContext().getContentResolver(),
						data.getData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		userImageView.setImageBitmap(bm);
		outputFileUri = data != null ? data.getData() : null;
		if (outputFileUri != null) {
			filePath = getPath(outputFileUri);
		}
	}

	/**
	 * Tries the MediaStore DATA column first. For a content URI without a usable path it copies
	 * the content to cache; otherwise it falls back to the URI's own path.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = homeActivity.getContentResolver().query(uri,
				projection, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndex(projection[0]);
				if (column_index >= 0) {
					path = cursor.getString(column_index);
				}
			}
			cursor.close();
		}
		if (path == null && "content".equals(uri.getScheme())) {
			return copyToCache(uri);
		}
		return path == null ? uri.getPath() : path;
	}

	/**
	 * Streams the content into galleryImage.jpg in the cache directory, in 8 KB chunks,
	 * overwriting any earlier copy. Returns null if the stream cannot be opened or copying fails.
	 */
	private String copyToCache(Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = homeActivity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			File file = new File(homeActivity.getCacheDir(), "galleryImage.jpg");
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Retrofit 2 requires a base URL ending in "/" so that the relative "saveProfile.php" resolves
	 * under it.
	 */
	public RestService getRestService() {
		return buildAdapter(CommonUtils.getBaseUrl() + "/", RestService.class);
	}

	/**
	 * Builds a new OkHttpClient and Retrofit instance on every call, with a Gson converter.
	 */
	private <T> T buildAdapter(String baseUrl, Class<T> serviceClass) {
		OkHttpClient okHttpClient = new OkHttpClient();

		Retrofit.Builder builder = new Retrofit.Builder().client(okHttpClient)
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create());

		Retrofit retrofit = builder.build();
		T service = retrofit.create(serviceClass);
		return service;
	}

	/**
	 * Both methods post multipart data to the same endpoint; the second adds the image part.
	 */
	public interface RestService {
		@Multipart
		@POST("saveProfile.php")
		Call<ResponseBody> saveProfile(@Part("email") RequestBody email,
				@Part("first_name") RequestBody fname,
				@Part("last_name") RequestBody lname,
				@Part("phone") RequestBody phone);

		@Multipart
		@POST("saveProfile.php")
		Call<ResponseBody> saveProfile(@Part("email") RequestBody email,
				@Part("first_name") RequestBody fname,
				@Part("last_name") RequestBody lname,
				@Part("phone") RequestBody phone, @Part MultipartBody.Part pic);
	}

	/**
	 * Joins the body's lines without line breaks and trims the result; if reading fails partway,
	 * it returns whatever was read so far.
	 */
	private String getResponseString(ResponseBody body) {
		StringBuilder builder = new StringBuilder();
		try {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						body.byteStream()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return builder.toString().trim();
	}
}

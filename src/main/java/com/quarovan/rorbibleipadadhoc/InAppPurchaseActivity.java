/*
 * Runs an in-app billing purchase for the SKU named in the launching intent and hands the outcome
 * back to the calling activity. onCreate reads the key resource, the "sku" extra and the stored
 * email; onStart builds the IabHelper and starts its asynchronous setup, whose callback queries
 * the inventory. The inventory listener either reports an owned purchase whose payload matches the
 * email, consumes a purchase whose payload does not match and then buys again, or launches the
 * purchase flow directly; the purchase listener checks the SKU before reporting success. Every
 * branch ends in an alert whose OK button finishes the activity, with RESULT_OK plus "sku",
 * "details" and "BUNDLE_ORDER_ID" extras, or with RESULT_CANCELED through showMessage. All
 * callbacks share mHelper, which onDestroy disposes and nulls, so each callback returns early once
 * it is null.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarovan.rorbibleipadadhoc.inapputil.IabHelper;
import com.quarovan.rorbibleipadadhoc.inapputil.IabResult;
import com.quarovan.rorbibleipadadhoc.inapputil.Inventory;
import com.quarovan.rorbibleipadadhoc.inapputil.Purchase;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

/**
 * In App Purchase Activity which runs the purchase flow for the SKU passed in the intent
 */
public class InAppPurchaseActivity extends Activity {

	//there are some fixed sample SKU to use for testing purpose. For ex -android.test.purchased and android.test.canceled 
	public static String ITEM_SKU = "android.test.purchased";
	/**
	 * The same code is passed to every launchPurchaseFlow call, and onActivityResult gives every
	 * result to the helper first.
	 */
	private static final int REQUEST_CODE = 585;
	public String BASE_64_KEY_FOR_IN_APP_PURCHASE = "";
	/**
	 * Sent as the developer payload with each purchase and compared again in verifyPayLoad to
	 * decide whether an owned item belongs to this user.
	 */
	private String emailAddress = "";
	private IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BASE_64_KEY_FOR_IN_APP_PURCHASE = getResources().getString(R.string.BASE_64_KEY_FOR_IN_APP_PURCHASE);
		// The static SKU is overwritten on each launch; getStringExtra yields null when the caller
		// sent no "sku" extra.
		ITEM_SKU = getIntent().getStringExtra("sku");
		emailAddress = UserPreferences.getInstance(this).getEmail();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Setup finishes asynchronously, so no billing call is made until the setup callback runs.
		mHelper = new IabHelper(this, BASE_64_KEY_FOR_IN_APP_PURCHASE);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// onDestroy may null the helper before this callback arrives; returning here
				// avoids calling a disposed helper.
				if (mHelper == null) return;

				if (!result.isSuccess()) {
					showMessage(result.getMessage(), "In App Purchase Setup Failed");
				} else {
					mHelper.queryInventoryAsync(mReceivedInventoryListener);
				}
			}
		});
	}
	
	/**
	 * downloaded Inventory listener.
	 */
	private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null) return;

			// When the inventory query fails, ownership is not checked and the purchase flow
			// starts straight away.
			if (result.isFailure()) {
				mHelper.launchPurchaseFlow(InAppPurchaseActivity.this, ITEM_SKU, REQUEST_CODE, mPurchaseFinishedListener, emailAddress);
				return;
			}
			
			// A null inventory is handled the same way as an inventory without this SKU.
			final Purchase purchase = inventory != null ? inventory.getPurchase(ITEM_SKU) : null;
			if (purchase != null) {
				// A payload matching this user's email means the item is already theirs and is
				// reported as bought; any other payload leads to consuming it so it can be bought
				// again under this user's payload.
				if (verifyPayLoad(purchase)) {
					CommonUtils.showAlert(InAppPurchaseActivity.this, "Product already purchased!", new DialogInterface.OnClickListener() {
						
						@Override
								public void onClick(DialogInterface dialog, int which) {
									
									String bundleOrderId = "";
									final Intent intent = new Intent();
				            		intent.putExtra("sku", ITEM_SKU);
				            		intent.putExtra("details", purchase.toString());
									try{
										
										// Any exception while reading the order id leaves the
										// extra as the empty string instead of aborting the
										// result.
										String orderId = purchase.getOrderId();
										if(!TextUtils.isEmpty(orderId)){
											bundleOrderId = orderId;
										}
									}catch(Exception ex){}
									intent.putExtra("BUNDLE_ORDER_ID", bundleOrderId);
				            		setResult(RESULT_OK, intent);
				            		finish();
									
					}
				});
				} else {
					//consume item and launch purchase on callback
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			} else {
				mHelper.launchPurchaseFlow(InAppPurchaseActivity.this, ITEM_SKU, REQUEST_CODE, mPurchaseFinishedListener, emailAddress);
			}

		}
	};
	
	/**
	 * Once the product is consumed, it can be purchased again.
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase info, IabResult result) {
			if (mHelper == null) return;

			if (result.isSuccess()) {
				mHelper.launchPurchaseFlow(InAppPurchaseActivity.this, ITEM_SKU, REQUEST_CODE, mPurchaseFinishedListener, emailAddress);
			} else {
				showMessage(result.getMessage(), "Failed to get consume your product! Please try again later");
			}
		}
	};

	/**
	 * Purchase finish listener to know whether the purchase was sucessfull or not. If purchase was successfull, then return the details of the purchased transaction
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, final Purchase info) {
			if (mHelper == null) return;

			// Success needs a non-null purchase whose SKU equals ITEM_SKU exactly; a purchase
			// returned for another SKU is handled like a failure.
			if (result.isFailure() || info == null || info.getSku() == null || !info.getSku().equals(ITEM_SKU)) {
				showMessage(result.getMessage(), "Transaction Failed! Please try again later");
			} else {
				
				CommonUtils.showAlert(InAppPurchaseActivity.this, "Product purchased Successfully!",new DialogInterface.OnClickListener() {
					
					@Override
							public void onClick(DialogInterface dialog, int which) {
								
								String bundleOrderId = "";
								final Intent intent = new Intent();
			            		intent.putExtra("sku", ITEM_SKU);
			            		intent.putExtra("details", info.toString());
								try{
									
									String orderId = info.getOrderId();
									if(!TextUtils.isEmpty(orderId)){
										bundleOrderId = orderId;
									}
								}catch(Exception ex){}
								intent.putExtra("BUNDLE_ORDER_ID", bundleOrderId);
			            		setResult(RESULT_OK, intent);
			            		finish();
								
							}
						});
				
				
				
			}
		}
	};
	
	/**
	 * Verify the developer payload of a purchase.
	 */
	private boolean verifyPayLoad(Purchase purchase) {
		boolean result = false;
		
		// A null or empty payload never matches; the comparison ignores case, so a payload "Abc"
		// matches a stored email "abc".
		if (!TextUtils.isEmpty(purchase.getDeveloperPayload()) && purchase.getDeveloperPayload().equalsIgnoreCase(emailAddress)) {
			result = true;
		}
		
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the helper handles the result, it is consumed here; otherwise, including after the
		// helper is disposed, it goes to the default handling.
		if (mHelper == null || mHelper.handleActivityResult(requestCode, resultCode, data) == true) return;

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
			// Nulling after dispose makes every pending callback hit its early return.
			mHelper = null;
		}
	}
	
	private void showMessage(String finalMsg, String defaultMsg) {
		
		// A null or empty billing message falls back to the default, so a failure with no text
		// still shows "Transaction Failed! Please try again later".
		String notifyMsg = TextUtils.isEmpty(finalMsg) ? defaultMsg : finalMsg;

		CommonUtils.showAlert(InAppPurchaseActivity.this, notifyMsg,new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// RESULT_CANCELED is set without a data intent, so the
										// caller gets no extras on any failure.
										setResult(RESULT_CANCELED);
										finish();
									}
								});
		
	}


}

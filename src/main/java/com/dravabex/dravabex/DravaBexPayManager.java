package com.dravabex.dravabex;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class DravaBexPayManager implements Serializable {

    private transient Fragment fragment;
    private double amount;
    private String country;
    private String currency;
    private String email;
    private String fName;
    private String lName;
    private String narration;
    private String publicKey;
    private String encryptionKey;
    private String txRef;
    private String phoneNumber;
    boolean acceptAccountPayments;
    boolean acceptCardPayments;
    boolean acceptMpesaPayments;
    boolean acceptAchPayments;
    boolean acceptGHMobileMoneyPayments;
    boolean acceptUgMobileMoneyPayments;
    boolean acceptZmMobileMoneyPayments;
    boolean acceptRwfMobileMoneyPayments;
    boolean acceptUkPayments;
    boolean acceptBankTransferPayments;
    boolean acceptUssdPayments;
    boolean acceptBarterPayments;
    boolean acceptFrancMobileMoneyPayments;
    boolean allowSaveCardFeature;
    boolean staging;
    boolean displayFee;
    boolean showStagingLabel;

    public DravaBexPayManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public DravaBexPayManager setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public DravaBexPayManager setCountry(String country) {
        this.country = country;
        return this;
    }

    public DravaBexPayManager setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public DravaBexPayManager setEmail(String email) {
        this.email = email;
        return this;
    }

    public DravaBexPayManager setfName(String fName) {
        this.fName = fName;
        return this;
    }

    public DravaBexPayManager setlName(String lName) {
        this.lName = lName;
        return this;
    }

    public DravaBexPayManager setNarration(String narration) {
        this.narration = narration;
        return this;
    }

    public DravaBexPayManager setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public DravaBexPayManager setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
    }

    public DravaBexPayManager setTxRef(String txRef) {
        this.txRef = txRef;
        return this;
    }

    public DravaBexPayManager setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public DravaBexPayManager acceptAccountPayments(boolean accept) {
        acceptAccountPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptCardPayments(boolean accept) {
        acceptCardPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptMpesaPayments(boolean accept) {
        acceptMpesaPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptAchPayments(boolean accept) {
        acceptAchPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptGHMobileMoneyPayments(boolean accept) {
        acceptGHMobileMoneyPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptUgMobileMoneyPayments(boolean accept) {
        acceptUgMobileMoneyPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptZmMobileMoneyPayments(boolean accept) {
        acceptZmMobileMoneyPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptRwfMobileMoneyPayments(boolean accept) {
        acceptRwfMobileMoneyPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptUkPayments(boolean accept) {
        acceptUkPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptBankTransferPayments(boolean accept) {
        acceptBankTransferPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptUssdPayments(boolean accept) {
        acceptUssdPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptBarterPayments(boolean accept) {
        acceptBarterPayments = accept;
        return this;
    }

    public DravaBexPayManager acceptFrancMobileMoneyPayments(boolean accept) {
        acceptFrancMobileMoneyPayments = accept;
        return this;
    }

    public DravaBexPayManager allowSaveCardFeature(boolean allow) {
        allowSaveCardFeature = allow;
        return this;
    }

    public DravaBexPayManager onStagingEnv(boolean staging) {
        this.staging = staging;
        return this;
    }

    public DravaBexPayManager shouldDisplayFee(boolean displayFee) {
        this.displayFee = displayFee;
        return this;
    }

    public DravaBexPayManager showStagingLabel(boolean showStagingLabel) {
        this.showStagingLabel = showStagingLabel;
        return this;
    }

    public void initialize() {
        Intent intent = new Intent(fragment.getActivity(), DravaBexPayActivity.class);
        intent.putExtra(DravaBexConstants.PAY_PARAMS, this);
        fragment.startActivityForResult(intent, DravaBexConstants.RAVE_REQUEST_CODE);
    }

    public double getAmount() {
        return amount;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public String getNarration() {
        return narration;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getTxRef() {
        return txRef;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}

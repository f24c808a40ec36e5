package com.dravabex.dravabex.card;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dravabex.dravabex.DeviceIdGetter;
import com.dravabex.dravabex.DravaBexPayActivity;
import com.dravabex.dravabex.DravaBexPayManager;
import com.dravabex.dravabex.PayloadEncryptor;
import com.dravabex.dravabex.PhoneNumberObfuscator;
import com.dravabex.dravabex.TransactionStatusChecker;
import com.dravabex.dravabex.data.EventLogger;
import com.dravabex.dravabex.data.NetworkRequestImpl;
import com.dravabex.dravabex.data.SharedPrefsRequestImpl;
import com.dravabex.dravabex.di.modules.CardModule;
import com.dravabex.dravabex.di.modules.CardModule_ProvidesContractFactory;
import com.dravabex.dravabex.validators.AmountValidator;
import com.dravabex.dravabex.validators.CardExpiryValidator;
import com.dravabex.dravabex.validators.CardNoValidator;
import com.dravabex.dravabex.validators.CvvValidator;
import com.dravabex.dravabex.validators.EmailValidator;
import com.google.gson.Gson;
import com.quarovan.rorbibleipadadhoc.R;

import javax.inject.Inject;

public class CardFragment extends Fragment implements CardContract.View, View.OnClickListener {

    @Inject
    CardPresenter presenter;

    private DravaBexPayManager params;
    private EditText[] fields;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CardFragment_MembersInjector.create(CardPresenter_Factory.create(() -> context,
                CardModule_ProvidesContractFactory.create(new CardModule(this)),
                EventLogger::new, NetworkRequestImpl::new, AmountValidator::new, CvvValidator::new,
                EmailValidator::new, CardExpiryValidator::new, CardNoValidator::new, DeviceIdGetter::new,
                PhoneNumberObfuscator::new, TransactionStatusChecker::new, PayloadEncryptor::new,
                SharedPrefsRequestImpl::new, Gson::new)).injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dravabex_fragment_card, container, false);
        params = ((DravaBexPayActivity) getActivity()).getPayParams();
        // in the order of the CardContract field constants
        fields = new EditText[]{view.findViewById(R.id.dravabex_amount), view.findViewById(R.id.dravabex_email),
                view.findViewById(R.id.dravabex_card_no), view.findViewById(R.id.dravabex_expiry),
                view.findViewById(R.id.dravabex_cvv)};
        fields[CardContract.AMOUNT].setText(String.valueOf(params.getAmount()));
        fields[CardContract.EMAIL].setText(params.getEmail());
        view.findViewById(R.id.dravabex_pay).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        presenter.chargeCard(params, text(CardContract.AMOUNT), text(CardContract.EMAIL), text(CardContract.CARD_NO),
                text(CardContract.EXPIRY), text(CardContract.CVV));
    }

    private String text(int field) {
        return fields[field].getText().toString().trim();
    }

    @Override
    public void showFieldError(int field, String message) {
        fields[field].setError(message);
    }

    @Override
    public void onPaymentSuccessful(String responseAsJSONString) {
        ((DravaBexPayActivity) getActivity()).finishWithResult(DravaBexPayActivity.RESULT_SUCCESS, responseAsJSONString);
    }

    @Override
    public void onPaymentError(String responseAsJSONString) {
        ((DravaBexPayActivity) getActivity()).finishWithResult(DravaBexPayActivity.RESULT_ERROR, responseAsJSONString);
    }
}

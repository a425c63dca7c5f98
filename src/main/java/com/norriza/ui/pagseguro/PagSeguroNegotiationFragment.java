/*
 * Shows one negotiation's details and starts its checkout. It reads the id from the "pagseguro_id"
 * argument, observes the negotiation and checkout streams of PagSeguroViewModel, and requests the
 * negotiation. On success it fills the name, description, image, tax and price views, formatting
 * tax and price as HTML when their text has the expected shape. The buy button asks for
 * confirmation, requests a checkout, and opens the returned URL with an ACTION_VIEW intent.
 */
package com.norriza.ui.pagseguro;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.response.PagSeguroCheckoutResponse;
import com.norriza.data.network.model.response.PagSeguroNegotiationResponse;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.main.viewmodel.PagSeguroViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PagSeguroNegotiationFragment extends CraftyFragment implements View.OnClickListener {
    private PagSeguroViewModel mModel;
    public Button buyBtn;
    public TextView name;
    public TextView description;
    public ImageView image;
    public TextView price;
    public TextView tax;

    /**
     * Holds 0 when the argument is missing, and that value is still sent to getNegotiation and
     * getCheckout.
     */
    long pagSeguroId;

    public PagSeguroNegotiationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_pagseguro_chechout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments and views must be set before configModel, which requests data with pagSeguroId
        // and whose observers write into the bound views.
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        mModel.getNegotiationResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_button) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.sdialog_title);
            // The dialog is cancelable, so dismissing it without pressing the button sends no
            // checkout request.
            builder.setMessage(R.string.sdialog_pagseguro_redirect)
                    .setCancelable(true)
                    .setPositiveButton(R.string.sdialog_understood, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // showContent runs right after the request is made, so the content
                            // view may show until the checkout observer reports LOADING or a
                            // result.
                            onBuyClicked();
                            showContent();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    private void onBuyClicked() {
        mModel.getCheckout(pagSeguroId);

    }

    private void onCheckoutResponse(String url) {
        // Uri.parse does not validate the URL; startActivity throws ActivityNotFoundException if
        // no installed app handles it.
        Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getContext().startActivity(action);
    }

    private void initArguments() {
        // getArguments() must be non-null, as PagSeguroFragment sets it before the transaction.
        pagSeguroId = getArguments().getLong("pagseguro_id", 0);
    }

    private void initLayout(View view) {
        name = view.findViewById(R.id.name);
        description = view.findViewById(R.id.description);
        image = view.findViewById(R.id.image);
        price = view.findViewById(R.id.price);
        buyBtn = view.findViewById(R.id.buy_button);
        tax = view.findViewById(R.id.tax);
    }

    private void configModel() {
        // Scoped to this fragment, so it is a separate instance from the list screen's and keeps
        // its own negotiation and checkout streams.
        mModel = ViewModelProviders.of(this).get(PagSeguroViewModel.class);
        mModel.getNegotiationResponse().observe(getViewLifecycleOwner(), new Observer<Resource<PagSeguroNegotiationResponse>>() {
            @Override
            public void onChanged(Resource<PagSeguroNegotiationResponse> r) {
                switch (r.status) {
                    case LOADING:
                        showLoading();
                        break;

                    case SUCCESS:
                        // With null data nothing is filled and showContent is skipped, so the
                        // loading view stays.
                        if (r.data != null) {
                            if (r.data.getName() != null) {
                                name.setText(r.data.getName());
                                // getDimension returns pixels, so the size is applied as
                                // COMPLEX_UNIT_PX to avoid scaling it twice.
                                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.display_text_size));
                            }

                            if (r.data.getDescription() != null) {
                                description.setText(r.data.getDescription());
                                Typeface plain = Typeface.create("sans-serif-condensed-light", Typeface.NORMAL);
                                description.setTypeface(plain);
                                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.caption_text_size));
                            }

                            if (r.data.getImage() != null) {
                                // Picasso loads the image asynchronously into the view; the rest
                                // of the fields are set without waiting for it.
                                Picasso.get().load(r.data.getImage()).into(image);
                            }

                            if (r.data.getTax() != null) {
                                String taxInfo = r.data.getTax();
                                // Turns each " - " separator into an HTML line break, used when
                                // the text is rendered with Html.fromHtml.
                                taxInfo = taxInfo.replace(" - ", "<br>");
                                // Both lists are in ascending order, so the i-th ':' is paired
                                // with the i-th '%'.
                                ArrayList<Integer> indexesColon = findPositions(taxInfo, ':');
                                ArrayList<Integer> indexesPerc = findPositions(taxInfo, '%');

                                boolean valid = true;
                                // Bold formatting applies only when the counts of ':' and '%'
                                // match and each ':' comes after the previous '%' and before the
                                // '%' at the same position in its list. Otherwise the text is set
                                // as plain text.
                                if (indexesColon.size() == indexesPerc.size()) {
                                    StringBuilder taxText = new StringBuilder();
                                    int i = 0;
                                    int lastCut = 0;
                                    while (i < indexesColon.size() && valid) {
                                        // A ':' before lastCut means it falls inside the previous
                                        // pair's bold span, and a ':' after its '%' means the pair
                                        // is out of order; either stops the loop.
                                        if (indexesColon.get(i) > indexesPerc.get(i) || indexesColon.get(i) < lastCut) {
                                            valid = false;
                                        }else{
                                            taxText.append(taxInfo.substring(lastCut, indexesColon.get(i) + 1));
                                            taxText.append("<b>");
                                            taxText.append(taxInfo.substring(indexesColon.get(i) + 1, indexesPerc.get(i) + 1));
                                            taxText.append("</b>");
                                            taxText.append("<br>");
                                            // The next segment starts just past this '%', so text
                                            // between pairs keeps its place as the label of the
                                            // next bold value.
                                            lastCut = indexesPerc.get(i) + 1;
                                        }
                                        i++;
                                    }
                                    if (valid) {
                                        tax.setText(Html.fromHtml(taxText.toString()));
                                        Typeface plain2 = Typeface.create("sans-serif-condensed-light", Typeface.NORMAL);
                                        tax.setTypeface(plain2);
                                        tax.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.caption_text_size));
                                    } else {
                                        tax.setText(taxInfo);
                                    }
                                } else {
                                    tax.setText(taxInfo);
                                }
                            }

                            if (r.data.getPrice() != null) {
                                StringBuilder priceText = new StringBuilder();
                                String cost = r.data.getPrice();
                                int indexOf = cost.indexOf("ou");
                                int indexMoney = cost.indexOf("$");
                                int indexComma = cost.indexOf(",");

                                // The format needs '$' after position 0, a ',' after it and "ou"
                                // after the comma, each found by its first occurrence. Example:
                                // "R$ 99,90 ou 12x" gives indexes 1, 5 and 9, rendering "R$" bold,
                                // " 99" bold and three steps larger, ",90 " bold, then a line
                                // break and "ou 12x".
                                if (indexMoney > 0 && indexComma > indexMoney && indexOf > 0 && indexOf > indexComma) {
                                    priceText.append("<b>");
                                    priceText.append(cost.substring(0, indexMoney + 1));
                                    priceText.append("<big><big><big>");
                                    priceText.append(cost.substring(indexMoney + 1, indexComma));
                                    priceText.append("</big></big></big>");
                                    priceText.append(cost.substring(indexComma, indexOf));
                                    priceText.append("</b>");
                                    priceText.append("<br>");
                                    priceText.append(cost.substring(indexOf));
                                    price.setText(Html.fromHtml(priceText.toString()));
                                    Typeface plain1 = Typeface.create("sans-serif-condensed-light", Typeface.NORMAL);
                                    price.setTypeface(plain1);
                                } else {
                                    price.setText(cost);
                                }
                                // Applies to both the formatted and the plain branch, so price
                                // always gets the headline size when present.
                                price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.headline_text_size));
                            }
                            showContent();
                        }
                        break;
                    case ERROR:
                        onModelError(r.code, r.message);
                        break;
                }
            }
        });

        mModel.getCheckoutResponse().observe(getViewLifecycleOwner(), new Observer<Resource<PagSeguroCheckoutResponse>>() {
            @Override
            public void onChanged(Resource<PagSeguroCheckoutResponse> r) {
                switch (r.status) {
                    case LOADING:
                        showLoading();
                        break;
                    case SUCCESS:
                        // A success without a URL does nothing, so whatever view was showing
                        // remains.
                        if (r.data != null && r.data.getUrl() != null) {
                            onCheckoutResponse(r.data.getUrl());
                        }
                        break;
                    case ERROR:
                        onModelError(r.code, r.message);
                        break;
                }
            }
        });

        // Sent only after both observers are attached, and it uses the id read in initArguments.
        mModel.getNegotiation(pagSeguroId);
    }

    /**
     * Scans every character once and returns the indexes of each match in ascending order; an
     * empty string or no match gives an empty list.
     */
    public ArrayList<Integer> findPositions(String string, char charc) {
        ArrayList<Integer> positions = new ArrayList<>();

        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == charc)
                positions.add(i);
        }

        return positions;
    }

    private void configViews(@NonNull View view) {
        //Buttons
        buyBtn.setOnClickListener(this);
    }
}

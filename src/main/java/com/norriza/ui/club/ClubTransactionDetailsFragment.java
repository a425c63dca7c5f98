/*
 * Shows the details of one club transaction, identified by the "club_transaction_id" argument.
 * onViewCreated reads that id, looks up the views, and registers an observer on ClubViewModel
 * before asking it for the details. The observer's success path fills in the company, date, review
 * text, rating, reply, and either an address with a map or a "no localization" view. When the
 * transaction has no rating, the rating text becomes a link to ClubTransactionReviewActivity. Any
 * return from that activity fetches the details again, which runs the observer and redraws every
 * view.
 */
package com.norriza.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubTransactionsDetailsResponse;
import com.norriza.data.repository.resource.Resource;
import com.norriza.ui.base.CraftyFragment;
import com.norriza.ui.club.viewmodel.ClubViewModel;
import com.norriza.utils.DateHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Locale;

public class ClubTransactionDetailsFragment extends CraftyFragment implements OnMapReadyCallback, View.OnClickListener {

    private ClubViewModel mModel;

    /**
     * Stays 0 when the arguments carry no "club_transaction_id", and that 0 is then sent to the
     * view model as is.
     */
    long transactionId;

    public ImageView emporiumImage;

    public TextView emporiumName;

    public TextView emporiumGroup;

    public TextView transactionDate;

    public TextView transactionText;

    public TextView transactionRateText;

    public AppCompatRatingBar transactionRating;

    public TextView reviewReplyHint;

    public TextView reviewReplyText;

    public TextView reviewReplyDate;

    public LinearLayout reviewReply;

    private LinearLayout addressMap;

    private LinearLayout addressData;

    private TextView addressText;

    private LinearLayout noLocalization;

    private GoogleMap mMap;

    /**
     * Kept so that onMapReady, which runs later through getMapAsync, can read the coordinates of
     * the address last shown.
     */
    ClubTransactionsDetailsResponse.Address emporiumAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_transaction_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initLayout(view);
        configViews(view);
        configModel();
    }

    @Override
    public void onDestroyView() {
        mModel.getTransactionsDetailsResponse().removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-fetches whatever the request code or result, so a review just posted is shown. The
        // observer then restyles the rating text to match the new rating.
        mModel.transactionsDetails(transactionId);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The rating text gets this listener only when the transaction has no rating, so a
            // rated transaction never opens the review screen.
            case R.id.transaction_rate_text:
                Intent showDetail = new Intent(getActivity(), ClubTransactionReviewActivity.class);
                showDetail.putExtra("club_transaction_id", transactionId);
                startActivityForResult(showDetail, 51);
                break;
        }
    }

    private void initArguments() {
        // getArguments() has to be non-null here, so the fragment must be created with an
        // arguments Bundle.
        transactionId = getArguments().getLong("club_transaction_id", 0);
    }

    private void initLayout(View view) {
        emporiumImage = view.findViewById(R.id.emporium_image);
        emporiumName = view.findViewById(R.id.emporium_name);
        emporiumGroup = view.findViewById(R.id.emporium_category);
        transactionDate = view.findViewById(R.id.transaction_date);
        transactionText = view.findViewById(R.id.transaction_text);
        transactionRateText = view.findViewById(R.id.transaction_rate_text);
        transactionRating = view.findViewById(R.id.transaction_rating);
        reviewReplyHint = view.findViewById(R.id.review_reply_hint);
        reviewReplyText = view.findViewById(R.id.review_reply_text);
        reviewReply = view.findViewById(R.id.review_reply);
        addressMap = view.findViewById(R.id.address_map);
        addressData = view.findViewById(R.id.address_data);
        noLocalization = view.findViewById(R.id.no_localization);
        addressText = view.findViewById(R.id.address_text);
    }

    private void configViews(View view) { }

    private void configModel() {
        // The observer is registered before transactionsDetails is called so that the LOADING
        // state and the result are both delivered. A SUCCESS with null data calls neither
        // showTransactionDetails nor showContent.
        mModel = ViewModelProviders.of(this).get(ClubViewModel.class);
        mModel.getTransactionsDetailsResponse().observe(getViewLifecycleOwner(), new Observer<Resource<ClubTransactionsDetailsResponse>>() {
            @Override
            public void onChanged(Resource<ClubTransactionsDetailsResponse> clubTransactionsDetailsResponseResource) {
                switch (clubTransactionsDetailsResponseResource.status) {
                    case LOADING: showLoading(); break;
                    case SUCCESS:
                        if (clubTransactionsDetailsResponseResource.data != null) {
                            showTransactionDetails(clubTransactionsDetailsResponseResource.data);
                            showContent();
                        }
                        break;
                    case ERROR: onModelError(clubTransactionsDetailsResponseResource.code, clubTransactionsDetailsResponseResource.message); break;
                }
            }
        });
        mModel.transactionsDetails(transactionId);
    }

    /**
     * Each field is written only when the response has a value, so a missing field keeps the
     * layout's default text or image. The company block is skipped entirely when there is no
     * company.
     */
    private void showTransactionDetails(ClubTransactionsDetailsResponse clubTransactionsDetailsResponse) {
        if (clubTransactionsDetailsResponse.getCompany() != null) {
            // A null thumbnail loads the club's default drawable. An empty thumbnail string loads
            // nothing and leaves the image as it was.
            if (clubTransactionsDetailsResponse.getCompany().getProfilePicture().getThumbnail() != null) {
                String picture = clubTransactionsDetailsResponse.getCompany().getProfilePicture().getThumbnail();
                if (picture != null && picture.length() > 0) {
                    Picasso.get().load(picture).into(emporiumImage);
                }
            } else {
                Picasso.get().load(R.drawable.ic_notification_crafty_club).into(emporiumImage);
            }
            if (clubTransactionsDetailsResponse.getCompany().getName() != null) {
                emporiumName.setText(clubTransactionsDetailsResponse.getCompany().getName());
            }
            if (clubTransactionsDetailsResponse.getCompany().getGroup() != null) {
                emporiumGroup.setText(clubTransactionsDetailsResponse.getCompany().getGroup());
            }
        }
        if (clubTransactionsDetailsResponse.getCreatedAt() != null) {
            // The API date-time string is parsed into a Date first, then formatted for display.
            Date solicitation = DateHelper.fromApiDateTime(clubTransactionsDetailsResponse.getCreatedAt());
            transactionDate.setText(DateHelper.formatDate(solicitation));
        }
        if (clubTransactionsDetailsResponse.getReview() != null) {
            transactionText.setText(clubTransactionsDetailsResponse.getReview());
        }
        // A rating above 0 turns the text into a plain hint. Clearing its clickability, background
        // and listener matters because an earlier response with rating 0 may have made the same
        // view a clickable link.
        if (clubTransactionsDetailsResponse.getRating() > 0) {
            transactionRating.setVisibility(View.VISIBLE);
            transactionRating.setRating(clubTransactionsDetailsResponse.getRating());
            transactionRateText.setText(R.string.sprofile_review_rating_hint);
            transactionRateText.setClickable(false);
            transactionRateText.setFocusable(false);
            transactionRateText.setBackgroundResource(0);
            transactionRateText.setOnClickListener(null);
        } else {
            // resolveAttribute with resolveRefs true resolves the theme's selectableItemBackground
            // to a drawable resource id. Using it as the background gives the clickable text the
            // usual touch feedback.
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            transactionRating.setVisibility(View.GONE);
            transactionRateText.setText(R.string.sprofile_review_rating_click_here);
            transactionRateText.setClickable(true);
            transactionRateText.setFocusable(true);
            transactionRateText.setBackgroundResource(outValue.resourceId);
            transactionRateText.setOnClickListener(this);
        }
        // The reply block is hidden when there is no reply, so a redraw after a re-fetch never
        // keeps an old reply visible.
        if (clubTransactionsDetailsResponse.getReply() != null) {
            reviewReply.setVisibility(View.VISIBLE);
            reviewReplyText.setText(clubTransactionsDetailsResponse.getReply().getContent());
        } else {
            reviewReply.setVisibility(View.GONE);
        }
        if (clubTransactionsDetailsResponse.getAddress() != null) {
            emporiumAddress = clubTransactionsDetailsResponse.getAddress();
            // Builds "street, number, district - city, state, country", for example "Main St, 12,
            // Centro - Springfield, SP, BR". Because of %d, the street number must be an integral
            // number.
            addressText.setText(String.format(Locale.getDefault(), "%s, %d, %s - %s, %s, %s",
                    emporiumAddress.getStreetName(),
                    emporiumAddress.getStreetNumber(),
                    emporiumAddress.getDistrict(),
                    emporiumAddress.getCity(),
                    emporiumAddress.getState(),
                    emporiumAddress.getCountry()));
            // The map is a child fragment declared in this fragment's layout with id map.
            // getMapAsync calls onMapReady once the map is available, and it reads
            // emporiumAddress, which is set just above.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else {
            // Without an address, both the map and the address text are hidden and the
            // no-localization view is shown instead.
            addressMap.setVisibility(View.GONE);
            addressData.setVisibility(View.GONE);
            noLocalization.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The latitude and longitude are converted to float before building the LatLng, which then
        // widens them back to double.
        float address_lat = emporiumAddress.getLatitude().floatValue();
        float address_lon = emporiumAddress.getLongitude().floatValue();
        LatLng map_localization = new LatLng(address_lat, address_lon);
        mMap.addMarker(new MarkerOptions().position(map_localization));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Scroll and zoom gestures are turned off so the map stays fixed on the marker. Zoom level
        // 16 shows the area around the marker.
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(false);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(map_localization, 16));
    }
}

/*
 * Shows one club product in a title-less dialog: its picture, description, observation and
 * currency-formatted price, closed by tapping the "understand" view. The caller passes the four
 * values through the setArguments overload before showing the dialog. They live only in fields, so
 * onSaveInstanceState writes them to the saved Bundle and onCreate reads them back, letting a
 * recreated dialog keep its content. onViewCreated then looks up the views and fills each one that
 * has a value.
 */
package com.norriza.ui.club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norriza.R;
import com.norriza.utils.CurrencyHelper;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;

public class ClubProductPopup extends DialogFragment implements View.OnClickListener {

    private TextView productDescription, productObservation, productPrice, understand;

    private ImageView productImage;

    private String description, observation, picture;

    private BigDecimal price;

    /**
     * Must be called before the dialog is shown, because setupViews reads these fields once when
     * the view is created.
     */
    public void setArguments(String description, String observation,
                             BigDecimal price, String picture) {
        this.description = description;
        this.observation = observation;
        this.price = price;
        this.picture = picture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null Bundle means the dialog is being recreated. The values come back under the
        // same keys that onSaveInstanceState wrote them with.
        if (savedInstanceState != null) {
            description = savedInstanceState.getString("description");
            observation = savedInstanceState.getString("observation");
            price = (BigDecimal) savedInstanceState.getSerializable("price");
            picture = savedInstanceState.getString("picture");
        }

        int style = STYLE_NO_TITLE;
        int theme = R.style.DialogWhite;
        setStyle(style, theme);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("description", description);
        outState.putString("observation", observation);
        // The price is stored as a Serializable, which is why onCreate casts it back to
        // BigDecimal.
        outState.putSerializable("price", price);
        outState.putString("picture", picture);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_club_product_popup_window, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflateViews(view);
        setupViews(savedInstanceState);
    }

    private void inflateViews(View view) {
        productImage = view.findViewById(R.id.product_image);
        productDescription = view.findViewById(R.id.product_description);
        productObservation = view.findViewById(R.id.product_observation);
        productPrice = view.findViewById(R.id.product_price);
        understand = view.findViewById(R.id.understand);
    }

    private void setupViews(Bundle savedInstanceState) {
        // A null or empty value leaves that view as the layout defines it rather than blanking it.
        if (picture != null && picture.length() > 0) { Picasso.get().load(picture).into(productImage); }
        if (observation != null && observation.length() > 0) { productObservation.setText(observation); }
        if (description != null && description.length() > 0) { productDescription.setText(description); }
        if (price != null) {
            // CurrencyHelper turns the BigDecimal into the displayed price text; a null price
            // skips this and leaves the layout's own text.
            String stringPrice = CurrencyHelper.formatCurrency(price);
            productPrice.setText(stringPrice);
        }
        understand.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The understand view is the only one given this listener, so this check is the dialog's
        // only way to close itself.
        if(v.getId() == R.id.understand){
            dismiss();
        }
    }
}

/*
 * Holds one worker search result and binds it to a card showing name, bio, distance, daily price
 * range, rating or a new label, profile picture, occupation with a price marker, and an optional
 * badge. Each stored value is turned into display text inside onBindViewHolder, and nothing is
 * precomputed in the constructor. The given SearchWorkerFragment listens for clicks on both the
 * card and the badge image, each tagged with the row position. Getters expose the raw stored
 * values, not the formatted text.
 */
package com.norriza.ui.adapter.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.SearchWorkersResponse;
import com.norriza.ui.adapter.SearchWorkerAdapter;
import com.norriza.ui.search.SearchWorkerFragment;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.Locale;

public class SearchWorkerItem extends SearchWorkerAdapter.Worker<SearchWorkerItem.ViewHolder> {

    private Long workerid;

    private String name;

    private String bio;

    /**
     * Treated as metres: binding divides it by 1000 to print kilometres.
     */
    private Double distance;

    private Integer rating_count;

    private Double rating_avg;

    private Double price_avg;

    private String profile_picture;

    private String occupationName;

    private String locationName;

    /**
     * Daily and half-day prices; when the price range is built, a null or zero value counts as not
     * set.
     */
    private BigDecimal daily;

    private BigDecimal halfDaily;

    /**
     * Badge taken from the search response; it is drawn only when it has a non-empty image link.
     */
    private SearchWorkersResponse.Workers.Badge badge;

    private SearchWorkerFragment fragment;

    public SearchWorkerItem(Long workerid, String name, String bio, SearchWorkersResponse.Workers.Badge badge,
                            Double distance, Integer rating_count, Double rating_avg, Double price_avg, String profile_picture,
                            String occupationName, String locationName, BigDecimal daily, BigDecimal halfDaily, SearchWorkerFragment fragment) {
        this.workerid = workerid;
        this.name = name;
        this.bio = bio;
        this.badge = badge;
        this.distance = distance;
        this.rating_count = rating_count;
        this.rating_avg = rating_avg;
        this.price_avg = price_avg;
        this.profile_picture = profile_picture;
        this.occupationName = occupationName;
        this.locationName = locationName;
        this.daily = daily;
        this.halfDaily = halfDaily;
        this.fragment = fragment;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        if (holder.name != null) {
            holder.name.setText(this.name);
        }

        if (holder.bio != null) {
            holder.bio.setText(this.bio);
        }

        if (holder.distance != null) {
            // Example: a distance of 2300 gives distanceKm 2.3, which %.1f prints as 2.3, or 2,3
            // under a locale that uses a decimal comma.
            Double distanceKm = this.distance / 1000;
            String loc;
            // An empty location name falls back to a fixed phrase that refers to the user rather
            // than to a named place.
            if (this.locationName.length() > 0) {
                loc = String.format(Locale.getDefault(), "de %s", this.locationName);
            } else {
                loc = "de você";
            }

            // From 1000 metres up, the kilometre value is printed. Below that, the text is the
            // fixed "A 500 mts" phrase whatever the actual distance, so 120 and 900 both show it.
            if (this.distance >= 1000) {
                holder.distance.setText(String.format(Locale.getDefault(), "A %.1f Km %s", distanceKm, loc));
            } else {
                holder.distance.setText(String.format(Locale.getDefault(), "A 500 mts %s", loc));
            }
        }


        if (holder.dailyRange != null) {
            // compareTo is used so that zero at any scale, such as 0.00, counts as unset. With
            // both prices set, e.g. daily 120.90 and halfDaily 70, toBigInteger drops the fraction
            // and the text reads "R$ 120-70". A daily price alone gives "R$ 120". Otherwise,
            // including a half-day price alone, the view is hidden.
            if (this.daily != null && this.daily.compareTo(new BigDecimal(0)) != 0
                    && this.halfDaily != null && this.halfDaily.compareTo(new BigDecimal(0)) != 0) {
                holder.dailyRange.setText(String.format(Locale.getDefault(), "R$ %d-%d",
                        this.daily.toBigInteger().intValue(), this.halfDaily.toBigInteger().intValue()));
                holder.dailyRange.setVisibility(View.VISIBLE);
            } else if (this.daily != null && this.daily.compareTo(new BigDecimal(0)) != 0) {
                holder.dailyRange.setText(String.format(Locale.getDefault(), "R$ %d",
                        this.daily.toBigInteger().intValue()));
                holder.dailyRange.setVisibility(View.VISIBLE);
            } else {
                holder.dailyRange.setVisibility(View.GONE);
            }
        }


        if (holder.rating_avg != null) {
            // The rating text is updated only when the layout also has the star image view.
            if (holder.ratingimage != null) {
                // A zero average hides the star image and shows the fixed label "Novo" instead of
                // a number. Any other value is printed with one decimal, e.g. 4.66 as 4.7.
                if (rating_avg == 0) {
                    holder.ratingimage.setVisibility(View.GONE);
                    holder.rating_avg.setText(String.format(Locale.getDefault(), "Novo", this.rating_avg));
                } else {
                    holder.ratingimage.setVisibility(View.VISIBLE);
                    holder.rating_avg.setText(String.format(Locale.getDefault(), "%.1f", this.rating_avg));
                }
            }
        }


        if (holder.profile_picture != null) {
            // With no picture link, the bundled account icon drawable is loaded instead, so a
            // recycled card does not keep the previous worker's photo.
            if (this.profile_picture != null) {
                Picasso.get()
                        .load(this.profile_picture)
                        .into(holder.profile_picture);
            } else {
                Picasso.get()
                        .load(R.drawable.ic_account_white_48dp)
                        .into(holder.profile_picture);
            }
        }

        if (holder.occupation_name != null) {
            // One "$" per whole unit of the average price
            Double priceAvg = this.price_avg;
            String price = "";
            // Whole units are counted by repeated subtraction: 2.7 gives "$$" and 0.9 gives
            // nothing.
            while (priceAvg >= 1) {
                price += "$";
                priceAvg -= 1.0;
            }
            // The bullet is added only when at least one "$" was produced. With no marker, the
            // format's second %s leaves a trailing space after the occupation name.
            if (price.length() > 0) {
                price = "• " + price;
            }
            holder.occupation_name.setText(String.format(Locale.getDefault(), "%s %s", this.occupationName, price));
        }

        if (holder.item_worker != null) {
            holder.item_worker.setOnClickListener(fragment);
            // The position tag is refreshed on each bind because the card is recycled across
            // positions.
            holder.item_worker.setTag(position);
        }


        // All four checks must pass: the badge view exists, a badge is set, and its image link is
        // non-null and non-empty.
        if ((holder.badgeImage != null)
                && (this.getBadge() != null)
                && (this.getBadge().getImage() != null)
                && (this.getBadge().getImage().length() > 0)) {
            Picasso.get()
                    .load(this.getBadge().getImage())
                    .into(holder.badgeImage);

            // The badge image shares the card's listener and position tag, so the listener
            // receives the same position from either view; only the clicked View argument differs.
            holder.badgeImage.setTag(position);
            holder.badgeImage.setOnClickListener(fragment);
            // badgeSymbol is the container that is shown or hidden. It is switched on every bind
            // so that a recycled card drops a badge left over from an earlier row.
            holder.badgeSymbol.setVisibility(View.VISIBLE);

        } else {
            holder.badgeSymbol.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView name;

        public AppCompatTextView bio;

        public AppCompatTextView distance;

        public AppCompatTextView dailyRange;

        public FrameLayout badgeSymbol;

        public AppCompatImageView badgeImage;

        public AppCompatTextView rating_avg;

        public AppCompatImageView ratingimage;

        public ImageView profile_picture;

        public AppCompatTextView occupation_name;

        public CardView item_worker;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            bio = v.findViewById(R.id.bio);
            distance = v.findViewById(R.id.distance);
            dailyRange = v.findViewById(R.id.daily_range);
            badgeImage = v.findViewById(R.id.badge_image);
            badgeSymbol = v.findViewById(R.id.badge_symbol);
            rating_avg = v.findViewById(R.id.rating_avg);
            ratingimage = v.findViewById(R.id.ratingimage);
            profile_picture = v.findViewById(R.id.profile_picture);
            occupation_name = v.findViewById(R.id.occupation_name);
            item_worker = v.findViewById(R.id.item_worker);
        }
    }

    public Long getWorkerid() {
        return this.workerid;
    }

    public String getName() {
        return this.name;
    }

    public String getBio() {
        return this.bio;
    }

    public Double getDistance() {
        return this.distance;
    }

    public Integer getRating_count() {
        return this.rating_count;
    }

    public Double getRating_avg() {
        return this.rating_avg;
    }

    public Double getPrice_avg() {
        return this.price_avg;
    }

    public String getProfile_picture() {
        return this.profile_picture;
    }

    public String getOccupationName() {
        return this.occupationName;
    }

    public SearchWorkersResponse.Workers.Badge getBadge() {
        return this.badge;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}

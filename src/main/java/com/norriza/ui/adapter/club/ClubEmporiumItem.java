/*
 * Turns one company from a club search result into a list row. The constructor copies the fields
 * the row needs out of the response object, and onBindViewHolder later writes them into the
 * ViewHolder's cached views. The row shows a logo, name, group, an average rating or a fallback
 * label, a distance or an online-store label, a discount and an optional badge. Taps on the card
 * and on the badge go to the same fragment listener, with the row position as tag. One app id
 * hides the discount display whatever the data says.
 */
package com.norriza.ui.adapter.club;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norriza.R;
import com.norriza.data.network.model.response.ClubSearchResponse;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.adapter.ClubEmporiumAdapter;
import com.norriza.ui.club.ClubEmporiumFragment;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class ClubEmporiumItem  extends ClubEmporiumAdapter.Item<ClubEmporiumItem.ViewHolder> {

    /**
     * Values are copied from companie at construction. Binding reads these copies, not the
     * response object, which is kept only for getCompanie.
     */
    private Long emporiumId;
    private String name;
    private String group;
    private String profilePictureThumbnail;
    private Integer distance;
    private Double ratings_avg;
    private String discount;
    private Boolean eCommerce;
    private String badgeImage;
    private String locationName;
    private ClubEmporiumFragment fragment;
    ClubSearchResponse.Companies companie;


    public ClubEmporiumItem(ClubSearchResponse.Companies companie, String locationName, ClubEmporiumFragment fragment) {

        this.emporiumId = companie.getId();
        this.name = companie.getName();
        this.group = companie.getGroup();
        // Requires the company to have a profile picture object. The badge below is optional and
        // leaves badgeImage null when absent.
        this.profilePictureThumbnail = companie.getProfilePicture().getThumbnail();
        this.distance = companie.getDistance();
        this.ratings_avg = companie.getRatingsAvg();
        this.discount = companie.getDiscount();
        this.eCommerce = companie.getECommerce();

        if (companie.getBadge() != null){
            this.badgeImage = companie.getBadge().getImage();
        }
        
        this.locationName = locationName;
        this.companie = companie;
        this.fragment = fragment;


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // With no thumbnail URL the bundled drawable is loaded through Picasso, which also
        // replaces any request still pending for this reused view.
        if(holder.emporiumImage != null) {
            if (this.profilePictureThumbnail != null) {
                Picasso.get().load(this.profilePictureThumbnail).into(holder.emporiumImage);
            } else {
                Picasso.get().load(R.drawable.ic_notification_crafty_club).into(holder.emporiumImage);
            }
        }

        // The card carries the row position as tag, so the shared fragment listener can tell which
        // company was tapped.
        if(holder.itemEmporium != null){
            holder.itemEmporium.setTag(position);
            holder.itemEmporium.setOnClickListener(fragment);
        }

        if(holder.emporiumName != null && this.name != null) {
            holder.emporiumName.setText(this.name);
        }

        if(holder.ratingImage != null && holder.ratingAvg != null) {

            // Only a positive average shows the star and the value with one decimal in the default
            // locale. For example, 3.96 becomes 4.0, or 4,0 where a comma is the decimal mark. A
            // null or zero average hides the star and shows the literal fallback text.
            if (this.ratings_avg != null && this.ratings_avg > 0) {
                holder.ratingImage.setVisibility(View.VISIBLE);
                holder.ratingAvg.setText(String.format(Locale.getDefault(), "%.1f", this.ratings_avg));
            } else {
                holder.ratingImage.setVisibility(View.GONE);
                holder.ratingAvg.setText("Novo");
            }
        }

        if(holder.emporiumGroup != null && this.group != null) {
            holder.emporiumGroup.setText(this.group);
        }

        if(holder.distance != null) {
            // Physical stores show a distance and online stores a fixed label. The stored distance
            // is divided by 1000 for display in km, so 3400 becomes 3.4 and reads "A 3.4 Km de
            // você" when locationName is empty, or names the location otherwise. Any value under
            // 1000, for example 250, shows the fixed "500 mts" text instead of its own number.
            if(!eCommerce) {
                Double distance = (this.distance / 1000.0);

                String platformName = "de você";
                if (this.locationName.length() > 0) {
                    platformName = String.format(Locale.getDefault(), "de %s", locationName);
                }

                if (this.distance >= 1000) {
                    holder.distance.setText(String.format(Locale.getDefault(), "A %.1f Km %s", distance, platformName));
                } else {
                    holder.distance.setText(String.format(Locale.getDefault(), "A 500 mts %s", platformName));
                }
            }else{
                holder.distance.setText(" Loja Online");
            }
        }


        // The discount text and its label are shown together with the spacer hidden. Without a
        // discount the spacer takes their place.
        if(holder.emporiumDiscount != null && this.discount != null) {
            holder.emporiumDiscount.setText(this.discount);
            holder.emporiumDiscountLabel.setVisibility(View.VISIBLE);
            holder.emporiumDiscount.setVisibility(View.VISIBLE);
            holder.emporiumNoDiscount.setVisibility(View.GONE);
        }else{
            holder.emporiumNoDiscount.setVisibility(View.VISIBLE);
            holder.emporiumDiscountLabel.setVisibility(View.GONE);
            holder.emporiumDiscount.setVisibility(View.GONE);
        }

        // Runs after the discount branch so it overrides that branch for this one app id. It hides
        // the discount and its label but leaves the spacer as that branch set it.
        if (PreferencesHelper.getAppId().equals("com.norriza.mscontratamais")) {
            holder.emporiumDiscount.setVisibility(View.GONE);
            holder.emporiumDiscountLabel.setVisibility(View.GONE);
        }

        // Tapping the badge goes to the fragment with the row position as tag. The symbol is
        // hidden when there is no badge URL, and the badge image, tag and click are reset.
        if(holder.badgeImage != null && this.badgeImage != null && this.badgeImage.length() > 0) {
            Picasso.get().load(this.badgeImage).into(holder.badgeImage);
            holder.badgeImage.setTag(position);
            holder.badgeImage.setOnClickListener(fragment);
            holder.badgeSymbol.setVisibility(View.VISIBLE);
        }else{
            holder.badgeSymbol.setVisibility(View.GONE);
            if(holder.badgeImage != null) {
                Picasso.get().cancelRequest(holder.badgeImage);
                holder.badgeImage.setImageResource(R.drawable.ic_club_badge);
                holder.badgeImage.setTag(null);
                holder.badgeImage.setOnClickListener(null);
            }
        }


    }

    @Override
    public int getViewType() {
        // Returns the same constant for every company row.
        return 1;
    }

    public Long getEmporiumId() {
        return emporiumId;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public Integer getDistance() {
        return distance;
    }

    public Double getRatings_avg() {
        return ratings_avg;
    }

    public String getDiscount() {
        return discount;
    }

    public String getBadgeImage() {
        return badgeImage;
    }

    public ClubSearchResponse.Companies getCompanie() {
        return companie;
    }

    /**
     * Caches the row's views. findViewById yields null for ids missing from the inflated layout,
     * and the bind step guards against that for most fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView emporiumImage;
        public AppCompatTextView emporiumName;
        public AppCompatTextView emporiumGroup;
        public AppCompatTextView distance;
        public AppCompatTextView emporiumDiscountLabel;
        public AppCompatTextView emporiumDiscount;
        public Space emporiumNoDiscount;

        public AppCompatImageView ratingImage;
        public AppCompatTextView ratingAvg;

        public AppCompatImageView badgeImage;

        public FrameLayout badgeSymbol;

        public CardView itemEmporium;


        public ViewHolder(View itemView) {
            super(itemView);

            this.emporiumImage = itemView.findViewById(R.id.emporium_image);
            this.emporiumName = itemView.findViewById(R.id.emporium_name);
            this.emporiumGroup = itemView.findViewById(R.id.emporium_group);
            this.distance = itemView.findViewById(R.id.distance);
            this.emporiumDiscountLabel = itemView.findViewById(R.id.emporium_discount_label);
            this.emporiumDiscount = itemView.findViewById(R.id.emporium_discount);
            this.emporiumNoDiscount = itemView.findViewById(R.id.emporium_no_discount);
            this.ratingImage = itemView.findViewById(R.id.rating_image);
            this.ratingAvg = itemView.findViewById(R.id.rating_avg);
            this.badgeImage = itemView.findViewById(R.id.badge_image);
            this.badgeSymbol = itemView.findViewById(R.id.badge_symbol);

            this.itemEmporium = itemView.findViewById(R.id.item_emporium);
        }
    }

}

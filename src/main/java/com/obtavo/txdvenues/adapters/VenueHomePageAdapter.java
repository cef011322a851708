/*
 * Feeds a RecyclerView with a venue home page made of an optional header image, one card per
 * Banner, and an optional footer of social media buttons. getItemCount and getItemViewType lay out
 * positions from the banner list and the showHeader and showFooter flags, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder maps a card position back to a banner index
 * by subtracting the header slot. Card images load through Fresco with rounding and animation
 * taken from one shared BannerStyle, and card clicks go to the BannerClickedListener given at
 * construction. The social links are plain fields read at bind and click time, so setting them
 * shows nothing until the next bind.
 */
package com.obtavo.txdvenues.adapters;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.data.Banner;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.views.AnimatedRecyclerItem;
import com.obtavo.txdvenues.views.RoundFrameLayout;
import com.obtavo.util.round.BannerStyle;
import com.obtavo.util.round.ShadowGenerator;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter to support a list of card views with header and footer.
 */
public class VenueHomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; each
     * layout ID passed to the constructor pairs with one of them.
     */
    private static final int CARD = 1;
    private static final int HEADER = 0;
    private static final int FOOTER = 2;

    //used to set the layout params to display a shadow on the Banner
    private BannerStyle bannerStyle;

    //used to indicate whether to load the Banner with Animation or not
    private boolean showBannerAnimation;

    /**
     * Footer links: the Facebook value is used as a full URL, while the other three are handles
     * placed into a site URL. Setting them does not notify the adapter, so changes appear only
     * after a rebind.
     */
    private String mFacebook;
    private String mInstagram;
    private String mSnapChat;
    private String mTwitter;

    /**
     * Adapter-owned copy of the banners; refresh clears and refills this same list rather than
     * replacing it, which is why the field can stay final.
     */
    private final List<Banner> mBanners;
    private final int rowCardLayout;
    private final int headerLayout;
    private final int footerLayout;
    private String mHomePageImage;
    /**
     * Receives every card click; it is read inside each click handler, so it must be non-null
     * before a card is tapped.
     */
    private BannerClickedListener mListener;

    /**
     * Header and footer start hidden, so only cards show until setShowHeader or setShowFooter is
     * called. Copying the banner list means later changes to the caller's list are not seen here
     * without refresh.
     */
    public VenueHomePageAdapter(final int rowCardLayoutId, final int headerLayoutId, final int footerLayoutId,
                                final List<Banner> banners, final String pHomePageImage, BannerClickedListener pListener) {
        this.showFooter = false;
        this.showHeader = false;
        // Set true here and changed by no method in this class, so every card is loaded with
        // animation.
        this.showBannerAnimation = true;
        this.rowCardLayout = rowCardLayoutId;
        this.headerLayout = headerLayoutId;
        this.footerLayout = footerLayoutId;
        this.mListener = pListener;
        mBanners = new ArrayList<>(banners);
        this.mHomePageImage = pHomePageImage;

        Log.e("TXD/API", "Skipped DisplayImageOptions for VenueHomePageAdapter.");
    }

    /**
     * Replaces all banners and the header image in place and redraws every row; clear runs before
     * addAll so the list holds exactly the new banners afterwards.
     */
    public final void refresh(final List<Banner> banners, final String homePageImage) {
        getBanners().clear();
        getBanners().addAll(banners);
        setHomePageImage(homePageImage);
        notifyDataSetChanged();
    }

    private boolean showHeader;
    /**
     * A full data change is notified because toggling the header changes the count and shifts
     * every card position by one.
     */
    public void setShowHeader(final boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    private boolean showFooter;
    /**
     * Like the header toggle, this changes the item count, so the whole list is redrawn.
     */
    public void setShowFooter(final boolean show) {
        this.showFooter = show;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == HEADER) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false);
            viewHolder = new ViewHolderHeader(v);
        }
        if (viewType == CARD) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(rowCardLayout, parent, false);
            viewHolder = new ViewHolderBanner(v);
        }
        if (viewType == FOOTER) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(footerLayout, parent, false);
            viewHolder = new ViewHolderFooter(v);
        }
        // Any code other than HEADER, CARD or FOOTER leaves the holder null and ends in this
        // exception, so getItemViewType must return only those three.
        if (null == viewHolder) {
            throw new RuntimeException("Could not inflate layout");
        }

        return viewHolder;
    }

    /**
     * Builds a URI string with scheme res and the resource ID in decimal as its path; for example,
     * ID 42 gives the path 42.
     */
    public static final String getUriForResourceId(final int resourceId) {
        return new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resourceId))
                .build()
                .toString();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolderBanner) {
            // Card positions come after the header when it is shown, so with the header on,
            // adapter position 1 reads banner 0, and with it off, position 0 does.
            final Banner oHomePageBanner = getBanners().get(position - (showHeader ? 1 : 0));
            if (oHomePageBanner != null) {
                holder.itemView.setContentDescription("HomeBanner" + oHomePageBanner.getTitle());
            }

            final ViewHolderBanner mHolderBanner = (ViewHolderBanner) holder;
            // A new listener is set on every bind so a recycled card reports the banner it shows
            // now rather than the one it showed before.
            mHolderBanner.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onBannerClicked(oHomePageBanner);
                }
            });

            //get container layout params
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mHolderBanner.container.getLayoutParams();

            // An image value that is not a valid entity becomes an empty string, so Fresco is
            // given an empty URI and the fail callback can show the title instead.
            final String uri = iOrderClient.isValidEntity(oHomePageBanner.getImage()) ? oHomePageBanner.getImage() : "";

            //used to set the bannerStyle parameter for homepage uses
            if(bannerStyle != null) {

                // Image, rounding and animation are set up only when a style has been given. The
                // four radii are passed as top left, top right, bottom right, bottom left, the
                // order fromCornersRadii takes them in.
                final RoundingParams roundingParams = RoundingParams.fromCornersRadii(
                        bannerStyle.getCorners().getTopLeft(), bannerStyle.getCorners().getTopRight(),
                        bannerStyle.getCorners().getBottomRight(), bannerStyle.getCorners().getBottomLeft());
                mHolderBanner.mSimpleDraweeView.getHierarchy().setRoundingParams(roundingParams);

                final PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(uri))
                        .setAutoPlayAnimations(true);

                // Vertical shadow offset derived from the style, handed to the animated listener
                // along with the card position, the container and its layout params.
                int shadowVYTransformation = ShadowGenerator.getShadowYTransformation(holder.itemView.getContext(), bannerStyle);

                controller.setControllerListener(AnimatedRecyclerItem
                        .getAnimatedControllerListener(new AnimatedRecyclerItem.IAnimationDimensionListener() {
                                                           @Override
                                                           public void calculatedDimen(int height) {
                                                               // Writes the measured height into the one
                                                               // BannerStyle shared by every card, so each card
                                                               // that reports a height overwrites the value left by
                                                               // the one before.
                                                               bannerStyle.setViewHeightDimension(height);
                                                           }

                                                           @Override
                                                           public void successLoadingImage() {
                                                               // A loaded image hides the title, leaving its space;
                                                               // on failure the title is shown only if the banner
                                                               // has one.
                                                               mHolderBanner.txtHomeBannerTitle.setVisibility(View.INVISIBLE);
                                                           }

                                                           @Override
                                                           public void failLoadingImage() {
                                                               if(oHomePageBanner.getTitle() != null){
                                                                   mHolderBanner.txtHomeBannerTitle.setVisibility(View.VISIBLE);
                                                                   mHolderBanner.txtHomeBannerTitle.setText(oHomePageBanner.getTitle());
                                                               }
                                                           }
                                                       }, shadowVYTransformation, showBannerAnimation,
                                position, false, uri, mHolderBanner.container, layoutParams));
                // The controller is built only after its listener is attached, so the load
                // callbacks above reach this card.
                mHolderBanner.mSimpleDraweeView.setController(controller.build());

                // The container receives the style first and is then built with it.
                mHolderBanner.container.setBannerStyle(bannerStyle);
                mHolderBanner.container.build();
            }
        } else if (holder instanceof ViewHolderHeader) {
            final ViewHolderHeader mHolderLayout = (ViewHolderHeader) holder;
            // The content description is set even when the header is hidden. When shown, the image
            // loads only if the home page image is a valid entity.
            mHolderLayout.rootHeaderLayout.setContentDescription("HomeHeader");
            if (showHeader) {
                mHolderLayout.rootHeaderLayout.setVisibility(View.VISIBLE);

                if(iOrderClient.isValidEntity(getHomePageImage())){
                    mHolderLayout.mSimpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(getHomePageImage()))
                            .setAutoPlayAnimations(true)
                            .build());
                }

            } else {
                // GONE rather than INVISIBLE, so a hidden header takes no space in the list.
                mHolderLayout.rootHeaderLayout.setVisibility(View.GONE);
            }

        } else if (holder instanceof ViewHolderFooter) {

            // Each social button is shown and wired only when its value is non-null and non-empty;
            // otherwise its visibility comes from getSocialMediaButtonVisibility.
            if(mFacebook != null && mFacebook.length() > 0){
                ViewHolderFooter mFooterLayout = (ViewHolderFooter)holder;
                mFooterLayout.facebookButton.setVisibility(View.VISIBLE);
                mFooterLayout.facebookButton.setContentDescription("FacebookFooter");
                mFooterLayout.facebookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs the press with an ID and a label built from the current venue's
                        // name and numeric ID; a venue named Main with ID 7 gives facebook-Main-7
                        // and Facebook - Main (7).
                        TXDAnalytics.getInstance().logSelectedContentEvent("home_social_press",
                                String.format("facebook-%s-%d", Accessor.getCurrent().getCurrentVenue().getName(), Accessor.getCurrent().getCurrentVenue().getId()),
                                String.format("Facebook - %s (%d)", Accessor.getCurrent().getCurrentVenue().getName(), Accessor.getCurrent().getCurrentVenue().getId()));

                        Intent i = new Intent(Intent.ACTION_VIEW);

                        // The Facebook value is parsed as it stands, unlike the other networks,
                        // which wrap a handle in a site URL.
                        i.setData(Uri.parse(mFacebook));
                        holder.itemView.getContext().startActivity(i);
                    }
                });
            }
            else
            {
                ((ViewHolderFooter)holder).facebookButton.setVisibility(getSocialMediaButtonVisibility());
            }

            if(mInstagram != null && mInstagram.length() > 0){
                ViewHolderFooter mFooterLayout = (ViewHolderFooter)holder;
                mFooterLayout.instagramButton.setVisibility(View.VISIBLE);
                mFooterLayout.instagramButton.setContentDescription("InstagramFooter");
                mFooterLayout.instagramButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TXDAnalytics.getInstance().logSelectedContentEvent("home_social_press",
                                String.format("instagram-%s-%d", Accessor.getCurrent().getCurrentVenue().getName(), Accessor.getCurrent().getCurrentVenue().getId()),
                                String.format("Instagram - %s (%d)", Accessor.getCurrent().getCurrentVenue().getName(), Accessor.getCurrent().getCurrentVenue().getId()));

                        Intent i = new Intent(Intent.ACTION_VIEW);

                        // The Instagram handle is appended to the site's base URL, so the stored
                        // value must be a bare handle.
                        i.setData(Uri.parse(String.format("http://www.instagram.com/%s", mInstagram)));
                        holder.itemView.getContext().startActivity(i);
                    }
                });
            }
            else
            {
                ((ViewHolderFooter)holder).instagramButton.setVisibility(getSocialMediaButtonVisibility());
            }

            if(mTwitter != null && mTwitter.length() > 0){
                ViewHolderFooter mFooterLayout = (ViewHolderFooter)holder;
                mFooterLayout.twitterButton.setVisibility(View.VISIBLE);
                mFooterLayout.twitterButton.setContentDescription("TwitterFooter");
                mFooterLayout.twitterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TXDAnalytics.getInstance().logSelectedContentEvent("home_social_press",
                                String.format("twitter-%s-%d", Accessor.getCurrent().getCurrentVenue().getName(), Accessor.getCurrent().getCurrentVenue().getId()),
                                String.format("Twitter - %s (%d)", Accessor.getCurrent().getCurrentVenue().getName(), Accessor.getCurrent().getCurrentVenue().getId()));

                        Intent i = new Intent(Intent.ACTION_VIEW);

                        // As with Instagram, the stored Twitter value is a handle appended to the
                        // site URL.
                        i.setData(Uri.parse(String.format("http://www.twitter.com/%s", mTwitter)));
                        holder.itemView.getContext().startActivity(i);
                    }
                });
            }
            else
            {
                ((ViewHolderFooter)holder).twitterButton.setVisibility(getSocialMediaButtonVisibility());
            }

            if(mSnapChat != null && mSnapChat.length() > 0){
                ViewHolderFooter mFooterLayout = (ViewHolderFooter)holder;
                mFooterLayout.snapchatButton.setVisibility(View.VISIBLE);
                mFooterLayout.snapchatButton.setContentDescription("SnapchatFooter");
                mFooterLayout.snapchatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TXDAnalytics.getInstance().logSelectedContentEvent("home_social_press",
                                String.format("snapchat-%s-%d", Accessor.getCurrent().getCurrentVenue().getName(), Accessor.getCurrent().getCurrentVenue().getId()),
                                String.format("Snapchat - %s (%d)", Accessor.getCurrent().getCurrentVenue().getName(), Accessor.getCurrent().getCurrentVenue().getId()));

                        Intent i = new Intent(Intent.ACTION_VIEW);

                        // Snapchat handles go under the add path of the site URL rather than
                        // directly after the host.
                        i.setData(Uri.parse(String.format("http://www.snapchat.com/add/%s", mSnapChat)));
                        holder.itemView.getContext().startActivity(i);
                    }
                });
            }
            else
            {
                ((ViewHolderFooter)holder).snapchatButton.setVisibility(getSocialMediaButtonVisibility());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer counts even with no banners, but the header counts only alongside banners; 3
        // banners with both flags on give 1 + 3 + 1 = 5, and no banners with only the footer on
        // give 1.
        int count = showFooter ? 1 : 0;
        if (!getBanners().isEmpty()) {
            count += getBanners().size() + (showHeader ? 1 : 0);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header needs position 0, at least one banner and its flag; the footer takes the last
        // position when its flag is on. With 5 items, position 0 is HEADER, 4 is FOOTER and 1 to 3
        // are CARD. With no banners and a footer, position 0 is also the last, so it becomes
        // FOOTER.
        if ((position == 0) && !getBanners().isEmpty() && showHeader) {
            return HEADER;
        } else if (!(position != (getItemCount() - 1)) && showFooter) {
            return FOOTER;
        } else {
            return CARD;
        }
    }

    /**
     * When no network value is a valid entity, each missing button becomes INVISIBLE and keeps its
     * space; when at least one is valid, the missing ones become GONE so the shown buttons close
     * up.
     */
    private int getSocialMediaButtonVisibility(){
        //If none of the social buttons are required to show on the home page, set it to INVISIBLE, still showing the View
        return (!iOrderClient.isValidEntity(mFacebook) && !iOrderClient.isValidEntity(mInstagram) && !iOrderClient.isValidEntity(mTwitter) && !iOrderClient.isValidEntity(mSnapChat)) ? View.INVISIBLE : View.GONE;
    }

    /**
     * Takes an index into the banner list itself, not an adapter position, so no header offset
     * applies; an index at or past the end returns null.
     */
    public Banner getItem(final int index) {
        return (index < mBanners.size()) ? mBanners.get(index) : null;
    }

    private final List<Banner> getBanners() {
        return mBanners;
    }

    // ViewHolderFooter, sub classed ViewHolder
    public static class ViewHolderFooter extends RecyclerView.ViewHolder {

        public final ImageButton facebookButton;
        public final ImageButton instagramButton;
        public final ImageButton twitterButton;
        public final ImageButton snapchatButton;

        /**
         * The buttons are styled once when the holder is created, so the styling stays with them
         * across every rebind.
         */
        public ViewHolderFooter(View v) {
            super(v);

            this.facebookButton = v.findViewById(R.id.btn_facebook);
            this.instagramButton = v.findViewById(R.id.btn_instagram);
            this.twitterButton = v.findViewById(R.id.btn_twitter);
            this.snapchatButton = v.findViewById(R.id.btn_snapchat);

            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledImageButton(this.facebookButton);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledImageButton(this.instagramButton);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledImageButton(this.twitterButton);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledImageButton(this.snapchatButton);
        }
    }

    // ViewHolderHeader, sub classed ViewHolder
    public static final class ViewHolderHeader extends RecyclerView.ViewHolder {
        public final SimpleDraweeView mSimpleDraweeView;
        public final LinearLayout rootHeaderLayout;

        public ViewHolderHeader(final View v) {
            super(v);
            // itemView is the same view v passed to super, so both lookups search one layout.
            this.rootHeaderLayout = itemView.findViewById(R.id.rootHeaderLayout);
            this.mSimpleDraweeView = v.findViewById(R.id.sdv_homeHeader);
        }
    }

    // ViewHolderBanner, sub classed ViewHolder
    public static class ViewHolderBanner extends RecyclerView.ViewHolder {

        public RoundFrameLayout container;
        public SimpleDraweeView mSimpleDraweeView;
        public TextView txtHomeBannerTitle;

        /**
         * The three views are looked up once here and reused each time the holder is bound to
         * another banner.
         */
        public ViewHolderBanner(View v) {
            super(v);

            this.container = v.findViewById(R.id.bannerContainer);
            this.mSimpleDraweeView = v.findViewById(R.id.sdv_banner);
            this.txtHomeBannerTitle = v.findViewById(R.id.txtHomeBannerTitle);
        }
    }

    private String getHomePageImage(){
        return mHomePageImage;
    }

    private void setHomePageImage(final String pHomePageImage){
        this.mHomePageImage = pHomePageImage;
    }

    /**
     * Without a style, bound cards get no image or rounding, so it must be set before cards bind;
     * it does not notify the adapter.
     */
    public void setBannerStyle(BannerStyle bannerStyle){
        this.bannerStyle = bannerStyle;
    }

    public void setFacebook(final String pFacebook){
        this.mFacebook = pFacebook;
    }

    public void setInstagram(final String pInstagram){
        this.mInstagram = pInstagram;
    }

    public void setSnapChat(final String pSnapChat){
        this.mSnapChat = pSnapChat;
    }

    public void setTwitter(final String pTwitter){
        this.mTwitter = pTwitter;
    }

    /**
     * callback to click on the banner
     */
    public interface BannerClickedListener {
        /**
         * Called from a card's click listener with the banner that card held at its latest bind.
         */
        void onBannerClicked(Banner pBanner);
    }

}

/*
 * Shows the current venue's home page as a scrolling list of banners with an optional header and
 * footer, and switches to a styled empty view when the list ends up empty. onCreate builds the
 * adapter from whatever home page the shared Accessor already holds. onCreateView wires the
 * RecyclerView, its spacing decoration and the retry button. onResume copies the venue's social
 * links, refreshes from the cached home page, starts a network fetch and reapplies style keys. A
 * banner tap logs an analytics event, then opens an in-app menu item or hands the link to an
 * external VIEW intent.
 */
package com.obtavo.txdvenues.fragments.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.api.callback.HomepagesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.HomePagesResponse;
import com.ixvonor.data.Banner;
import com.ixvonor.data.HomePage;
import com.ixvonor.scheme.iorder.iOrderSchemeHandler;
import com.ixvonor.utilities.ActivityBuffer;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.VenueActivity;
import com.obtavo.txdvenues.adapters.VenueHomePageAdapter;
import com.obtavo.txdvenues.decorator.VerticalSpaceItemDecoration;
import com.obtavo.txdvenues.fragments.BaseFragment;
import com.obtavo.util.round.BannerStyle;
import com.obtavo.util.round.RadiusCornerPosition;
import com.alnomex.logs.StepsLogHelper;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose list content always comes from Accessor's current venue, so every refresh path
 * reads the same shared state.
 */
public class HomeFragment extends BaseFragment {

	// Properties

	private RelativeLayout rl_emptyView;

	protected RecyclerView mRVHomePageBanners;

	protected VenueHomePageAdapter adaHomePageBanners;
	/**
	 * Stays null until onResume runs setBannerStyle, so the setBannerStyle call in onCreateView
	 * passes null on first creation.
	 */
	private BannerStyle _bannerStyle;
	/**
	 * Starts true so the first layout shows a header; onResume replaces it with the style key
	 * value through updateHomeStyle.
	 */
	private boolean _shouldShowHeader = true;
	private boolean _shouldShowFooter = true;
	/**
	 * Kept as a field so onResume can change its spacing in place instead of stacking a second
	 * decoration on the list.
	 */
	private VerticalSpaceItemDecoration verticalSpaceItemDecoration;

	// Public method(s)
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		StepsLogHelper.enterActivity(getActivity(), this);

		// The current venue may be null here, unlike later lifecycle methods. In that case
		// pHomePage stays null and the adapter starts from an empty list with no header URL.
		HomePage pHomePage = null;
		if (Accessor.getCurrent().getCurrentVenue() != null)
			pHomePage = Accessor.getCurrent().getCurrentVenue().getHomePage();

		List<Banner> pListBanners = pHomePage != null ? pHomePage.getBanners() : new ArrayList<Banner>(0);
		String pHeaderUrl = pHomePage != null ? pHomePage.getHeaderImageURL() : null;
		// Any exception thrown while handling a tap is printed and dropped, so one bad banner
		// cannot escape the adapter's click callback.
		final VenueHomePageAdapter.BannerClickedListener pBannerClickedListener = new VenueHomePageAdapter.BannerClickedListener() {

			@Override
			public void onBannerClicked(Banner pBanner) {

				try {
					bannerClicked(pBanner);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Banners pass through VenueActivity.filter before reaching the adapter; refreshAdapter
		// filters the same way, so initial and refreshed content agree.
		adaHomePageBanners = new VenueHomePageAdapter(R.layout.listitem_venuehomebanner, R.layout.listviewheader_home, R.layout.listviewfooter_home,
				VenueActivity.filter(Accessor.getCurrent().getCurrentVenue(), getActivity(), pListBanners), pHeaderUrl, pBannerClickedListener);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rtn = inflater.inflate(R.layout.fragment_venuehome, container, false);

		// Reads the current venue without a null check. For a venue named Dock with id 42, the
		// screen name is "VenueHomepage - Dock (42)".
		TXDAnalytics.getInstance().screenView(getActivity(), String.format("VenueHomepage - %s (%d)", getAccessor().getCurrentVenue().getName(), getAccessor().getCurrentVenue().getId()));

		// Setup empty view
		rl_emptyView = rtn.findViewById(R.id.rl_emptyView);
		View view = rl_emptyView.findViewById(R.id.btn_emptyView);
		Button btn_emptyView = (Button) view;

		// Applies the empty-view style once at creation; the load callbacks later fill in its
		// message, icon and button text.
		StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(rl_emptyView, true);

		// The retry button reruns the same fetch that onResume starts.
		btn_emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				loadHomeScreenContent();
			}
		});

		// And setup the list view
		mRVHomePageBanners = rtn.findViewById(R.id.lstHomeBanners);
		// Initial spacing comes from the style keys; onResume pushes later values into this same
		// decoration object.
		verticalSpaceItemDecoration = new VerticalSpaceItemDecoration(StyleHelperStyleKeys.Companion.getBannerSpacing());
		mRVHomePageBanners.addItemDecoration(verticalSpaceItemDecoration);
		mRVHomePageBanners.setLayoutManager(new LinearLayoutManager(getActivity()));

		// On first creation these are the field defaults and a null banner style. onResume
		// overwrites them after reading the style keys.
		adaHomePageBanners.setShowHeader(_shouldShowHeader);
		adaHomePageBanners.setShowFooter(_shouldShowFooter);
		adaHomePageBanners.setBannerStyle(_bannerStyle);
		mRVHomePageBanners.setAdapter(adaHomePageBanners);



		return rtn;
	}

	@Override
	public String getBackgroundImage() {
		return StyleHelperStyleKeys.Companion.getHomeBackgroundImageUrl();
	}

	/**
	 * Wrapped in getActivityBuffer().safely, the same guard used around every network callback in
	 * this class.
	 */
	public void bannerClicked(final Banner pBanner) {

		getActivityBuffer().safely(new ActivityBuffer.IRunnable() {
			
			@Override
			public void run(Activity pActivity) {
				final String pLink = pBanner.getLink();

				// Capture our click
				TXDAnalytics.getInstance().logSelectedContentEvent("home_banner_press", String.format("banner-%d-%d", getAccessor().getCurrentVenue().getId(), pBanner.getId()), "Banner -" + pBanner.getTitle());

				// Links that fail isValidEntity do nothing beyond the analytics event already
				// logged.
				if (iOrderClient.isValidEntity(pLink)) {
					// The cast requires the hosting activity to be a VenueActivity.
					VenueActivity pVenueActivity = (VenueActivity) getActivity();
					Uri pParsedURI = Uri.parse(pLink);
					// iOrder-scheme URIs navigate inside the app to a menu item, carrying the
					// banner along. Any other valid link goes to the system VIEW intent.
					if (iOrderSchemeHandler.isIOrderURIScheme(pParsedURI)) {
						Log.d("TXD/API", "trying to open menu item");
						pVenueActivity.openMenuItem(pParsedURI, null, pBanner);
					} else {
						// A RuntimeException, such as ActivityNotFoundException when no app
						// handles the URI, is printed and the tap is ignored.
						try {
							Intent pNewIntent = new Intent("android.intent.action.VIEW");
							pNewIntent.setData(Uri.parse(pLink));
							startActivity(pNewIntent);
						} catch (RuntimeException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		});
	}

	@Override
	public void onResume() {

		super.onResume();

		// Order matters here: links are set, cached content is shown at once through
		// refreshAdapter, and only then does the fetch start.
		setBarTitleWithVenueAddress(getAccessor().getCurrentVenue().getName());

		adaHomePageBanners.setFacebook(getAccessor().getCurrentVenue().getFacebook());

		adaHomePageBanners.setSnapChat(getAccessor().getCurrentVenue().getSnapchat());

		adaHomePageBanners.setInstagram(getAccessor().getCurrentVenue().getInstagram());

		adaHomePageBanners.setTwitter(getAccessor().getCurrentVenue().getTwitter());

		refreshAdapter();

		loadHomeScreenContent();


		if (mRVHomePageBanners != null) {

			StyleHelper.getInstance().setStyledViewBackground(mRVHomePageBanners, getBackgroundImage());
		}



		// updateHomeStyle must run before these setters, because it recomputes the two flags and
		// _bannerStyle that they apply.
		if (adaHomePageBanners != null) {
			updateHomeStyle(getActivity());
			adaHomePageBanners.setShowHeader(_shouldShowHeader);
			adaHomePageBanners.setShowFooter(_shouldShowFooter);
			adaHomePageBanners.setBannerStyle(_bannerStyle);
			verticalSpaceItemDecoration.updateVerticalSpace(StyleHelperStyleKeys.Companion.getBannerSpacing());
		}

	}

	/**
	 * Reads header and footer visibility from the style keys, then rebuilds the banner style.
	 */
	private void updateHomeStyle(Context context) {
		_shouldShowHeader = StyleHelperStyleKeys.Companion.getShouldHomeShowHeader();
		_shouldShowFooter = StyleHelperStyleKeys.Companion.getShouldHomeShowFooter();
		setBannerStyle(context);
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	// Private method(s)

	private final void refreshAdapter() {

		// When there is no venue or no home page, the adapter is left untouched and keeps whatever
		// it last showed.
		HomePage pHomePage = null;
		if (Accessor.getCurrent().getCurrentVenue() != null)
			pHomePage = Accessor.getCurrent().getCurrentVenue().getHomePage();

		if (pHomePage != null) { // If I have a HomePage from somewhere... refresh the list...

			List<Banner> pListBanners = pHomePage != null ? pHomePage.getBanners() : new ArrayList<Banner>(0);
			String pHeaderUrl = pHomePage != null ? pHomePage.getHeaderImageURL() : null;

			// Passes the filtered banners and the header URL together, so both update in a single
			// refresh.
			adaHomePageBanners.refresh(VenueActivity.filter(Accessor.getCurrent().getCurrentVenue(), getActivity(), pListBanners), pHeaderUrl);
		}
	}

	/**
	 * Asks the application's client for the current venue's home page. Both outcomes update the
	 * views inside getActivityBuffer().safely.
	 */
	private void loadHomeScreenContent() {

		getActivityBuffer().safely(new ActivityBuffer.IRunnable() {

			@Override
			public void run(Activity pActivity) {

				try {

					// The cast requires the application class to be TXDApplication.
					TXDApplication pApp = (TXDApplication) pActivity.getApplication();

					iOrderClient pClient = pApp.getIOrderClient();

					// pResult is never read. The list is rebuilt from Accessor's current venue
					// after super.onRequestResult has run and clearCurrentVenueCache has been
					// called.
					pClient.getHomepage(Accessor.getCurrent().getCurrentVenueId(), new HomepagesCallback() {

						@Override
						public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, HomePagesResponse pResult) {

							super.onRequestResult(pClient, pResponse, pResult);

							getActivityBuffer().safely(new ActivityBuffer.IRunnable() {

								@Override
								public void run(Activity pActivity) {

									// Clear the cache first!!!!
									Accessor.getCurrent().clearCurrentVenueCache();

									// Force notification to adapters...
									refreshAdapter();

									// Update empty view, as needed
									if (adaHomePageBanners.getItemCount() == 0) {

										// An empty result hides the list and shows the empty view,
										// for example "No content found for Dock." with a Retry
										// button.
										mRVHomePageBanners.setVisibility(View.GONE);
										rl_emptyView.setVisibility(View.VISIBLE);

										String pEmptyViewMessage = String.format("No content found for %s.", getAccessor().getCurrentVenue().getName());
										StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(rl_emptyView, pEmptyViewMessage, "Please try again later.", "Retry", R.drawable.empty_home_black, null, null, false);

									} else {
										mRVHomePageBanners.setVisibility(View.VISIBLE);
										rl_emptyView.setVisibility(View.GONE);
									}
								}
							});
						}

						@Override
						public void onRequestFailed(JSONObject pResponse, final ApiError pApiError) {

							super.onRequestFailed(pResponse, pApiError);

							getActivityBuffer().safely(new ActivityBuffer.IRunnable() {
								
								@Override
								public void run(Activity pActivity) {

									// Failure only replaces the list when it is empty; banners
									// already showing from earlier content stay visible and the
									// error view stays hidden.
									Log.d("TXD/API", pApiError.getMessage());

									// Update empty view, as needed
									if (adaHomePageBanners.getItemCount() == 0) {

										mRVHomePageBanners.setVisibility(View.GONE);
										rl_emptyView.setVisibility(View.VISIBLE);

										String sApiError;

										// The API's title is preferred; otherwise the message
										// falls back to something like "Unable to load Dock".
										if (pApiError.getTitle() != null)
											sApiError = pApiError.getTitle();
										else
											sApiError = String.format("Unable to load %s", getAccessor().getCurrentVenue().getName());

										StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(rl_emptyView, sApiError, "", "Retry", R.drawable.empty_error_black, null, null, false);

									} else {
										mRVHomePageBanners.setVisibility(View.VISIBLE);
										rl_emptyView.setVisibility(View.GONE);
									}
								}
							});
						}
					});

				} catch (JSONException e) {

					// A JSONException from building the request is only printed, so the views keep
					// their current state.
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Collects shadow colour, opacity and offsets, plus corner radii in the order top-left,
	 * top-right, bottom-right, bottom-left, into one BannerStyle that onResume hands to the
	 * adapter.
	 */
	private void setBannerStyle(Context context){

		String bannerShadowColor = StyleHelperStyleKeys.Companion.getBannerShadowColor();
		float bannerShadowOpacity = StyleHelperStyleKeys.Companion.getBannerShadowOpacity();
		int bannerShadowOffsetX = StyleHelperStyleKeys.Companion.getBannerShadowOffsetX();
		int bannerShadowOffsetY = StyleHelperStyleKeys.Companion.getBannerShadowOffsetY();
		RadiusCornerPosition bannerCornerRadius = new RadiusCornerPosition(
				StyleHelperStyleKeys.Companion.getBannerCornerRadiusTopLeft(),
				StyleHelperStyleKeys.Companion.getBannerCornerRadiusTopRight(),
				StyleHelperStyleKeys.Companion.getBannerCornerRadiusBottomRight(),
				StyleHelperStyleKeys.Companion.getBannerCornerRadiusBottomLeft());
		// getDimension returns pixels as a float, and the int cast truncates it, so 15.75 becomes
		// 15.
		int contentPadding = (int) getActivity().getResources().getDimension(R.dimen.margin_standard);

		_bannerStyle = new BannerStyle(
				bannerShadowColor,
				bannerShadowOpacity,
				bannerShadowOffsetX,
				bannerShadowOffsetY,
				bannerCornerRadius,
				contentPadding);

	}
}

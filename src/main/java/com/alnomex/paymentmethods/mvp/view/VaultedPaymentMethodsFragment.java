/*
 * Lists the signed-in user's saved cards for the current venue and lets the user remove one or add
 * another. Each resume starts loadCards, and its reply goes through showCards, which rebuilds the
 * list, the empty message and the add button. A removal or a fetch of the payment configuration
 * also ends in a server call whose reply is posted to the main thread. The cards field holds the
 * list last shown, and its size both caps the add button and goes to the card screen. Replies are
 * handled only while the fragment is added.
 */
package com.alnomex.paymentmethods.mvp.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.calls.payment.GetPaymentConfigurationCall;
import com.alnomex.payment.PaymentHelper;
import com.alnomex.payment.bottompayment.VaultedCardAdapter;
import com.alnomex.payment.util.VaultedCardHelper;
import com.ixvonor.api.callback.GetCardsCallback;
import com.ixvonor.api.callback.RemoveCardCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.PaymentConfigResponse;
import com.ixvonor.data.DaoVaultedCard;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's saved cards (getCards): tapping one offers to remove it (removeCard), and
 * a card can be added, up to five, through the card screen in save-only mode.
 */
public class VaultedPaymentMethodsFragment extends Fragment {

    /**
     * The add button shows only below this count: with 4 cards it is visible, with 5 or more it is
     * gone.
     */
    private static final int MAX_CARDS = 5;
    /**
     * Bound to the main looper, so each server reply is posted to the thread that may touch the
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Refilled in place by showCards, and the adapter gets a copy of it.
     */
    private final List<DaoVaultedCard> cards = new ArrayList<>();
    /**
     * Set in onCreateView and used for every later view lookup, so loadCards and showCards need
     * onCreateView to have run first.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_vaulted_payment_methods, container, false);
        ((RecyclerView) root.findViewById(R.id.rv_payment_methods)).setLayoutManager(new LinearLayoutManager(getActivity()));
        root.findViewById(R.id.btn_add_payment_method).setOnClickListener(v -> onAddCard());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setBarTitle("Payment methods");
        // Runs on each resume, so coming back from the card screen reloads the list from the
        // server and shows a newly saved card.
        loadCards();
    }

    private BaseActivity activity() {
        return (BaseActivity) getActivity();
    }

    /** Runs on the main thread once the reply is in, and only while the fragment is still added. */
    private void whenAdded(Runnable pAction) {
        // The check runs only when the main thread reaches the action, so a reply that arrives
        // after the fragment is removed does nothing instead of reaching a detached activity.
        handler.post(() -> {
            if (isAdded()) {
                pAction.run();
            }
        });
    }

    private void loadCards() {
        // Stays visible until showCards hides it, on success and on each failure path.
        root.findViewById(R.id.pb_payment_methods).setVisibility(View.VISIBLE);
        try {
            // Cards are requested by the stored email address and the current venue's id.
            activity().getTXDApplication().getIOrderClient().getCards(Accessor.getCurrent().getPreferences().getEmailAddress(),
                    Accessor.getCurrent().getCurrentVenue().getId(), new GetCardsCallback() {
                        @Override
                        public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, List<DaoVaultedCard> pResult) {
                            // Not wrapped in whenAdded, because showCards makes the same isAdded
                            // check itself.
                            handler.post(() -> showCards(pResult));
                        }

                        @Override
                        public void onRequestFailed(JSONObject pJson, ApiError pError) {
                            // A failed fetch still ends the spinner and shows the empty state
                            // before the server's alert.
                            whenAdded(() -> {
                                showCards(new ArrayList<>());
                                activity().alert(pError.getTitle(), pError.getMessage());
                            });
                        }
                    });
        } catch (JSONException e) {
            // If the request could not be built, an empty list is shown with no alert.
            showCards(new ArrayList<>());
        }
    }

    private void showCards(List<DaoVaultedCard> result) {
        if (!isAdded()) {
            return;
        }
        // Cleared and refilled rather than replaced, because the field is final.
        cards.clear();
        cards.addAll(result);
        root.findViewById(R.id.pb_payment_methods).setVisibility(View.GONE);
        ((TextView) root.findViewById(R.id.tv_payment_methods_empty)).setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter built next gets a copy of cards, so a later clear does not change what it
        // shows, and it takes onRemoveCard as its callback.
        root.findViewById(R.id.btn_add_payment_method).setVisibility(cards.size() < MAX_CARDS ? View.VISIBLE : View.GONE);
        ((RecyclerView) root.findViewById(R.id.rv_payment_methods)).setAdapter(new VaultedCardAdapter(new ArrayList<>(cards),
                new VaultedCardHelper().getVaultedCardInfo(), this::onRemoveCard));
    }

    private void onRemoveCard(DaoVaultedCard card) {
        // The card is removed only from the dialog's listener, after the user confirms. The
        // message names the brand and the last four digits.
        activity().alert("Remove card", "Remove your " + card.getCardType() + " ending " + card.getLastFourDigits() + "?", "Remove", "Cancel",
                (dialog, which) -> removeCard(card), null, true);
    }

    private void removeCard(DaoVaultedCard card) {
        try {
            // The server removes the card by its token for the current venue.
            activity().getTXDApplication().getIOrderClient().removeCard(card.getToken(), Accessor.getCurrent().getCurrentVenue().getId(), new RemoveCardCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, Boolean pResult) {
                    // On success the whole list is fetched again instead of being edited locally,
                    // so the count and the add button follow the server.
                    whenAdded(() -> loadCards());
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    whenAdded(() -> activity().alert(pError.getTitle(), pError.getMessage()));
                }
            });
        } catch (JSONException e) {
            // The request could not be built, so nothing was sent and the list stays as it is.
            activity().alert("Sorry", e.getMessage());
        }
    }

    private void onAddCard() {
        // openCardScreen passes PaymentHelper's cached token and provider. Without a token, the
        // payment configuration is loaded first and the screen opens only if that succeeds.
        if (PaymentHelper.getPaymentToken() != null) {
            openCardScreen();
            return;
        }
        GetPaymentConfigurationCall.getPaymentConfiguration(new GetPaymentConfigurationCall.PaymentConfigurationListener() {
            @Override
            public void success(PaymentConfigResponse response) {
                whenAdded(() -> openCardScreen());
            }

            @Override
            public void onError(ApiError apiError) {
                whenAdded(() -> activity().alert("Unable to retrieve available payment methods", apiError.getMessage()));
            }
        }, activity().getTXDApplication().getIOrderClient());
    }

    private void openCardScreen() {
        Bundle extras = new Bundle();
        extras.putBoolean("INTENTKEY_USER_VAULT_CARD_ONLY", true);
        extras.putBoolean("INTENTKEY_IGNORE_EMPTY_BASKET", true);
        // Also hands over how many cards are listed now.
        PaymentHelper.openCardDetailsActivity((AppCompatActivity) getActivity(), false, false, cards.size(),
                PaymentHelper.getPaymentToken(), PaymentHelper.getPaymentProvider(), extras);
    }
}

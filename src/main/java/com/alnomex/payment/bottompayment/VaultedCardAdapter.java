/*
 * Binds saved cards to rows of a RecyclerView. Each card's brand info is found by the normalised
 * key VaultedCardHelper.key gives for its type. That info supplies the icon, with a generic icon
 * as fallback. A card whose type is "Add New" is drawn as a placeholder row. Every row tap,
 * placeholder included, goes to the listener with the bound card.
 */
package com.alnomex.payment.bottompayment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.payment.util.VaultedCardHelper;
import com.alnomex.payment.util.VaultedCardInfo;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.ixvonor.data.DaoVaultedCard;
import com.obtavo.txdvenues.R;

import java.util.List;
import java.util.Map;

/**
 * Saved cards as rows: brand icon, "Brand •••• 1234", and whether the card has expired.
 */
public class VaultedCardAdapter extends RecyclerView.Adapter<VaultedCardAdapter.Holder> {

    public interface VaultedCardAdapterListener {
        void onVaultedCardClicked(DaoVaultedCard vaultedCard);
    }

    /**
     * Held by reference, so changes made to the list elsewhere show only once the adapter is
     * notified.
     */
    private final List<DaoVaultedCard> cards;
    /**
     * Keyed by VaultedCardHelper.key of a card type; may be null.
     */
    private final Map<String, VaultedCardInfo> info;
    private final VaultedCardAdapterListener listener;

    public VaultedCardAdapter(List<DaoVaultedCard> cards, Map<String, VaultedCardInfo> info, VaultedCardAdapterListener listener) {
        this.cards = cards;
        this.info = info;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView expired;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.img_vaulted_card);
            title = view.findViewById(R.id.txt_vaulted_card);
            expired = view.findViewById(R.id.txt_vaulted_card_expired);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_vaulted_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DaoVaultedCard card = cards.get(position);
        // With no map or no entry for the brand, the row falls back to the add-card icon.
        VaultedCardInfo cardInfo = info == null ? null : info.get(VaultedCardHelper.key(card.getCardType()));
        if (cardInfo != null) {
            holder.image.setImageResource(cardInfo.getImageResource());
        } else {
            holder.image.setImageResource(R.drawable.ic_add_card);
        }
        // The "Add New" placeholder carries "Card" in place of the digits.
        boolean placeholder = "Add New".equals(card.getCardType());
        // For example type "Visa" with digits "1234" gives "Visa •••• 1234"; the placeholder
        // ignores its digits.
        holder.title.setText(placeholder ? "Add New Card" : card.getCardType() + " \u2022\u2022\u2022\u2022 " + card.getLastFourDigits());
        // The placeholder never shows the expired label, whatever its flag says.
        holder.expired.setVisibility(!placeholder && card.getIsExpired() ? View.VISIBLE : View.GONE);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(holder.title, false);
        // The listener gets the placeholder card too and must tell it apart by its type.
        holder.itemView.setOnClickListener(v -> listener.onVaultedCardClicked(card));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}

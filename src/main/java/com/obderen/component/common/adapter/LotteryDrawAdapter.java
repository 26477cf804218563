/*
 * Shows lottery cards in a RecyclerView. Until setLotteryResult supplies coupons, it shows nine
 * face-down "?" cards, and each tap reports the card's current position to the
 * OnItemClickListener. Once a result is set, the card count follows the coupon list, each card
 * shows its amount, taps are removed, and the card at the drawn index is selected and given the
 * selected colour.
 */
package com.obderen.component.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.component.common.R;
import com.obderen.component.common.bean.SignPrizeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lottery cards: face down and tappable until the result is set, then every card shows its coupon
 * amount and the drawn one is marked.
 */
public class LotteryDrawAdapter extends RecyclerView.Adapter<LotteryDrawAdapter.Card> {
    /**
     * Number of face-down cards shown while no coupon list is set.
     */
    private static final int CARDS = 9;
    private final Context context;
    private final List<SignPrizeBean.CouponBean> coupons = new ArrayList<>();
    /**
     * Index of the drawn card in the coupon list; -1 matches no position, so no card is marked.
     */
    private int drawn = -1;
    private OnItemClickListener listener;

    public LotteryDrawAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The index is a position in result. An empty result puts the adapter back to nine face-down
     * cards.
     */
    public void setLotteryResult(List<SignPrizeBean.CouponBean> result, int index) {
        coupons.clear();
        coupons.addAll(result);
        drawn = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a three-coupon result the grid shrinks from 9 to 3 cards, so result must hold one
        // coupon per card that should stay visible.
        return coupons.isEmpty() ? CARDS : coupons.size();
    }

    @NonNull
    @Override
    public Card onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Card(LayoutInflater.from(context).inflate(R.layout.item_lottery_draw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Card card, int position) {
        boolean open = !coupons.isEmpty();
        // A coupon with couponAmount 5 shows "5" followed by the coupon suffix; a face-down card
        // shows "?".
        card.text.setText(open ? coupons.get(position).couponAmount + "海券" : "?");
        card.itemView.setSelected(open && position == drawn);
        // Both the selected state and the background are set on every bind, so a recycled holder
        // never keeps the mark of another position.
        card.itemView.setBackgroundResource(open && position == drawn ? R.color.money_item_selected : R.color.money_item_normal);
        // Open cards get a null listener so a recycled holder stops taking taps.
        // getAdapterPosition reads the holder's position at tap time rather than the one captured
        // at bind.
        card.itemView.setOnClickListener(open ? null : v -> {
            if (listener != null) listener.onItemClick(card.getAdapterPosition());
        });
    }

    static class Card extends RecyclerView.ViewHolder {
        final TextView text;

        Card(View view) {
            super(view);
            text = view.findViewById(R.id.tv_lottery_card);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

/*
 * Binds HelpItem cards to a RecyclerView: each card shows a header, text and image in
 * help_card_view_item, and a tap on its container goes to the OnCardClickListener with the card's
 * position and the HelpItem's activity class. The cards and listener fields are package-visible
 * because HelpCardClickListener reads them at tap time, so a listener set after binding still
 * receives clicks.
 */
package com.bellarex.droidjoy_demo.gui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellarex.droidjoy_demo.model.HelpItem;
import com.markrein.tools.R;

import java.util.List;

public class HelpCardAdapter extends RecyclerView.Adapter<HelpCardAdapter.HelpCardViewHolder> {

    public interface OnCardClickListener {
        /**
         * navigateTo is the activity class stored in the tapped HelpItem.
         */
        void onCardClick(View sender, int position, Class<? extends Activity> navigateTo);
    }

    List<HelpItem> cards;
    OnCardClickListener listener;

    public HelpCardAdapter(List<HelpItem> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(HelpCardViewHolder helpCardViewHolder, int i) {
        helpCardViewHolder.headerView.setText(cards.get(i).getHeader());
        helpCardViewHolder.textView.setText(cards.get(i).getText());
        helpCardViewHolder.imageView.setImageResource(cards.get(i).getImageResId());
        // A new click listener is attached on each bind, replacing the one left from the holder's
        // previous card.
        helpCardViewHolder.container.setOnClickListener(new HelpCardClickListener(this, helpCardViewHolder));
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HelpCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with the parent for layout params but not attached; RecyclerView adds the view
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.help_card_view_item, viewGroup, false);

        return new HelpCardViewHolder(v);
    }

    public static class HelpCardViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView headerView;
        TextView textView;
        ImageView imageView;

        HelpCardViewHolder(View container) {
            super(container);
            this.container = container.findViewById(R.id.helpCardViewContainer);
            this.headerView = container.findViewById(R.id.helpHeader);
            this.textView = container.findViewById(R.id.helpText);
            this.imageView = container.findViewById(R.id.helpImage);
        }
    }
}

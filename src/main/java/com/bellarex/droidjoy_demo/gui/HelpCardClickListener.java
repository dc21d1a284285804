package com.bellarex.droidjoy_demo.gui;

import android.view.View;

class HelpCardClickListener implements View.OnClickListener {

    final HelpCardAdapter adapter;
    final HelpCardAdapter.HelpCardViewHolder holder;

    HelpCardClickListener(HelpCardAdapter adapter, HelpCardAdapter.HelpCardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while no listener is set. holder.getAdapterPosition() is read at click time, not when the
        // card was bound.
        if (this.adapter.listener != null) {
            this.adapter.listener.onCardClick(v, holder.getAdapterPosition(), this.adapter.cards.get(holder.getAdapterPosition()).getActivity());
        }
    }
}

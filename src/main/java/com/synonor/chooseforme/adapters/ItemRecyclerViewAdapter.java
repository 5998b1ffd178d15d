/*
 * Holds the list of choice strings shown as cards and draws the selection state chosen by the
 * activity. The activity adds items, sets a selected index and then locks the adapter. Each change
 * calls notifyDataSetChanged, so all rows rebind and read the locked flag and selected index to
 * fade out remove buttons and highlight the picked card. Removing a row through its trash button
 * calls back into MainActivity via mainDataSetChanged so the activity can update its controls.
 */
package com.synonor.chooseforme.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synonor.chooseforme.MainActivity;
import com.synonor.chooseforme.R;
import com.synonor.chooseforme.utilities.AnimationsHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ItemViewHolder>{

    /**
     * Once true, binding fades out each row's remove button; the activity unlocks by building a
     * new adapter rather than calling setLocked(false).
     */
    private boolean locked = false;
    /**
     * Static, so the value is shared by every adapter instance; each constructor resets it to -1,
     * which matches no position and leaves every card unhighlighted.
     */
    private static int selected;

    private Context context;

    private List<String> items;

    public ItemRecyclerViewAdapter(Context context){
        this.context = context;
        this.items = new ArrayList<>();
        selected = -1;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        notifyDataSetChanged();
    }

    public void setSelected(int index){
        // No notify here; rows show the new index on the next rebind, such as the one setLocked
        // triggers.
        selected = index;
    }

    public void addItem(String item){
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int index){
        // Removes by index, shifting later items down one position.
        items.remove(index);
        notifyDataSetChanged();
        ((MainActivity)context).mainDataSetChanged();
    }

    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_view, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.itemText.setText(items.get(position));

        // Hide the remove button once the selection has been run
        if(locked){
            // fadeOut only acts on a visible view, so rebinding a locked row again does not
            // restart the animation.
            AnimationsHelper.fadeOut(holder.removeButton, 350);
        }

        CardView cardView = (CardView) holder.itemView;

        // Check if we should be highlighting this item
        if(position == selected){
            cardView.setCardBackgroundColor(
                    ContextCompat.getColor(context, R.color.colorPrimary));
            holder.itemText.setTextColor(ContextCompat.getColor(context, R.color.white));

            // Show a star for the selected item
            AnimationsHelper.fadeIn(holder.starButton, 500);
        }
        else{
            // Set the default color for the card
            cardView.setCardBackgroundColor(
                    ContextCompat.getColor(context, R.color.white));
            holder.itemText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

            // Make sure the star is hidden for the non-selected items
            holder.starButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView itemText;
        View starButton;
        View removeButton;

        ItemViewHolder(View itemView) {
            super(itemView);

            itemText = itemView.findViewById(R.id.item_text_view);
            starButton = itemView.findViewById(R.id.star_button);

            removeButton = itemView.findViewById(R.id.trash_can_button);
            // Only the remove button is registered, so onClick is reached only through the trash
            // can.
            removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(view.getId() == removeButton.getId()){
                int position = getAdapterPosition();
                // The position is unknown while a data change is pending
                if(position != RecyclerView.NO_POSITION){
                    removeItem(position);
                }
            }
        }
    }
}

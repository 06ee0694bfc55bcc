/*
 * Shows recharge amounts in cells that were inflated ahead of time, and keeps one of them
 * selected. getView takes each cell from the position-keyed view map instead of inflating or
 * recycling one. It sets the cell's labels and wires a click listener and a focus listener, and
 * both go through select. select stores the position, repaints every mapped cell with the selected
 * or normal background, and then tells the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valrotra.show.model.Coin;
import com.valrotra.show.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of recharge amounts over the cell views the activity inflated per position; the last cell
 * is the "other amount" cell, whose EditText takes a typed amount.
 */
public class CoinAdapter extends BaseAdapter {
    private List<Coin> coins;
    private Map<Integer, View> coinViews;
    /**
     * This is an int field, so it starts at 0 and the first coin shows as selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    private OnCoinSelectedListener onCoinSelectedListener;

    public interface OnCoinSelectedListener {
        void onCoinSelected(View view, int position);
    }

    public CoinAdapter(Context context, List<Coin> coins, Map<Integer, View> coinViews) {
        this.coins = coins;
        this.coinViews = coinViews;
    }

    public void setOnCoinSelectedListener(OnCoinSelectedListener listener) {
        this.onCoinSelectedListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every cell held in the map is repainted, so the cell that was selected before loses its
        // highlight without being tracked separately.
        for (Map.Entry<Integer, View> entry : coinViews.entrySet()) {
            showSelected(entry.getValue(), entry.getKey());
        }
    }

    private void showSelected(View view, int position) {
        view.setBackgroundResource(position == selectedPosition ? R.drawable.ui_coin_selected : R.drawable.ui_coin_normal);
    }

    public Coin getSelectedCoin() {
        // Returns null when the position is out of range, for example -1 or any value at or past
        // the coin count.
        return selectedPosition >= 0 && selectedPosition < coins.size() ? coins.get(selectedPosition) : null;
    }

    /**
     * Whether the "other amount" cell's EditText has the focus.
     */
    public boolean hasFocus() {
        // The other amount cell is the view stored under the last coin index; if the map has no
        // view there, the result is false.
        View last = coinViews.get(coins.size() - 1);
        return last != null && last.findViewById(R.id.et_count).hasFocus();
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public Object getItem(int position) {
        return coins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The map must already hold a view for this position. convertView is ignored, so each
        // position always reuses its own cell, along with any text typed into it.
        View view = coinViews.get(position);
        Coin coin = coins.get(position);
        boolean other = position == coins.size() - 1;
        TextView countText = (TextView) view.findViewById(R.id.tv_coin_count);
        EditText countEdit = (EditText) view.findViewById(R.id.et_count);
        // Only the last position shows the editable field. Every other cell shows the count
        // followed directly by the name, with no space between them.
        countText.setVisibility(other ? View.GONE : View.VISIBLE);
        countEdit.setVisibility(other ? View.VISIBLE : View.GONE);
        countText.setText(coin.getCount() + coin.getName());
        countEdit.setHint(coin.getName());
        showSelected(view, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(v, position);
            }
        });
        countEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires only when focus arrives at a cell that is not already selected, so
                // focusing the selected field again does not notify the listener a second time.
                if (hasFocus && selectedPosition != position) {
                    select(v, position);
                }
            }
        });
        return view;
    }

    private void select(View view, int position) {
        // The position is stored and the cells are repainted before the listener runs, so
        // getSelectedCoin called inside the callback already returns the new coin.
        setSelectedPosition(position);
        if (onCoinSelectedListener != null) {
            onCoinSelectedListener.onCoinSelected(view, position);
        }
    }
}

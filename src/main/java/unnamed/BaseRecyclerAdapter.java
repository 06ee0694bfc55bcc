/*
 * Stores the list reference as given, without copying it, and reports its size as the item count;
 * subclasses supply the view holders and binding.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a data list; getData is null until setData is called.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> data;

    public void setData(List<T> data) {
        this.data = data;
        // Refreshes every row; a null list shows zero items.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    protected View inflate(ViewGroup parent, int layoutResId) {
        // Passing the parent with attachToRoot false keeps the layout's LayoutParams without
        // adding the view, which RecyclerView does itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }
}

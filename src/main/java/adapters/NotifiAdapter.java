/*
 * Binds each Notification in the given list to a notifi_item row: the name is bold on the unread
 * background while read is 0, and normal weight on the read background otherwise, with its time
 * beside it. The adapter keeps the caller's list object, so rows change only after the caller
 * changes that list and notifies the adapter. A single click listener is attached to every row
 * view when the row is created.
 */
package adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltafen.thuocloban.R;

import java.util.List;

import models.Notification;

/**
 * Rows of stored notifications; an unread one is bold on a tinted background.
 */
public class NotifiAdapter extends RecyclerView.Adapter<NotifiAdapter.Holder> {
    private final List<Notification> items;
    private View.OnClickListener listener;

    public NotifiAdapter(List<Notification> items) {
        this.items = items;
    }

    /**
     * Only rows created after this call get the listener, because it is attached in
     * onCreateViewHolder; views already inflated keep the old one when they are recycled.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifi_item, parent, false);
        view.setOnClickListener(listener);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Notification item = items.get(position);
        // Any value other than 0 counts as read, for example 1 once the notification was opened.
        boolean unread = item.read == 0;
        holder.name.setText(item.name);
        holder.name.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.time.setText(item.time);
        holder.itemView.setBackgroundResource(unread ? R.color.unread : R.color.read);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name, time;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}

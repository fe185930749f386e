/*
 * Feeds a RecyclerView with one card per CallerHistoryDomain entry, showing its ambulance number,
 * event id and date. The RecyclerView asks getItemCount for the size and calls onCreateViewHolder
 * to inflate a card and look up its views once. It then calls onBindViewHolder to fill a held card
 * from the list entry at a given position.
 */
package helpline.ap.com.dail108bvgap_helpline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerHistoryDomain;

import java.util.List;

public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.CalllHistoryViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so items added to or removed from it show only
     * after the owner notifies this adapter.
     */
    List<CallerHistoryDomain> callerhistorylist;
    Context context;

    public CallHistoryAdapter(Context context, List<CallerHistoryDomain> callerHistoryList) {
        this.context = context;

        callerhistorylist = callerHistoryList;

    }

    @Override
    public CalllHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_card_call_history, null);
        return new CalllHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CalllHistoryViewHolder holder, int position) {
        // The position runs from 0 to getItemCount() - 1, so it always indexes an existing entry
        // of the current list.
        CallerHistoryDomain callHistory = callerhistorylist.get(position);
        holder.txt_amb_number.setText(callHistory.getStrAmbnumber());

        holder.txt_event_id.setText(callHistory.getStrEventId());
        // String.valueOf turns a null date into the text "null" instead of throwing.
        holder.txt_date.setText(String.valueOf(callHistory.getStrDate()));
    }

    @Override
    public int getItemCount() {
        return callerhistorylist.size();
    }

    /**
     * Views are found once per card in the constructor, so binding a recycled card only sets text.
     */
    class CalllHistoryViewHolder extends RecyclerView.ViewHolder{
        TextView txt_amb_number,txt_event_id,txt_date;
        ImageView imageView;
        public CalllHistoryViewHolder(View itemView) {
            super(itemView);
            txt_amb_number = itemView.findViewById(R.id.txt_amb_number);
            txt_event_id = itemView.findViewById(R.id.txt_event_id);
            txt_date = itemView.findViewById(R.id.txt_date);
            imageView = itemView.findViewById(R.id.id_call);
        }
    }
}

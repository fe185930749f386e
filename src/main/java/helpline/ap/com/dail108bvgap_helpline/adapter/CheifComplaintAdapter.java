/*
 * Supplies text rows to an AdapterView from a list of complaint strings. Each row is inflated from
 * the given layout, and its txtTitle view gets the string at that index. The layout passed in must
 * contain a TextView with that id, or getView throws a NullPointerException.
 */
package helpline.ap.com.dail108bvgap_helpline.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import helpline.ap.com.dail108bvgap_helpline.R;

import java.util.List;

public class CheifComplaintAdapter extends BaseAdapter {
    Context context;
    List<String> cheifComplaintList;
    LayoutInflater inflater;
    int layoutResourceId;

    public CheifComplaintAdapter(Context context,int layoutResourceId , List<String> chiefComplaintsList) {
        super();
        this.context = context;
        cheifComplaintList = chiefComplaintsList;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        Log.v("", "getCount: " + cheifComplaintList.toString());
        return cheifComplaintList.size();
    }

    @Override
    public Object getItem(int i) {
        return cheifComplaintList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        notifyDataSetChanged();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, and the recycled view passed in is not used.
        View row = inflater.inflate(layoutResourceId, viewGroup, false);

        TextView _cheifComplaint = (TextView) row.findViewById(R.id.txtTitle);
        _cheifComplaint.setText(cheifComplaintList.get(i));


        return row;
    }
}

/*
 * Lists family members in an AdapterView and lets the user delete one. Each getView call inflates
 * a row, fills in the name, "mobile | email" and relation from the FamilyMembersDomain at that
 * position, and wires the row's delete button. A click removes the entry from the backing list and
 * asks RegestrationTransactionImpl to delete by that member's mobile number. It then calls
 * notifyDataSetChanged, so the rows are rebound with their new positions.
 */
package helpline.ap.com.dail108bvgap_helpline.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.domain.FamilyMembersDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;

import java.util.List;

public class FamilyMembersViewAdapter extends BaseAdapter {
    Context context;
    List<FamilyMembersDomain> data;
    LayoutInflater inflater;
    int layoutResourceId;
    /**
     * These view fields are shared by all rows and are overwritten on each getView call; the click
     * listener below does not read them.
     */
    TextView _name_list, _mobile_email, _relation;
    Button _btn_delete;
    String strMobileNumber;

    public FamilyMembersViewAdapter(Context context, int layoutResourceId, List<FamilyMembersDomain> familyMembersList) {
        super();
        this.context = context;
        this.data = familyMembersList;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        Log.v("", "getCount: " + data.toString());
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        notifyDataSetChanged();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot must be false because the AdapterView adds the returned row itself, and
        // AdapterView.addView throws if it is attached here.
        View row = inflater.inflate(layoutResourceId, parent, false);
        _name_list = (TextView) row.findViewById(R.id.txt_name);
        _mobile_email = (TextView) row.findViewById(R.id.txt_mobile_number);
        _relation = (TextView) row.findViewById(R.id.txt_relation);
        _btn_delete = (Button) row.findViewById(R.id.btn_delete_list);

        // Held in a final local so the click handler keeps this row's member even after getView
        // runs for other rows.
        final FamilyMembersDomain objFamilyMembersDomain = data.get(position);
        final RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();
        if (objFamilyMembersDomain != null) {
            // strMobileNumber is one field shared by all rows and is overwritten by each row
            // drawn.
            strMobileNumber = objFamilyMembersDomain.getStrMobilenumber();
            _name_list.setText(objFamilyMembersDomain.getStrName());
            // A member with mobile "123" and email "x@y" shows "123 | x@y"; a null email shows as
            // "123 | null" through string concatenation.
            _mobile_email.setText(objFamilyMembersDomain.getStrMobilenumber() +
                    " | " + objFamilyMembersDomain.getStrEmailId());
            _relation.setText(objFamilyMembersDomain.getStrRelation());
        }
        _btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was drawn, and removing it moves
                // later entries down one. For example, removing 1 from [A, B, C] leaves C at 1,
                // and the redraw below rebinds the rows with those indexes.
                data.remove(position);
                // delete the stored record of this row, not of the last row drawn; a null entry has none
                if (objFamilyMembersDomain != null) {
                    objRegestrationTransactions.deleteSelecteItem(objFamilyMembersDomain.getStrMobilenumber());
                }
                notifyDataSetChanged();
            }
        });
        return row;
    }
}

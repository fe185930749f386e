/*
 * Shows the saved family members as a list. On each view creation, it loads every record through
 * loadFamilyMemberDetails and binds the list to a ListView through FamilyMembersViewAdapter with
 * the customcardview row layout. The list is read once per view creation, so members added later
 * appear only after the view is created again.
 */
package helpline.ap.com.dail108bvgap_helpline.tabs;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.adapter.FamilyMembersViewAdapter;
import helpline.ap.com.dail108bvgap_helpline.domain.FamilyMembersDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;

import java.util.List;

public class FamilyMembersViewTab extends Fragment{
    ListView _membersListView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // permitAll lets the synchronous load below run on the main thread without StrictMode
        // flagging the disk access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View rootView = inflater.inflate(R.layout.activity_familymembers_view_tab,container, false);
        _membersListView=(ListView)rootView.findViewById(R.id.member_listview);
        RegestrationTransactions objRegestrationTransactions=new RegestrationTransactionImpl();

        // This call blocks the UI thread until all member records are read.
        List<FamilyMembersDomain> familyMembersObjectList=objRegestrationTransactions.loadFamilyMemberDetails();
          // The adapter receives the application context rather than the activity.
          FamilyMembersViewAdapter adapter  = new FamilyMembersViewAdapter(getActivity().getApplicationContext(),R.layout.customcardview, familyMembersObjectList);
        _membersListView.setAdapter(adapter);
        // The adapter was just set with its full list, so this call only asks the ListView to
        // redraw.
        adapter.notifyDataSetChanged();

        return rootView;
    }

}

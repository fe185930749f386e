/*
 * Collects a family member's name, optional email, mobile number and relation, and saves them as
 * an emergency contact. When the view is created, the relation spinner is filled from the
 * registration transactions object. The add button checks the fields in a fixed order and shows a
 * toast for the first one that fails. A valid entry is written through the same transactions
 * object, the form is cleared, and AddFamilyMembersActivity is started. The cancel button opens
 * DashBoardActivity.
 */
package helpline.ap.com.dail108bvgap_helpline.tabs;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.activity.AddFamilyMembersActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.util.List;

public class FamilyMembersAddTab extends Fragment{
    /**
     * These are bound in onCreateView. The click listeners read them only when a button is tapped,
     * so they always see the current text and selection.
     */
    EditText _name,_email, _mobilenumber;
    Spinner _relation;
    Button btn_add_contact,btn_cancel_contact;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_add_familymembers, container, false);
        // ADJUST_PAN pans the window so that the focused field stays visible above the soft
        // keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // permitAll lifts StrictMode checks on this thread, so disk or network access on the main
        // thread is not flagged. Both the relation load and the contact insert run on the UI
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        _name = (EditText)rootView.findViewById(R.id.et_name);
        _email=(EditText)rootView.findViewById(R.id.et_email);
        _mobilenumber=(EditText)rootView.findViewById(R.id.et_mobilenumber);
        _relation=(Spinner)rootView.findViewById(R.id.sp_relation);
        btn_add_contact=(Button)rootView.findViewById(R.id.btn_add_contact);
        btn_cancel_contact=(Button)rootView.findViewById(R.id.btn_cancel_contact);
        // A single transactions object serves both the spinner load here and the insert made by
        // the add listener, which captures this local.
        RegestrationTransactions objRegestrationTransactions=new RegestrationTransactionImpl();
        // The later check treats a spinner entry reading "Select One" as no choice, so that text
        // is expected to be in this list.
        List<String> relationtypesList=objRegestrationTransactions.loadRelationTypes();
         ArrayAdapter<String> adp1;
               adp1 = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.spinner_item,relationtypesList);
               _relation.setAdapter(adp1);


        btn_add_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String strName = _name.getText().toString();
                    String strEmail = _email.getText().toString();
                    String strMobileNumber = _mobilenumber.getText().toString();
                    // With an empty relation list, getSelectedItem returns null and toString
                    // throws; the catch below only prints the trace.
                    String strRelation = _relation.getSelectedItem().toString();
                    // The checks form one else-if chain. Only the first failing field gets a
                    // toast, and nothing is saved until every check passes.
                    if (strName.isEmpty()) {
                        Toast.makeText(getActivity(), "Please Enter Name ", Toast.LENGTH_SHORT).show();
                    } else if (!strEmail.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
                        Toast.makeText(getActivity(), "Please Enter Valid Email Id ", Toast.LENGTH_SHORT).show();
                    } else if (strMobileNumber.isEmpty() || strMobileNumber.length() < CommonFunctionalities.STR_MINMUM_MOBILENUBER_LENGTH || strMobileNumber.length() > CommonFunctionalities.STR_MAXIMUM_MOBILENUBER_LENGTH || !Patterns.PHONE.matcher(strMobileNumber).matches()||strMobileNumber.startsWith("0")) {
                        Toast.makeText(getActivity(), "Please Enter MobileNumber ", Toast.LENGTH_SHORT).show();
                    } else if ("Select One".equals(_relation.getSelectedItem().toString())) {
                        Toast.makeText(getActivity(), "Please Select Reletion Type ", Toast.LENGTH_SHORT).show();
                    } else {
                        // The stored phone number is STR_COUNTRY_PREFIX followed by the digits as
                        // typed, so the saved value differs from what the user entered.
                        ContentValues contentValues=new ContentValues();
                        contentValues.put("lfm_name",strName);
                        contentValues.put("lfm_email",strEmail);
                        contentValues.put("lfm_phone_number",CommonFunctionalities.STR_COUNTRY_PREFIX+strMobileNumber);
                        contentValues.put("lfm_relation",strRelation);
                        // A value of 1 in lfm_isactive stores the new contact as active.
                        contentValues.put("lfm_isactive",1);
                        objRegestrationTransactions.addEmergencyContacts(contentValues);
                        // The fields are cleared before the activity starts, so the form is blank
                        // if the user comes back to it.
                        _name.setText("");
                        _email.setText("");
                        _mobilenumber.setText("");
                        Intent intent = new Intent(getContext(), AddFamilyMembersActivity.class);
                        startActivity(intent);
                    }
                }
                    catch(Exception e){
                        // Failures are only printed, and the user sees no message.
                        e.printStackTrace();
                    }

                }

        });

        btn_cancel_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try{
                // Cancel saves nothing and goes straight to the dashboard.
                Intent intent = new Intent(getActivity().getApplicationContext(), DashBoardActivity.class);
                startActivity(intent);
            }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        return rootView;
}
}

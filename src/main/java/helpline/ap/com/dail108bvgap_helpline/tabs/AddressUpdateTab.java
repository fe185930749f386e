/*
 * Fragment that prefills an address form from the locally stored user record, then saves the
 * edited address locally and posts it to the server. onCreateView binds the views, reads IMEI and
 * SIM serial from TelephonyManager, builds the Jackson mapper and only then calls
 * assignPreaviousValues, which needs all three and creates the shared RegestrationTransactions
 * instance. The update listener builds an AddressDomain and starts a worker thread for the local
 * write and the POST through AddressUpdateAsync. It then clears the form and opens the dashboard
 * without waiting; the worker reports the outcome with a toast on the UI thread.
 */
package helpline.ap.com.dail108bvgap_helpline.tabs;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.domain.AddressDomain;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerUpdation;
import helpline.ap.com.dail108bvgap_helpline.domain.LbsDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * This tab deals with address updation of already regestred user
 */

public class AddressUpdateTab extends Fragment {

	/**
	 * Bound in onCreateView, filled by assignPreaviousValues, then read and cleared by the update
	 * listener.
	 */
	EditText _house_number_home, _street_name_home, _locality_home,
			_village_town, _mondal_name_home, _district_name_home,
			_state_name_home, _country_name_home, _pincode_home;

	Button update_home;
	
	Button home_skip;

	/**
	 * Text copies of the form fields, taken on each update click and copied into the
	 * AddressDomain.
	 */
	String STR_HOUSE_NUMBER, STR_STREET_NAME, STR_LOCALITY, STR_VILLAGE_TOWN,
			STR_MANDAL, STR_DISTRICT, STR_STATE, STR_COUNTRY, STR_PINCODE;

	/**
	 * Shared with the worker thread: IMEI and SIM serial are set once in onCreateView, and the
	 * mobile number and address JSON are set on each update click.
	 */
	String STR_ADDRESS_JSON, STR_MOBILE_NUMBER, STR_IMEI_NUMBER,
			STR_SIM_SEARIAL_NUMBER;

	RegestrationTransactions objRegestrationTransactions;

	/**
	 * Field mapper used by assignPreaviousValues; the update listener builds its own.
	 */
	ObjectMapper mapper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_adress_tab,
				container, false);
		// Pans the window so the focused field stays visible above the soft keyboard.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		/* Policy object for making network calls to server and get response */
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		_house_number_home = (EditText) rootView
				.findViewById(R.id.house_number_home);
		_street_name_home = (EditText) rootView
				.findViewById(R.id.street_name_home);
		_locality_home = (EditText) rootView.findViewById(R.id.locality_home);
		_village_town = (EditText) rootView.findViewById(R.id.village_town);
		_mondal_name_home = (EditText) rootView
				.findViewById(R.id.mondal_name_home);
		_district_name_home = (EditText) rootView
				.findViewById(R.id.district_name_home);
		_state_name_home = (EditText) rootView
				.findViewById(R.id.state_name_home);
		_country_name_home = (EditText) rootView
				.findViewById(R.id.country_name_home);
		_pincode_home = (EditText) rootView.findViewById(R.id.pincode_home);
		update_home = (Button) rootView.findViewById(R.id.btn_signup_home);
		
		home_skip = (Button) rootView.findViewById(R.id.btn_skip_home);
		
		// IMEI and SIM serial must be read before assignPreaviousValues, which uses them to find
		// the stored record.
		final TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		STR_IMEI_NUMBER = telephonyManager.getDeviceId();
		STR_SIM_SEARIAL_NUMBER = telephonyManager.getSimSerialNumber();

		mapper = new ObjectMapper();
		// Lets Jackson read and write properties through members of any access level.
		mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
		// Must follow the mapper setup, since it reads the stored JSON with the mapper.
		assignPreaviousValues();

		
		// Skip opens the dashboard without saving or sending anything.
		home_skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					Intent dashboardIntent = new Intent(
							getActivity().getApplicationContext(),
							DashBoardActivity.class);
					startActivity(dashboardIntent);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
		
		
		
		// Captures the instance that assignPreaviousValues just created, so both the listener and
		// its worker thread use it.
		final RegestrationTransactions finalObjRegestrationTransactions = objRegestrationTransactions;

		/**
		 * Listener for the update button click event
		 */
		update_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
				final ContentValues objContentValues = new ContentValues();
				// The mobile number is looked up from the local store by IMEI at click time, not
				// when the view is created.
				STR_MOBILE_NUMBER = finalObjRegestrationTransactions
						.getMobileNumber(STR_IMEI_NUMBER);
				AddressDomain objAddressDomain = new AddressDomain();
				STR_HOUSE_NUMBER = _house_number_home.getText().toString();
				STR_STREET_NAME = _street_name_home.getText().toString();
				STR_LOCALITY = _locality_home.getText().toString();
				STR_VILLAGE_TOWN = _village_town.getText().toString();
				STR_MANDAL = _mondal_name_home.getText().toString();
				STR_DISTRICT = _district_name_home.getText().toString();
				STR_STATE = _state_name_home.getText().toString();
				STR_COUNTRY = _country_name_home.getText().toString();
				STR_PINCODE = _pincode_home.getText().toString();
				try {
					objAddressDomain.setSTR_HOUSE_NUMBER(STR_HOUSE_NUMBER);
					objAddressDomain.setSTR_STREET_NAME(STR_STREET_NAME);
					objAddressDomain.setSTR_LOCALITY(STR_LOCALITY);
					objAddressDomain.setSTR_VILLAGE_TOWN(STR_VILLAGE_TOWN);
					objAddressDomain.setSTR_MANDAL(STR_MANDAL);
					objAddressDomain.setSTR_DISTRICT(STR_DISTRICT);
					objAddressDomain.setSTR_COUNTRY(STR_COUNTRY);
					objAddressDomain.setSTR_STATE(STR_STATE);
					objAddressDomain.setSTR_PINCODE(STR_PINCODE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A final local copy so the anonymous thread can use it; it shadows the field
				// mapper.
				final ObjectMapper mapper = new ObjectMapper();
				mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);

				/**
				 * Serializing the address to JSON for the local record
				 */
				try {
					// If serialization throws, "mcd_address" is not put, and STR_ADDRESS_JSON
					// keeps its previous value, which is null on the first click.
					STR_ADDRESS_JSON = mapper.writeValueAsString(objAddressDomain);
					objContentValues.put("mcd_address", STR_ADDRESS_JSON);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// The local update and the server post run on a separate thread, which shows the
				// success toast once the server has taken the address. The field clearing and the
				// navigation below run at once and do not wait for that thread.
				try {
					Thread addressUpdateThread = new Thread() {
						@Override
						public void run() {
							try {
								// The local write, keyed by IMEI and SIM serial, comes before the
								// POST, so the local record changes even when the server call
								// fails.
								finalObjRegestrationTransactions.updateOTPNumber(STR_IMEI_NUMBER, STR_SIM_SEARIAL_NUMBER, objContentValues);
								
								/**
								 * Sending the updated address to the server
								 */
								CallerUpdation objCallerUpdation = new CallerUpdation();
								objCallerUpdation.setCuImeiNo(STR_IMEI_NUMBER);
								objCallerUpdation.setCuSimNo(STR_SIM_SEARIAL_NUMBER);
								objCallerUpdation.setCuPhoneNo(STR_MOBILE_NUMBER);
								objCallerUpdation.setCuAddressUpdate(STR_ADDRESS_JSON);
								// cuAddressUpdate already holds JSON text, so the address reaches
								// the server as an escaped string inside the outer object, not as
								// a nested object.
								STR_ADDRESS_FINAL_JSON = mapper.writeValueAsString(objCallerUpdation);
								AddressUpdateAsync objAddressUpdateAsync = new AddressUpdateAsync();
								// get() blocks this worker thread until doInBackground returns.
								String strResult = objAddressUpdateAsync.execute(STR_ADDRESS_FINAL_JSON).get();
								// A failed request returns "" and has shown its own toast; it does not
								// parse and ends in the catch below.
								final boolean updated = "1".equals(mapper.readValue(strResult, LbsDomain.class).getStrResultType());
								// Toasts must be shown on the UI thread, hence runOnUiThread.
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getActivity(), updated
												? "Successfully Address Details Are Updated"
												: "Problem with server please try after some time",
												Toast.LENGTH_LONG).show();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};

					addressUpdateThread.start();

					// The worker already holds the strings it sends, so clearing the EditTexts
					// here does not change the request.
					_house_number_home.setText("");
					_street_name_home.setText("");
					_locality_home.setText("");
					_village_town.setText("");
					_mondal_name_home.setText("");
					_district_name_home.setText("");
					_state_name_home.setText("");
					_country_name_home.setText("");
					_pincode_home.setText("");
					Intent intent = new Intent(getActivity(),
							DashBoardActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return rootView;
	}

	public void validate() {

	}

	/**
	 * Reads the stored user details, takes the address JSON at index 7, and copies each non-null
	 * part into its field.
	 */
	public void assignPreaviousValues() {
		objRegestrationTransactions = new RegestrationTransactionImpl();
		List<String> userDetailsList = objRegestrationTransactions
				.getDeatalisOfUser(STR_IMEI_NUMBER, STR_SIM_SEARIAL_NUMBER);
		String STR_PREVIOUS_ADRESS = null;
		try {
			// A null list or one with fewer than eight entries throws here; the stack trace is
			// printed, the address stays null and no field is prefilled.
			STR_PREVIOUS_ADRESS = userDetailsList.get(7);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (STR_PREVIOUS_ADRESS != null) {
			try {
				final AddressDomain objAddressDomain = mapper.readValue(
						STR_PREVIOUS_ADRESS, AddressDomain.class);
				// A part missing from the JSON leaves its EditText as inflated, so the form can be
				// partly prefilled.
				if (objAddressDomain.getSTR_HOUSE_NUMBER() != null)
					_house_number_home.setText(objAddressDomain
							.getSTR_HOUSE_NUMBER());
				if (objAddressDomain.getSTR_STREET_NAME() != null)
					_street_name_home.setText(objAddressDomain
							.getSTR_STREET_NAME());
				if (objAddressDomain.getSTR_LOCALITY() != null)
					_locality_home.setText(objAddressDomain
							.getSTR_LOCALITY());
				if (objAddressDomain.getSTR_VILLAGE_TOWN() != null)
					_village_town.setText(objAddressDomain
							.getSTR_VILLAGE_TOWN());
				if (objAddressDomain.getSTR_MANDAL() != null)
					_mondal_name_home
							.setText(objAddressDomain.getSTR_MANDAL());
				if (objAddressDomain.getSTR_DISTRICT() != null)
					_district_name_home.setText(objAddressDomain
							.getSTR_DISTRICT());
				if (objAddressDomain.getSTR_STATE() != null)
					_state_name_home.setText(objAddressDomain.getSTR_STATE());
				if (objAddressDomain.getSTR_COUNTRY() != null)
					_country_name_home.setText(objAddressDomain
							.getSTR_COUNTRY());
				if (objAddressDomain.getSTR_PINCODE() != null)
					_pincode_home.setText(objAddressDomain.getSTR_PINCODE());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * Written by the worker thread just before it starts the AsyncTask.
	 */
	String STR_ADDRESS_FINAL_JSON; 

	/**
	 * Posts the serialized CallerUpdation JSON, passed as params[0], to the update-address URL.
	 * The posting thread waits for the result and reports success only on strResultType "1".
	 */
	public class AddressUpdateAsync extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays "" when the request fails.
			String resultStr = "";
			HttpURLConnection con = null;
			try {
				String strUrl = CommonFunctionalities.STR_UPDATE_ADDRESS_POST_URL;
				URL obj = new URL(strUrl);
				con = (HttpURLConnection) obj
						.openConnection();
				con.setRequestMethod("POST");
				con.setRequestProperty("User-Agent", CommonFunctionalities.USER_AGENT);
				con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
				// The body is raw JSON, sent with a text content type rather than as form
				// parameters.
				con.setRequestProperty("Content-Type",
						"application/text; charset=utf-8");
				con.setRequestProperty("Accept", "application/text");
				String urlParameters = params[0];
				con.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(
						con.getOutputStream());
				// Encoded explicitly as UTF-8 to match the charset declared in Content-Type.
				wr.write(urlParameters.getBytes("UTF-8"));
				wr.flush();
				wr.close();
				// Sends the request and waits for the status; with an error status, getInputStream
				// below throws and control goes to the catch.
				con.getResponseCode();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();
				// readLine drops line breaks, so a two-line reply "a" then "b" becomes "ab".
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				System.out.println(response.toString());
				resultStr = response.toString();
			} catch (Exception e) {
				// doInBackground runs off the UI thread, so the toast is posted through a Handler
				// on the main looper, and "" is returned.
				Handler handler = new Handler(getActivity()
						.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								getActivity(),
								"Problem with server please try after some time",
								Toast.LENGTH_LONG).show();
					}
				});
			} finally {
				// Runs on success and on failure, freeing the connection.
				if (con != null) {
					con.disconnect();
				}
			}
			return resultStr;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

}

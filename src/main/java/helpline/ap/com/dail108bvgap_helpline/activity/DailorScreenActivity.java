/*
 * Shows a ten-second countdown before placing an emergency phone call, and lets the caller pick a
 * chief complaint and mark the call as for self or for others. Caller details arrive as string
 * extras of the launching intent and are copied into fields in onCreate; the list, toggle and
 * timer callbacks later overwrite the complaint and call-type fields. When the countdown ends or
 * continue is tapped, callToNumber runs if a network is up and both coordinates are set; otherwise
 * a settings dialog is shown. callToNumber posts a JSON message for the ICE contacts on a worker
 * thread and dials CommonFunctionalities.STR_MOBILE_NUMBER. After a call is placed, the next
 * onStop or onResume opens the dashboard, and cancel and back stop the timer and open it too.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.adapter.CheifComplaintAdapter;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerICEContacts;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * All state lives in instance fields shared by the listeners set up in onCreate and by
 * callToNumber; the listeners run on the main thread, while senMessageToICEContact reads the same
 * fields from a worker thread.
 */
public class DailorScreenActivity extends Activity {
	ListView listViewMessage;
	RegestrationTransactions objRegestrationTransactions;
	ToggleButton tButton;
	Button btn_continue_call;
	Button btn_cancel_call;
	TextView tv_emergency_time;
	/**
	 * The caller detail fields are filled from the launching intent's extras; a key missing from
	 * the bundle leaves its field null, since Bundle.getString returns null for an absent key.
	 */
	String STR_NAME;
	String STR_DOB;
	String STR_GENDER;
	String MOBILE_NUMBER;
	String strLattitude;
	String strResultString;
	String strLongitude;
	String STR_STATE_NAME;
	String STR_DISTRICT_NAME;
	String STR_ISPROCREATECAD;
	String STR_IMEI_NUMBER;
	String STR_SIM_SEARIAL_NUMBER;
	String STR_ISGEODB;
	String STR_FORMATTED_ADDRESS;
	String STR_CHIEFCOMPLAINT;
	/**
	 * Sent in the call JSON; it starts as "1" and is replaced through getCallTypeId on each toggle
	 * tap.
	 */
	String STR_CALL_TYPE_ID;
	CountDownTimer countDownTimer;
	/**
	 * Stays null until the toggle is first tapped, so an ICE message sent before any tap carries
	 * no caller type.
	 */
	String STR_CALLTYPE;
	boolean isCanceled;
	/**
	 * Set only after the call intent has been started, and cleared by the first onStop or onResume
	 * that sees it, so the dashboard opens once per call.
	 */
	boolean isCallPlaced;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialor_launch);
		btn_continue_call = (Button) findViewById(R.id.btn_continue_call);
		btn_cancel_call = (Button) findViewById(R.id.btn_cancel_call);
		// The transaction object supplies the complaint list, the call type ids and the ICE
		// contact numbers used below.
		objRegestrationTransactions = new RegestrationTransactionImpl();
		listViewMessage = (ListView) findViewById(R.id.list_message);
		tv_emergency_time = (TextView) findViewById(R.id.tv_emergency_time);

		// permitAll lifts StrictMode's checks for this thread. callToNumber makes its web-service
		// post on a worker thread, so the call does not wait for the network.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// ////////////////////////////////////get preloaded values from the
		// launching intent/////////////////////////////////////

		try {
			// The extras are read one after another inside a single try, so an exception on any
			// read leaves the fields after it at their earlier values.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				strLattitude = extras.getString("strLattitude");
				strLongitude = extras.getString("strLongitude");
				STR_STATE_NAME = extras.getString("STR_STATE_NAME");
				STR_DISTRICT_NAME = extras.getString("STR_DISTRICT_NAME");
				STR_ISPROCREATECAD = extras.getString("STR_ISPROCREATECAD");
				STR_IMEI_NUMBER = extras.getString("STR_IMEI_NUMBER");
				STR_SIM_SEARIAL_NUMBER = extras
						.getString("STR_SIM_SEARIAL_NUMBER");
				STR_ISGEODB = extras.getString("STR_ISGEODB");
				STR_NAME = extras.getString("STR_NAME");
				STR_DOB = extras.getString("STR_DATE_OF_BIRTH");
				// The text "NULL", in any letter case, marks an unknown birth date and becomes a
				// Java null here.
				if (!STR_DOB.equalsIgnoreCase("NULL")) {
					STR_DOB = extras.getString("STR_DATE_OF_BIRTH");
				} else {
					STR_DOB = null;
				}

				STR_GENDER = extras.getString("STR_GENDER");
				// An unknown gender falls back to CommonFunctionalities.STR_COMMON_STRING_GENDER
				// rather than null.
				if (!STR_GENDER.equalsIgnoreCase("NULL")) {
					STR_GENDER = extras.getString("STR_GENDER");
				} else {
					STR_GENDER = CommonFunctionalities.STR_COMMON_STRING_GENDER;
				}
				MOBILE_NUMBER = extras.getString("MOBILE_NUMBER");
				STR_FORMATTED_ADDRESS = extras
						.getString("STR_GENERATED_FORMATTED_ADDRESS");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The default complaint is what gets sent unless a list row is tapped before the call;
		// each tap replaces it.
		STR_CHIEFCOMPLAINT = CommonFunctionalities.STR_DEFAULT_CHEIF_COMPLAINT;
		/* LOAD MESSAGE LIST */
		try {
			List<String> messageList = objRegestrationTransactions
					.getEmergencyTypeMessageList();
			CheifComplaintAdapter adapter = new CheifComplaintAdapter(this,
					R.layout.listview_item_row, messageList);

			listViewMessage.setAdapter(adapter);
			listViewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The complaint is taken from the tapped row's txtTitle text, not from
					// messageList, so it is exactly what the adapter displayed.
					TextView textView = (TextView) view.findViewById(R.id.txtTitle);
					Toast.makeText(DailorScreenActivity.this,
							"selected Complaint is---" + textView.getText().toString(),
							Toast.LENGTH_SHORT).show();
					STR_CHIEFCOMPLAINT = textView.getText().toString();
				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}
		try {
			// Without a tap on the toggle, this default id is the one sent with the call.
			STR_CALL_TYPE_ID = "1";
			tButton = (ToggleButton) findViewById(R.id.toggleButton1);
			tButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isChecked is read after the click has already flipped the toggle, so checked
					// means the new state is OTHERS.
					if (tButton.isChecked()) {
						STR_CALLTYPE = "OTHERS";

						STR_CALL_TYPE_ID = objRegestrationTransactions.getCallTypeId(STR_CALLTYPE);

					} else {
						STR_CALLTYPE = "SELF";

						STR_CALL_TYPE_ID = objRegestrationTransactions.getCallTypeId(STR_CALLTYPE);
					}
				}
			});
		} catch (Exception e) {

			e.printStackTrace();
		}
		try {
			//// Count down timer is invoking here
			countDownTimer = new CountDownTimer(10000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Adding one rounds the remaining time up; 9998 ms left shows 10sec and 998 ms
					// left shows 1sec, so the display never reads 0.
					long seconds = (millisUntilFinished / 1000) + 1;
					tv_emergency_time
							.setText("Initiating Emergency Call In : "
									+ seconds + "sec");

				}

				@Override
				public void onFinish() {

					tv_emergency_time.setText("Calling ........");

					// The same network and coordinate checks as the continue button, so an
					// automatic call needs both a network and a location.
					if (isInternetOn()) {
						if (strLattitude != null && strLongitude != null) {
							try {
								callToNumber();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							locationSettingsAlert();
						}

					} else {
						internetAlert();
					}

					countDownTimer.cancel();
				}
			}.start();
		} catch (Exception e) {

			e.printStackTrace();
		}
		btn_cancel_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Stopping the timer first keeps onFinish from dialing after the user has
					// chosen to leave.
					countDownTimer.cancel();
					/// move to Dashbord  
					Intent parentIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
					// application context rather than from this activity.
					parentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(parentIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		btn_continue_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The timer is cancelled before calling, so onFinish cannot run callToNumber a
				// second time.
				countDownTimer.cancel();
				if (isInternetOn()) {
					if (strLattitude != null && strLongitude != null) {
						try {
							tv_emergency_time.setText("Calling ........");
							callToNumber();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						locationSettingsAlert();
					}

				} else {
					internetAlert();
				}
			}
		});

	}
	
	/*CALL TO EMERGENCY NUMBER*/
	private void callToNumber() {
		// The call type id, complaint, birth date and gender read here hold whatever the extras,
		// toggle and list left at the moment of the call.
		String strResultString = CommonFunctionalities.getJsonString(strLattitude, strLongitude, MOBILE_NUMBER, STR_DISTRICT_NAME,
				STR_STATE_NAME, CommonFunctionalities.SERVICEPROVIDER_ID, STR_IMEI_NUMBER, STR_SIM_SEARIAL_NUMBER, STR_FORMATTED_ADDRESS,
				STR_ISPROCREATECAD, STR_ISGEODB ,STR_CALL_TYPE_ID ,STR_NAME ,0, CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING ,STR_DOB ,STR_GENDER ,STR_CHIEFCOMPLAINT);

		// setting the space in url
		strResultString.replace("+", "%20");

		// The network is checked again here; if it dropped since the caller's check, only the
		// dialog shows and nothing is posted or dialed.
		if (isInternetOn()) {
				// The ICE message is posted on a worker thread, so the emergency call below does not
				// wait for it. A failure while building or posting it is caught there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The ICE message is built on this worker thread, so it reads the
							// caller fields as they stand when the thread runs.
							String resultMessageString = senMessageToICEContact();
							CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.STR_ICE_MESSAGE_URL, resultMessageString);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				/// calling the emergency number//
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly through the tel: URI instead of opening the
				// dialer for confirmation, which is why CALL_PHONE is needed.
				callIntent.setData(Uri
						.parse("tel:" + CommonFunctionalities.STR_MOBILE_NUMBER));
				// Without the CALL_PHONE grant the call is not placed; the user is asked for it, and
				// continue then places the call.
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                    isCallPlaced = true;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, DashBoardActivity.REQUEST_ID_MULTIPLE_PERMISSIONS);
                }
		} else {
			internetAlert();
		}
		
	}

	/*
	 * internet pop message
	 */
	public void internetAlert() {
		// The dialog is not cancelable, so back or a touch outside does not close it; only
		// Settings, which opens the main settings screen with request code 0, or Ok dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// this is set the icon for alert box it is optional to set that
		builder.setIcon(R.drawable.internet);
		builder.setTitle("Internet Settings");
		builder.setMessage("Mobile Data is turned Off\n"
				+ "Turn on mobile data or use Wi-Fi to access data.\n")
				.setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								startActivityForResult(new Intent(
										Settings.ACTION_SETTINGS),0);
								dialog.dismiss();
							}
						})
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Action for 'Ok' Button
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle("Internet Settings");
		alert.show();
	}

	/**
	 * Shown when latitude or longitude is null; Settings opens the location source settings
	 * screen, and the user must then trigger the call again.
	 */
	public void locationSettingsAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// this is set the icon for alert box it is optional to set that
		builder.setIcon(R.drawable.locationpoint);
		builder.setTitle("Location Settings");
		builder.setMessage("Mobile Location Settings is turned Off\n"
				+ "Turn on mobile location source settings to access data.\n")
				.setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
								dialog.dismiss();

							}
						})
				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Action for 'Ok' Button
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle("Location Settings");
		alert.show();
	}

	
	/*
	 * 
	 * @logic for Creating message to ICE contacts
	 */
	public String senMessageToICEContact() {

		// Builds the JSON body for the ICE post from the stored ICE contact numbers and the
		// current caller fields.
		List<String> phoneNumbersList = objRegestrationTransactions
				.loadIceContacts();

		String strJsonString = null;
		// The array has the list's size, so an empty contact list gives a zero-length array.
		String IceMobileNumbers[] = new String[phoneNumbersList.size()];

		for (int i = 0; i < phoneNumbersList.size(); i++) {
			IceMobileNumbers[i] = phoneNumbersList.get(i);

		}

		ObjectMapper mapper = new ObjectMapper();
		// With visibility ANY, Jackson picks up the fields and accessors of CallerICEContacts
		// whatever their access modifier.
		mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
		CallerICEContacts objCallerICEContacts = new CallerICEContacts();
		// Only non-null values are set, so each unset property keeps whatever default
		// CallerICEContacts gives it.
		if (STR_NAME != null)
			objCallerICEContacts.setIcCallerName(STR_NAME);
		if (MOBILE_NUMBER != null)
			objCallerICEContacts.setIcCallerNo(MOBILE_NUMBER);
		if (STR_CALLTYPE != null)
			objCallerICEContacts.setIcCallerType(STR_CALLTYPE);
		if (strLongitude != null)
			objCallerICEContacts.setIcLongitude(strLongitude);
		if (strLattitude != null)
			objCallerICEContacts.setIcLatitude(strLattitude);
		// With no ICE contacts the number array is left unset rather than set to an empty array.
		if (IceMobileNumbers.length > 0)
			objCallerICEContacts.setIcICEMobileNumber(IceMobileNumbers);
		if (STR_CHIEFCOMPLAINT != null)
			objCallerICEContacts.setIcChiefComplaint(STR_CHIEFCOMPLAINT);

		try {
			// If serialization throws, the exception is only logged and null is returned.
			strJsonString = mapper.writeValueAsString(objCallerICEContacts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strJsonString;
	}

	/**
	 * Mobile or Wi-Fi CONNECTING counts as on, so a network still coming up passes. The toast shows
	 * only when one of the two reports DISCONNECTED.
	 */
	public final boolean isInternetOn() {
		// When neither state is CONNECTED, CONNECTING or DISCONNECTED, result stays false and no
		// toast is shown.
		boolean result = false;
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobileState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State wifiState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_WIFI);
		if (mobileState == NetworkInfo.State.CONNECTED
				|| mobileState == NetworkInfo.State.CONNECTING
				|| wifiState == NetworkInfo.State.CONNECTING
				|| wifiState == NetworkInfo.State.CONNECTED) {
			return result = true;
		} else if (mobileState == NetworkInfo.State.DISCONNECTED
				|| wifiState == NetworkInfo.State.DISCONNECTED) {
			Toast.makeText(DailorScreenActivity.this, "Internet Not Connected ",
					Toast.LENGTH_LONG).show();
		}
		return result;

	}

	/**
	 * super is not called, so back does not finish this activity; the countdown is stopped and the
	 * dashboard is started on top of it.
	 */
	@Override
	public void onBackPressed() {
		countDownTimer.cancel();
		try {
			Intent intent = new Intent(getApplicationContext(),	DashBoardActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// This method the delete android cache memory used for the app ////
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The countdown stops, e.g. on rotation, and cache clean-up runs on every destroy.
			// Failures are only logged.
			countDownTimer.cancel();
			CommonFunctionalities.deleteCache(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the same extras as onCreate, except that a "NULL" birth date becomes
	 * CommonFunctionalities.STR_COMMON_STRING_DATE instead of null.
	 */
	public void loadDefaultValues() {
		// ////////////////////////////////////get preloaded values from the
		// launching intent/////////////////////////////////////
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				strLattitude = extras.getString("strLattitude");
				strLongitude = extras.getString("strLongitude");
				STR_STATE_NAME = extras.getString("STR_STATE_NAME");
				STR_DISTRICT_NAME = extras.getString("STR_DISTRICT_NAME");
				STR_ISPROCREATECAD = extras.getString("STR_ISPROCREATECAD");
				STR_IMEI_NUMBER = extras.getString("STR_IMEI_NUMBER");
				STR_SIM_SEARIAL_NUMBER = extras
						.getString("STR_SIM_SEARIAL_NUMBER");
				STR_ISGEODB = extras.getString("STR_ISGEODB");
				STR_NAME = extras.getString("STR_NAME");
				STR_DOB = extras.getString("STR_DATE_OF_BIRTH");
				if (!STR_DOB.equalsIgnoreCase("NULL")) {
					STR_DOB = extras.getString("STR_DATE_OF_BIRTH");
				} else {
					STR_DOB = CommonFunctionalities.STR_COMMON_STRING_DATE;
				}

				STR_GENDER = extras.getString("STR_GENDER");
				if (!STR_GENDER.equalsIgnoreCase("NULL")) {
					STR_GENDER = extras.getString("STR_GENDER");
				} else {
					STR_GENDER = CommonFunctionalities.STR_COMMON_STRING_GENDER;
				}
				MOBILE_NUMBER = extras.getString("MOBILE_NUMBER");
				STR_FORMATTED_ADDRESS = extras
						.getString("STR_GENERATED_FORMATTED_ADDRESS");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Once the call is placed, the dashboard is opened once, when the dialer covers this screen or
	// the user comes back to it; never over the countdown.
	@Override
	protected void onStop() {
		super.onStop(); 
		if (isCallPlaced) {
			isCallPlaced = false;
			Intent intent = new Intent(getApplicationContext(),
					DashBoardActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If onStop already consumed the flag while the dialer covered this screen, returning here
		// does nothing; otherwise this is where the dashboard opens.
		if (isCallPlaced) {
			isCallPlaced = false;
			Intent intent = new Intent(getApplicationContext(),
					DashBoardActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Starts the dashboard from the application context without any flags and does not finish this
	 * activity; a failure is only logged.
	 */
	public void moveToDashBoard(){
		
		try {
			Intent intent = new Intent(getApplicationContext(),DashBoardActivity.class);
			startActivity(intent); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		
	}
}

/*
 * Runs a ten-second countdown that ends by sending an emergency message unless the user cancels,
 * sends at once, presses Back or the screen is destroyed. onCreate reads caller, location and
 * device values from the launching intent, fills a list of complaint types, and wires a toggle
 * that switches the call type between self and others. These fields are shared state that
 * sendMessage later turns into a JSON post to the server. After a successful main post,
 * sendMessage sends a second post to the caller's ICE contacts, built by senMessageToICEContact,
 * and then finishes the screen. The two dialog helpers let the user open settings or go to the
 * dashboard.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.adapter.CheifComplaintAdapter;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerICEContacts;
import helpline.ap.com.dail108bvgap_helpline.domain.LbsDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

public class MessageScreenActivity extends Activity {

	Button btn_send_message;
	Button btn_cancel_message;
	ToggleButton tButton;
	TextView tv_emergency_time;
	ListView listViewMessage;
	/**
	 * Kept as strings; sendMessage treats null or the literal "0.0" in either one as having no
	 * location fix.
	 */
	String strLattitude;
	String strLongitude;

	String STR_ISGEODB;
	String STR_IMEI_NUMBER;
	String STR_SIM_SEARIAL_NUMBER;
	String STR_FORMATTED_ADDRESS;
	String STR_ISPROCREATECAD;
	String STR_CALLTYPE;
	String STR_CALL_TYPE_ID;
	String STR_NAME;
	String MOBILE_NUMBER;
	String STR_STATE_NAME;
	String STR_DISTRICT_NAME;
	String STR_DOB;
	String STR_GENDER;
	/**
	 * Filled by sendMessage from the "Complaint" lookup just before the JSON is built.
	 */
	int MessageTypeId=0;
	
	/**
	 * Started once in onCreate. Cancel, Send, Back and onDestroy each cancel it so that onFinish
	 * cannot send after the user has acted or left.
	 */
	CountDownTimer myCountDownTimer;
	/**
	 * Holds the default complaint until a list row is tapped, and after that the tapped row's
	 * title text.
	 */
	String STR_CHIEFCOMPLAINT;

	boolean isCanceled;
	RegestrationTransactions objRegestrationTransactions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_screen);

		btn_send_message = (Button) findViewById(R.id.btn_send_message);
		btn_cancel_message = (Button) findViewById(R.id.btn_cancel_call_message);
		objRegestrationTransactions = new RegestrationTransactionImpl();

		listViewMessage = (ListView) findViewById(R.id.list_message_message);
		tv_emergency_time = (TextView) findViewById(R.id.tv_emergency_time_message);

		// sendMessage posts to the server on a worker thread. permitAll lifts StrictMode's checks
		// for the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		/*******
		 * Get Values from Previous Activity
		 ***********/
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				strLattitude = extras.getString("strLattitude");
				strLongitude = extras.getString("strLongitude");
				STR_STATE_NAME = extras.getString("STR_STATE_NAME");
				STR_DISTRICT_NAME= extras.getString("STR_DISTRICT_NAME");
				STR_ISPROCREATECAD = extras.getString("STR_ISPROCREATECAD");
				STR_IMEI_NUMBER = extras.getString("STR_IMEI_NUMBER");
				STR_SIM_SEARIAL_NUMBER = extras.getString("STR_SIM_SEARIAL_NUMBER");
				STR_ISGEODB = extras.getString("STR_ISGEODB");
				STR_NAME = extras.getString("STR_NAME");
				STR_DOB = extras.getString("STR_DATE_OF_BIRTH");
				STR_GENDER = extras.getString("STR_GENDER");
				// The sentinel string "NULL" becomes a real null for the date of birth and the
				// common default for gender. If the date or gender extra is missing,
				// equalsIgnoreCase throws, and the catch below skips the remaining reads, leaving
				// MOBILE_NUMBER and the formatted address null.
				if(!STR_DOB.equalsIgnoreCase("NULL"))
				{
					 STR_DOB = extras.getString("STR_DATE_OF_BIRTH");
				}
				else
				{
					 STR_DOB = null;
				}
				STR_GENDER = extras.getString("STR_GENDER");	
				if(!STR_GENDER.equalsIgnoreCase("NULL"))
				{
					 STR_GENDER = extras.getString("STR_GENDER");
				}
				else
				{
					 STR_GENDER = CommonFunctionalities.STR_COMMON_STRING_GENDER;
				}		
				MOBILE_NUMBER = extras.getString("MOBILE_NUMBER");
				STR_FORMATTED_ADDRESS = extras.getString("STR_GENERATED_FORMATTED_ADDRESS");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*************** Loading Values into the ListView ************/
		try {
			// Set before the list is wired so that a message sent without a tap still carries a
			// complaint.
			STR_CHIEFCOMPLAINT = CommonFunctionalities.STR_DEFAULT_CHEIF_COMPLAINT;
			List<String> messageList = objRegestrationTransactions.getEmergencyTypeMessageList();
			CheifComplaintAdapter adapter = new CheifComplaintAdapter(this,R.layout.listview_item_row, messageList);
			listViewMessage.setAdapter(adapter);
			listViewMessage.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TextView textView = (TextView) view.findViewById(R.id.txtTitle);
					Toast.makeText(MessageScreenActivity.this,"selected Complaint is--->" + textView.getText().toString(),Toast.LENGTH_SHORT).show();

					// Only the displayed title text is kept, not the list position.
					STR_CHIEFCOMPLAINT = textView.getText().toString();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		/********************** END **************************/
		try {
			// Starts as "1" while STR_CALLTYPE stays null until the toggle is tapped; sendMessage
			// notifies the ICE contacts only while this id equals "1".
			STR_CALL_TYPE_ID = "1";
			tButton = (ToggleButton) findViewById(R.id.toggleButton1_message);
			tButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked means the call is for someone else. Each tap replaces the id with
					// the one looked up for the new type name, so the id may no longer be "1".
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
		/**************** Send Message After 10Sec Timer *******************/
		try {
			// Total of ten seconds, ticking every second.
			myCountDownTimer = new CountDownTimer(10000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Adds one so the label counts from 10 down to 1 instead of 9 down to 0. For
					// example, 9998 ms left gives 9 + 1 = 10, and 400 ms gives 0 + 1 = 1.
					long sec = (millisUntilFinished / 1000) + 1;

					tv_emergency_time.setText("Initiating Emergency Message In : " + sec + "sec");
				}
				@Override
				public void onFinish() {
					tv_emergency_time.setText("Sending Message.......");
					myCountDownTimer.cancel();

					// When offline nothing is sent, and the dialog's buttons decide where the user
					// goes. When online, the dashboard starts as soon as sendMessage returns,
					// while the post is still running on its own thread.
					if (isInternetOn()) {
						sendMessage();
						Intent intent = new Intent(getApplicationContext(),DashBoardActivity.class);
						startActivity(intent);
					} else {
						internetAlert();
					}

				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*********************** END *************************/

		/******************* Cancel Button Click Logic ****************/
		btn_cancel_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stopping the countdown before leaving means onFinish cannot fire and send the
				// message after the user has declined.
				myCountDownTimer.cancel();
				Intent intent = new Intent(getApplicationContext(),
						DashBoardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		/********************** END **************************/

		/****************** Send Message Button Click Logic ****************/
		btn_send_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (isInternetOn()) {
						tv_emergency_time.setText("Sending Message.......");
						// Cancelled before sending so the timer's onFinish cannot send the same
						// message a second time.
						myCountDownTimer.cancel();
						sendMessage();
						Intent intent = new Intent(getApplicationContext(),DashBoardActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else {
						internetAlert();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		/********************** END **************************/

	}
	
	/* Getting Message Type Id and Sending Message to Server */
	public void sendMessage(){
		
		
		try {
			// Every message from this screen uses the "Complaint" type id, and the chief complaint
			// fills two argument positions of getJsonString.
			MessageTypeId = objRegestrationTransactions.getMessageTypeId("Complaint");

			final String strResultString = CommonFunctionalities.getJsonString(strLattitude, strLongitude, MOBILE_NUMBER,
					STR_DISTRICT_NAME, STR_STATE_NAME, CommonFunctionalities.SERVICEPROVIDER_ID,
					STR_IMEI_NUMBER, STR_SIM_SEARIAL_NUMBER,
					STR_FORMATTED_ADDRESS, STR_ISPROCREATECAD, STR_ISGEODB,
					STR_CALL_TYPE_ID, STR_NAME, MessageTypeId,
					STR_CHIEFCOMPLAINT, STR_DOB, STR_GENDER,STR_CHIEFCOMPLAINT);

			Log.v("the STR_District_name_is","MESSAGE_URL+++++++++++++++>" + strResultString);

			if (isInternetOn()) 
			{

				try {
					if (isInternetOn()) 
					{
						
						// A missing or zero coordinate means no fix, so nothing is posted and the
						// location dialog opens instead. For example, strLattitude "0.0" leads to
						// locationSettingsAlert even when the longitude is valid.
						if (strLattitude != null
								&& strLongitude != null
								&& !"0.0".equalsIgnoreCase(strLattitude)
								&& !"0.0".equalsIgnoreCase(strLongitude)) 
						{
						// Runs on a worker thread, so neither the timer nor the button waits for the
						// server; the toasts are posted back to the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// This is a blocking network call, and its response is parsed
									// below as an LbsDomain.
									String strResult = CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.MESSAGE_URL,strResultString);
									
									// The ICE post gets its own thread as soon as the main post
									// returns, whatever result that post reports.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												// Only call type id "1" triggers the ICE contact
												// post; any id looked up by the toggle skips it.
												if ("1".equalsIgnoreCase(STR_CALL_TYPE_ID)) {

													String resultMessageString = senMessageToICEContact();
													CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.STR_ICE_MESSAGE_URL,
															resultMessageString);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}).start();

									LbsDomain objLbsDomain = new LbsDomain();
									ObjectMapper mapper = new ObjectMapper();
									try {
										objLbsDomain = mapper.readValue(strResult,LbsDomain.class);

									} catch (IOException e1) {
										// On a parse failure, the maintenance toast is posted to
										// the main looper. objLbsDomain stays the freshly created
										// instance, and its result type is still checked below.
										e1.printStackTrace();
										 Handler handler = new Handler(getApplicationContext().getMainLooper());
									     handler.post(new Runnable(){
									            @Override
									            public void run(){
									                Toast.makeText(getApplicationContext(), "Maintenence is under Processing please try after some time..", Toast.LENGTH_LONG).show();
									            }
									     });
										
									}
									// Only result type "1" counts as sent; either way the user is told.
									if (!objLbsDomain.getStrResultType().equalsIgnoreCase("1")) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(getApplicationContext(),"Your message has not sent", Toast.LENGTH_LONG).show();
											}
										});
										// Returning here ends only this worker thread; the screen
										// was already finished by sendMessage.
										return;
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(getApplicationContext(),"Your message has sent", Toast.LENGTH_LONG).show();
											}
										});

									}							
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
						}
						else
						{
							locationSettingsAlert();
						}
					} else {
						internetAlert();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				// Closes this screen once, without waiting for the post; the caller moves on to the
				// dashboard. This also runs after a caught exception.
				finish();
			} else {
				internetAlert();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	/** Alert for Confirmation Of Internet Connection **/
	public void internetAlert() {

		// A non-cancelable support dialog that closes only through its two buttons. Settings opens
		// the system settings screen for a result with request code 0, and Ok opens the dashboard.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.internet);
		builder.setTitle("Internet Settings");
		builder.setMessage("Mobile Data is turned Off\n" + "Turn on mobile data or use Wi-Fi to access data.\n")
				.setCancelable(false).setPositiveButton("Settings",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) {
							startActivityForResult(new Intent(Settings.ACTION_SETTINGS),0);
							dialog.dismiss();
					}
				}).setNegativeButton("Ok",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
							Intent objIntent = new Intent(getApplicationContext(),DashBoardActivity.class);
							dialog.dismiss();
							startActivity(objIntent);
						}
					});
		AlertDialog alert = builder.create();
		alert.setTitle("Internet Settings");
		alert.show();
	}

	/* Alert for Location Settings Of User */
	public void locationSettingsAlert() {

		// Uses the framework AlertDialog rather than the support one. Like internetAlert, it
		// closes only through its buttons: Settings opens location source settings and Ok opens
		// the dashboard.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setIcon(R.drawable.locationpoint);
		builder.setTitle("Location Settings");
		builder.setMessage(
				"Mobile Location Settings is turned Off\n"
						+ "Turn on mobile location source settings to access data.\n")
				.setCancelable(false)
				.setPositiveButton("Settings",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
								dialog.dismiss();
							}
						})

				.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent objIntent = new Intent(
								getApplicationContext(), DashBoardActivity.class);
						dialog.dismiss();
						startActivity(objIntent);
					}
				});
		android.app.AlertDialog alert = builder.create();
		alert.setTitle("Location Settings");
		alert.show();
	}
	
	/* Building the JSON Message for the ICE Contacts */
	public String senMessageToICEContact() {

		// ICE numbers come from loadIceContacts and are copied into an array because the
		// CallerICEContacts setter takes a String array.
		List<String> phoneNumbersList = objRegestrationTransactions

		.loadIceContacts();

		String strJsonString = null;

		String[] IceMobileNumbers = new String[phoneNumbersList.size()];

		for (int i = 0; i < phoneNumbersList.size(); i++) {
			IceMobileNumbers[i] = phoneNumbersList.get(i);

		}

		ObjectMapper mapper = new ObjectMapper();
		// With ALL members set to ANY visibility, Jackson detects every field and accessor of
		// CallerICEContacts, including non-public ones.
		mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);

		CallerICEContacts objCallerICEContacts = new CallerICEContacts();

		// Each value is set only when it is known, so absent ones keep the object's defaults. For
		// example, an empty ICE list leaves the number array unset, and the caller type stays
		// unset until the toggle has been tapped.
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

		if (IceMobileNumbers.length > 0)
			objCallerICEContacts.setIcICEMobileNumber(IceMobileNumbers);

		if (STR_CHIEFCOMPLAINT != null)
			objCallerICEContacts.setIcChiefComplaint(STR_CHIEFCOMPLAINT);

		try {
			strJsonString = mapper.writeValueAsString(objCallerICEContacts);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Returns null when serialization fails, and the caller posts whatever is returned.
		return strJsonString;
	}


	/**
	 * Check whether the Internet is available or not
	 **/
	public final boolean isInternetOn() {

		boolean isOnline = false;

		// Returns true when either mobile or Wi-Fi is connected or connecting; otherwise it
		// returns false.
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo.State mobileState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State wifiState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_WIFI);

		// Mobile or Wi-Fi CONNECTING counts as online.
		if (mobileState == NetworkInfo.State.CONNECTED
				|| mobileState == NetworkInfo.State.CONNECTING
				|| wifiState == NetworkInfo.State.CONNECTING
				|| wifiState == NetworkInfo.State.CONNECTED) {
			isOnline = true;

		} else if (mobileState == NetworkInfo.State.DISCONNECTED
				|| wifiState == NetworkInfo.State.DISCONNECTED) 
		{
			// Reached only when neither network is up. If neither state is DISCONNECTED, false is
			// returned without a toast.
			Toast.makeText(this, "Internet Not Connected ", Toast.LENGTH_LONG).show();
		}
		return isOnline;
	}

	/****** On Back Press stop the countdown and go to DashBoard Screen ***********/
	@Override
	public void onBackPressed() {
		// Back is handled without calling super, so this activity stays on the stack beneath the
		// dashboard; cancelling first keeps the countdown from sending after the user has left.
		myCountDownTimer.cancel();
		try {
			Intent intent = new Intent(getApplicationContext(),DashBoardActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A destroyed screen, e.g. on rotation, must not still send the message.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myCountDownTimer.cancel();
	}

}

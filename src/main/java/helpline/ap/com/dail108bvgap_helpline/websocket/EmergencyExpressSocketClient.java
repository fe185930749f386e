/*
 * Keeps one WebSocket connection to the URL held in CommonFunctionalities and reports its state to
 * callers as a status code. connectWebSocket is the entry point: it checks the current client's
 * ready state, then calls ConnectActivateWS, which can build a new client and block until its
 * handshake ends, and then applies the request code (2 to check that the socket is open, 3 to
 * close it). The status and the client reference are shared with the library's socket thread,
 * whose onError and onClose callbacks overwrite the status, so both fields are volatile.
 * sendActivateWebSocketMsg waits for the open state before it sends.
 */
package helpline.ap.com.dail108bvgap_helpline.websocket;

import android.content.Context;
import android.util.Log;

import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class EmergencyExpressSocketClient {
    /**
     * Status codes returned by connectWebSocket; onOpen writes none of them, so 1 is set only by a
     * request with code 2 that finds the socket open.
     */
    private static Integer WEBSOCKET_CONNECTED = 1;
    private static Integer WEBSOCKET_DISCONNECTED = 2;
    private static Integer WEBSOCKET_ERROR = 3;

    /**
     * This client's own status, also written from its socket thread; it stays null until some path
     * assigns it, and connectWebSocket then returns null.
     */
    private volatile Integer WEBSOCKET_STATUS;

    URI uriActivation;
    private Context context;
    /**
     * Null means there is no socket, and connectWebSocket then builds one; code 3 resets it to
     * null so the next call starts fresh.
     */
    private volatile WebSocketClient activationSocketClient = null;

    /**
     * Leaves context null.
     */
    public EmergencyExpressSocketClient() {
        Log.v("","No Argument Constructor of PcrActivationSocketClient()");
    }

    public EmergencyExpressSocketClient(Context context) {
        this.context = context;
    }

    /**
     * Builds and starts a new client only when boolStatus is true. Code 2 marks it connected if its
     * handshake succeeded (else error), Code 3 closes it, and any other code leaves the status as it was.
     */
    private void ConnectActivateWS(Integer Code, final String strMessage, Boolean boolStatus){
        try {
            // The URL is parsed on every call; on a syntax error the exception is only printed and
            // uriActivation keeps whatever value it had before.
            uriActivation = new URI(CommonFunctionalities.WEBSOCKET_URL);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        try {
            if (boolStatus) {
                Log.v("","********ConnectActivateWS uriActivation********"+uriActivation+" in Method ConnectActivateWS("+Code+","+strMessage+","+boolStatus+")***************");
                // The callbacks run on the library's thread rather than the caller's, so they can
                // change the status while a call here is still in progress.
                activationSocketClient = new WebSocketClient(uriActivation) {
                    @Override
                    public void onOpen(ServerHandshake serverHandshake) {
                        Log.v("","onOpen start********ConnectActivateWS onOpen********");
                    }
                    @Override
                    public void onMessage(String message) {
                        Log.v("","the Result in ConnectActivateWS is ===>"+message);
                        Log.i("ConnectActivateWS", "onMessage::WEBSOCKET_STATUS::" + String.valueOf(WEBSOCKET_STATUS));
                    }
                    @Override
                    public void onClose(int i, String s, boolean b) {
                        Log.i("ConnectActivateWS", "Closed " + s);
                        // A socket that failed is closed right after onError: keep the error status.
                        if (WEBSOCKET_STATUS != WEBSOCKET_ERROR) {
                            WEBSOCKET_STATUS = WEBSOCKET_DISCONNECTED;
                        }
                        Log.i("ConnectActivateWS", "onClose::WEBSOCKET_STATUS::" + String.valueOf(WEBSOCKET_STATUS));
                    }
                    @Override
                    public void onError(Exception e) {
                        Log.i("ConnectActivateWS", "Error " + e.getMessage());
                        WEBSOCKET_STATUS = WEBSOCKET_ERROR;
                        Log.i("ConnectActivateWS", "onError::WEBSOCKET_STATUS::" + String.valueOf(WEBSOCKET_STATUS));
                    }
                };

                // connectBlocking holds the calling thread until the handshake ends; an
                // interruption falls into the outer catch and sets status 3.
                activationSocketClient.connectBlocking();
            }else{
                Log.v("","3.------------ConnectActivateWS.connect()==" + activationSocketClient);
                Log.v("","4.------------ConnectActivateWS.connect()==Connected ");
            }

            // connectBlocking returns once the handshake has succeeded or failed, so status 1
            // means the socket is open.
            if (Code == 2) {
                Log.v("","8.------------Code==2==START (activationSocketClient != null)" + (activationSocketClient != null));
                if (activationSocketClient != null && activationSocketClient.isOpen()) {
                    Log.v("","9.------------Code==2==END" + activationSocketClient.getReadyState());
                    WEBSOCKET_STATUS = WEBSOCKET_CONNECTED;
                } else {
                    WEBSOCKET_STATUS = WEBSOCKET_ERROR;
                }
            } else if (Code == 3) {
                Log.v("","10.------------Code==3==START (activationSocketClient != null)::" + (activationSocketClient != null));
                Log.v("","ConnectActivateWS::"+activationSocketClient);
                if (activationSocketClient != null) {
                    Log.v("","11.------ConnectActivateWS------Code==3=A=END::"+activationSocketClient);
                    activationSocketClient.close();
                    Log.v("","12.-----ConnectActivateWS-------Code==3--B==END::"+activationSocketClient);
                    // Clearing the reference sends the next connectWebSocket call down its null
                    // branch; onClose may still run afterwards, and it writes the same status 2
                    // that is set here.
                    activationSocketClient = null;
                    Log.v("","12.-----ConnectActivateWS-------Code==3--C==END::"+activationSocketClient);
                }
                Log.v("","13.------------Code==3==CLOSE (mWebSocketClient != null)" + (activationSocketClient != null));
                Log.v("","14.------------Code==3==END");
                WEBSOCKET_STATUS = WEBSOCKET_DISCONNECTED;
            }
            Log.i("ConnectActivateWS", "STATUS::WEBSOCKET_STATUS::" + WEBSOCKET_STATUS);
        }catch(Exception e){
            // Any exception, including one thrown while building the client, ends the call with
            // status 3.
            WEBSOCKET_STATUS = WEBSOCKET_ERROR;
            Log.v("","in ConnectActivateWS(Integer , String ):The Exception is ==>"+e);
        }
    }

    /**
     * Returns 1 connected, 2 disconnected or 3 error, from this client's status.
     */
    public Integer connectWebSocket(Integer Code, String strMessage){
        Log.v("","1.------------connectActivateWebSocket The Socket is ::" + "Code==" + Code + "strMessage::" + strMessage+",activationSocketClient::"+activationSocketClient);
        // Example: a first call with Code 2 finds no client, so it builds and opens one and
        // returns 1; a later call with Code 3 finds the socket OPEN, runs ConnectActivateWS with
        // boolStatus false, closes it and returns 2.
        if (activationSocketClient == null) {
            try {
                ConnectActivateWS(Code, strMessage,true);
            } catch (Exception e) {
                Log.v("","Exception connectActivateWebSocket Connection method======>Exception:"+e);
            }
        } else {
            Log.v("","wed Socket connection Status =====>"+ activationSocketClient.getReadyState());
            // The NOT_YET_CONNECTED wait leaves only its loop, so Code is applied on that path too.
            switch (activationSocketClient.getReadyState()) {
                case CLOSED: // Connection closed: re-create the socket.
                    Log.v("","activationSocketClient======>case CLOSED:");
                    // Dropping the closed client first means the rebuild replaces it instead of
                    // reusing a socket that can no longer connect.
                    activationSocketClient = null;
                    ConnectActivateWS(Code, strMessage,true);
                    break;
                // CLOSING and CONNECTING leave both the socket and the status as they are, so the
                // caller gets the last recorded status.
                case CLOSING:
                    Log.v("","activationSocketClient======>case CLOSING:");
                    break;
                case CONNECTING:
                    Log.v("","activationSocketClient======>case CONNECTING:");
                    break;
                case OPEN:
                    Log.v("","activationSocketClient======>case OPEN:");
                    // The socket is already open, so no new client is built; only Code is applied
                    // to the existing one.
                    ConnectActivateWS(Code, strMessage,false);
                    break;
                case NOT_YET_CONNECTED:
                    Log.v("","connectWebSocket======>case NOT_YET_CONNECTED:");
                    // Busy-wait until the socket opens or its connection fails
                    do {
                        if (activationSocketClient.getReadyState().toString().equals("OPEN")) {
                            break;
                        }
                    }while (activationSocketClient.getReadyState().toString() != "OPEN" && !activationSocketClient.isClosed());
                    Log.v("","=====activationSocketClient#####################"+activationSocketClient.getReadyState());
                    ConnectActivateWS(Code, strMessage,false);
                    break;
                default:
                    break;
            }
        }
        // Example: a call with Code 1 on a fresh client goes through no code branch, so after a
        // successful connect it returns null, or whatever onError or onClose last wrote.
        return WEBSOCKET_STATUS;
    }

    /**
     * Blocks the calling thread until the socket reports OPEN, or drops the message if its
     * connection fails. With no client, the message is dropped and only logged.
     */
    private void sendActivateWebSocketMsg(String Message) {
        // Status is only set inside the wait loop; the send check below uses the current ready
        // state as well.
        Boolean Status = false;
        try {
            Log.v("", "1======activationSocketClient####################");
            if (activationSocketClient != null) {
                // Busy-wait until the socket reports OPEN or its connection fails
                while (!activationSocketClient.getReadyState().toString().equals("OPEN") && !activationSocketClient.isClosed()) {
                    if (activationSocketClient.getReadyState().toString() == "OPEN") {
                        Log.v("", "2======activationSocketClient#####################");
                        Status = true;
                        break;
                    }
                }
                // The message is sent only when the state reads OPEN; if the loop ended because
                // the socket closed, the message is dropped.
                if ((activationSocketClient.getReadyState().toString() == "OPEN") || Status) {
                    Log.v("", "3======activationSocketClient#####################");
                    activationSocketClient.send(Message);
                }
                Log.v("", "4====activationSocketClient#####################");
            } else {
                Log.v("", "5====activationSocketClient#####################");
            }
        } catch (Exception ex) {
            // Any failure while sending is caught and only logged, so the caller gets no signal
            // that the message was lost.
            Log.v("", "EXCEPTION OCCURRED while TRYING TO  SEND A MESSAGE  to theactivationSocketClient  web socket" + ex);
        }
    }

}

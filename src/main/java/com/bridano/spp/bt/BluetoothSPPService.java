/*
 * Keeps one RFCOMM serial connection to a Bluetooth device, sends command bytes over it and relays
 * what comes back as broadcasts within the app. connect() builds a ConnectThread, whose
 * constructor creates the socket and whose run() blocks in connect() and then calls connected().
 * connected() starts a ConnectedThread that opens the streams and loops reading from the device.
 * The socket, both streams and the device are service fields shared by these threads and by
 * destroySocket(), which closes them together. Clients bind through LocalBinder to call write() or
 * the command helpers, while mReceiver turns incoming intents into sends or reconnect attempts
 * based on a stored preference.
 */
package com.bridano.spp.bt;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.bridano.BridanoCommand;
import com.bridano.R;
import com.bridano.network.TagConstants;
import com.bridano.utils.AppUtils;
import com.bridano.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

public class BluetoothSPPService extends Service implements TagConstants {
    private static final String TAG = BluetoothSPPService.class.getSimpleName();
    /**
     * Gates the debug logging throughout; write() also creates its hex dump builder only when this
     * is set.
     */
    private static final boolean D = true;

    // Standard Serial Port Profile UUID
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Of these inbound actions, only ACTION_IRCODE_DATA, ACTION_SPP_MACRO_RECONNECT and
     * ACTION_SPP_WATCHNOW_RECONNECT are put in the receiver's filter and handled in onReceive().
     */
    public static final String ACTION_IRCODE_DATA = "com.bridano.ACTION_IRCODE_DATA";
    public static final String ACTION_SPP_MACRO_RECONNECT = "com.bridano.ACTION_SPP_MACRO_RECONNECT";
    public static final String ACTION_CLOUD_TOGGLE = "com.bridano.ACTION_CLOUD_TOGGLE";
    public static final String ACTION_RESEND_MACRO_COMMAND = "com.bridano.ACTION_RESEND_MACRO_COMMAND";
    public static final String ACTION_SPP_RECONNECT_BLUETOOTH = "com.bridano.ACTION_SPP_RECONNECT_BLUETOOTH";
    public static final String ACTION_SPP_DISCONNECT_BLUETOOTH = "com.bridano.ACTION_SPP_DISCONNECT_BLUETOOTH";
    public static final String ACTION_SPP_WATCHNOW_RECONNECT = "com.bridano.ACTION_SPP_WATCHNOW_RECONNECT";
    public static final String ACTION_RESEND_WATCHNOW_COMMAND = "com.bridano.ACTION_RESEND_WATCHNOW_COMMAND";
    
    // Constants that indicate the current connection state
    public static final int STATE_FAILED = -1;
    public static final int STATE_NONE = 0;         // we're doing nothing
    public static final int STATE_LISTEN = 1;       // now listening for incoming connections
    public static final int STATE_CONNECTING = 2;   // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;    // now connected to a remote device
    public static final int STATE_DISCONNECTED = 4; // now disconnected from the remote device
    
    /**
     * Outbound actions: state broadcasts carry the "sppDeviceName" and "sppDeviceAddress" extras,
     * and data broadcasts carry hex text under "DATA".
     */
    public static final String ACTION_SPP_DEVICE_FOUND = "com.bridano.ACTION_SPP_DEVICE_FOUND";
    public static final String ACTION_SPP_CONNECTED = "com.bridano.ACTION_SPP_CONNECTED";
    public static final String ACTION_SPP_CONNECTING = "com.bridano.ACTION_SPP_CONNECTING";
    public static final String ACTION_SPP_DISCONNECTED = "com.bridano.ACTION_SPP_DISCONNECTED";
    public static final String ACTION_SPP_CONNECTION_FAILED = "com.bridano.ACTION_SPP_CONNECTION_FAILED";
    public static final String ACTION_SPP_DATA_AVAILABLE = "com.bridano.ACTION_SPP_DATA_AVAILABLE";
    public static final String BRIDANO_ID_DATA = "com.bridano.BRIDANO_ID_DATA";
    public static final String EXTRA_DATA = "com.bridano.EXTRA_DATA";


    /**
     * Fetched at creation and again on every connect(); its only other use is cancelling discovery
     * before a socket is created.
     */
    private BluetoothAdapter mAdapter = null;
    
    private ConnectedThread mConnectedThread;
    private ConnectThread mConnectThread;
    /**
     * Changed through the synchronized setState() so worker threads and getState()/read() see the
     * same value; onCreate() sets it directly before any thread exists.
     */
    private int mState;

    /**
     * Shared by both worker threads: ConnectedThread's constructor fills the streams from
     * mmSocket, and destroySocket() closes all three and sets them to null.
     */
    private InputStream mmInStream = null;
    private OutputStream mmOutStream = null;
    private BluetoothSocket mmSocket = null;
    /**
     * The last device passed to connect(); reconnect() retries it, and the receiver only starts a
     * reconnect when it is non-null.
     */
    private BluetoothDevice mmDevice = null;
    private String mSPPDeviceAddress = null;

    private String mSPPDeviceName = null;
    /**
     * Collects short read chunks until a longer one arrives; see broadcastUpdate(String, String).
     */
    StringBuilder Responsedatasb = new StringBuilder();
    
    private final IBinder mBinder = new LocalBinder();
    
    /**
     * Hands bound clients the running service instance so they can call its public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothSPPService getService() {
            return BluetoothSPPService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API level 33 the flag form is used, so mReceiver only gets broadcasts sent from
        // within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, commandIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, commandIntentFilter());
        }
        getBluetoothAdapter();
        mState = STATE_NONE;
        if (D)
            Log.d("BluetoothSPPService",
                    "<--onCreate- of BluetoothSPPService->");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (D)
            Log.d("BluetoothSPPService",
                    "<--onDestroy- of BluetoothService->");
        // Pairs with the registration in onCreate(); closing the socket in destroySocket() also
        // aborts a blocked read so the reader loop ends with an IOException.
        unregisterReceiver(mReceiver);
        destroySocket();
        mConnectThread = null;
        mConnectedThread = null;
    }

    /**
     * Only these four actions ever reach mReceiver.
     */
    private static IntentFilter commandIntentFilter() {
    	final IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(ACTION_IRCODE_DATA);
    	intentFilter.addAction(ACTION_SPP_MACRO_RECONNECT);
    	intentFilter.addAction(ACTION_SPP_WATCHNOW_RECONNECT);
    	intentFilter.addAction(BRIDANO_ID_DATA);
		return intentFilter;
	}



    private synchronized void setState(int state) {
        mState = state;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Only logs; a connection is begun by connect().
     */
    public synchronized void start() {
        Log.d(TAG, "start");
    }

	/**
	 * Compares SDK_INT with an integer resource: below it the default adapter is used, otherwise
	 * the adapter comes from BluetoothManager. The second condition is the complement of the
	 * first, so exactly one branch runs.
	 */
	private void getBluetoothAdapter() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Logger.log("currentapiVersion " + currentapiVersion);
		if(currentapiVersion < getResources().getInteger(R.integer.eightteen_api_version)){
			mAdapter = BluetoothAdapter.getDefaultAdapter();
			Logger.log("currentapiVersion < 18 " + currentapiVersion);
		} else if(currentapiVersion >= getResources().getInteger(R.integer.eightteen_api_version)){
			Logger.log("currentapiVersion >= 18 " + currentapiVersion);
			newBleAdapterInit();
		}
	}
	
	/**
	 * BluetoothManager exists only from API 18, and this is reached only from the matching branch
	 * in getBluetoothAdapter().
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void newBleAdapterInit() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = bluetoothManager.getAdapter();
	}

	/**
	 * The order matters: old socket and streams are closed first, then the device is recorded,
	 * because the ConnectThread constructor reads mmDevice and creates the new socket on this
	 * thread under the service lock. Only the blocking connect runs on the new thread.
	 */
	public synchronized void connect(BluetoothDevice device) {
		Log.i(TAG, "connect mState  " + mState);
		// Refresh the adapter and close any previous socket and streams
		getBluetoothAdapter();
		destroySocket();
		mmDevice = device;
		// These two values are what broadcastUpdate(action) attaches to every later state
		// broadcast.
		mSPPDeviceName = device.getName();
		mSPPDeviceAddress = device.getAddress();
		Log.i(TAG, "connect inside mSPPDeviceName  :: " + mSPPDeviceName
				+ " mSPPDeviceAddress :: " + mSPPDeviceAddress);
		mConnectThread = new ConnectThread();
		// Start the thread to connect with the given device
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

    private class ConnectThread extends Thread {
        
        public ConnectThread() {
            String AndroidManufactureName = Build.MANUFACTURER;
            try {
                Log.i(TAG, " android.os.Build.MANUFACTURER "+Build.MANUFACTURER);
                // Drops any socket still held before making a new one.
                if (mmSocket != null) {
                    mmSocket.close();
                    mmSocket = null;
                }
                // An ongoing discovery slows an RFCOMM connect, so it is cancelled first.
                if (mAdapter != null && mAdapter.isDiscovering())
                {
                    mAdapter.cancelDiscovery();
                }
                // For one manufacturer string, the non-public createRfcommSocket(int) is called by
                // reflection on channel 1; every other device gets an insecure RFCOMM socket to
                // the SPP UUID, and the last two branches do the same thing.
                if (AndroidManufactureName.equalsIgnoreCase("HTC")) {
                	 	Method m = mmDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                        mmSocket = (BluetoothSocket)m.invoke(mmDevice, Integer.valueOf(1));
                } else if (AndroidManufactureName.equalsIgnoreCase("samsung") || AndroidManufactureName.equalsIgnoreCase("LGE")) {
                	 	mmSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
                } else {
                	mmSocket = mmDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
                }
				
				Log.i(TAG, "mmSocket is created.. "+mmSocket +" mmDevice name " +mmDevice.getName());
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }

        @Override
        public void run() {
            Log.i(TAG, "BEGIN mConnectThread");
            setName("ConnectThread");

            // Make a connection to the BluetoothSocket
            try {
            	// connect() blocks until the link is up or throws IOException.
            	if (mmSocket != null) {
            	    mmSocket.connect();
            	}
				Log.i(TAG, "connected to mmSocket  "+mmSocket +" mmDevice name " +mmDevice.getName());
            } catch (IOException e) {
                // Failure is reported first, so state ends as STATE_FAILED and
                // ACTION_SPP_CONNECTION_FAILED goes out before the socket is closed.
                connectionFailed();
                e.printStackTrace();
                try {
                	if (mmSocket != null) {
                		mmSocket.close();
                	}
                } catch (IOException e2) {
                	e.printStackTrace();
                }
                return;
            }

            // Cleared under the same lock that connect() holds while it assigns this field.
            synchronized (BluetoothSPPService.this) {
                mConnectThread = null;
            }
            if (mmSocket != null) {
                connected();
            }
        }
    }

    /**
     * State becomes CONNECTED before the reader starts, so read()'s guard passes. The 200 ms sleep
     * holds the service lock, so write() and connect() wait, and listeners get
     * ACTION_SPP_CONNECTED only after the reader has been running that long.
     */
    public synchronized void connected() {
        setState(STATE_CONNECTED);
        mConnectedThread = new ConnectedThread();
        mConnectedThread.start();
        try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        final String intentAction = ACTION_SPP_CONNECTED;
   	    broadcastUpdate(intentAction);
    }

    public synchronized void stop() {
    }

    /**
     * Takes the current ConnectedThread under the lock and drops the data when there is none. The
     * whole send, including ConnectedThread.write()'s 50 ms pause, runs under the service lock, so
     * concurrent writes go out one at a time.
     */
    public void write(byte[] out, boolean writeflag) {
        synchronized (this) {
            ConnectedThread r;
            synchronized (this) {
                r = mConnectedThread;
            }
            if (r != null) {
            	r.write(out, writeflag);
            }
        }
    }

    /**
     * Runs the reader loop on the calling thread, blocking it until the stream fails; it does
     * nothing unless the state is STATE_CONNECTED.
     */
    public void read() {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        if (r != null) {
        	r.read();
        }
    }
    
    /**
     * Each close failure is only printed, and the field is nulled anyway so the next connect()
     * starts with no stale socket or streams.
     */
    public void destroySocket() {
		if (mmInStream != null) {
			try {
				mmInStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mmInStream = null;
		}
		if (mmOutStream != null) {
			try {
				mmOutStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mmOutStream = null;
		}
		if (mmSocket != null) {
			try {
				mmSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mmSocket = null;
		}
	}

    private class ConnectedThread extends Thread {
        /**
         * Runs on the thread calling connected(). If the streams can't be obtained,
         * connectionLost() is broadcast and both fields stay null, so run() returns without
         * reading.
         */
        public ConnectedThread() {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
            	if (mmSocket != null) {
            		tmpIn = mmSocket.getInputStream();
            		tmpOut = mmSocket.getOutputStream();
            	}
            } catch (IOException e) {
            	connectionLost();
            	e.printStackTrace();
            }
            
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        /**
         * The unqualified read() resolves to this inner class's method, not the service's.
         */
        public void run() {
            Log.i(TAG, "BEGIN ConnectedThread");

			if (mmSocket != null && mmInStream != null)
				read();
        }

		/**
		 * Builds a hex dump with two digits and a space per byte, e.g. 0x0A gives b = 10 < 0x10,
		 * so "0" + "a" + " " = "0a ", and -1 gives 255, so "ff ". With writeflag false nothing is
		 * sent and only the "RGNDATA_RESPONSE" broadcast goes out. Any exception is reported as
		 * connectionLost().
		 */
		public void write(byte[] buffer, boolean writeflag) {
			try {
				StringBuilder buf = null;
				if(D){
					buf = new StringBuilder();
				}
				for(int i=0; i<buffer.length; i++){
					final int b = ((int) buffer[i]) & 0xff; /* Converting a byte into an integer */
					if(b < 0x10)
						buf.append("0");
					buf.append(Integer.toHexString(b) + " ");
				
				}
				
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mmOutStream != null && writeflag) mmOutStream.write(buffer);
				if(D) Log.e(TAG,"\t\tWrite DATA:: write Stream : buf =" + buf.toString());
				if (!writeflag) {
					final Intent intent = new Intent("com.bridano.spp.ACTION_DATA_AVAILABLE");
					intent.putExtra("TEMP", "RGNDATA_RESPONSE");
					sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				connectionLost();
			}
		}

		/**
		 * Each pass reads up to 5000 bytes, turns them into hex text, passes it to
		 * broadcastUpdate(), then nulls both buffers so fresh ones are made on the next pass. The
		 * loop ends only on IOException.
		 */
		public void read() {
			byte[] buffer = new byte[5000];
			int read = 0;
			StringBuilder buf = null;
			try {
				if (mmSocket != null && mmInStream != null) {
					if(D) Log.e(TAG,"\t\tReading from Input Stream : mmInStream =" + mmInStream.available());
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e1){
				e1.printStackTrace();
			}
			while (true) {
				try {
					if(D) Log.e(TAG,"\t\tReading from Input Stream : mmInStream value and mmSocket=" +String.valueOf(mmInStream) + "===and"+ String.valueOf(mmSocket));
					if (mmSocket != null && mmInStream != null) {
						
						if (null == buffer) buffer = new byte[5000];
						
						if (D) Log.e(TAG, "\t\tReading from Input Stream : mmInStream value and buffer size="
													+String.valueOf(mmInStream)+"---and "+buffer.length);
						if (mmInStream != null) {
							// Blocks until at least one byte is available and returns how many
							// were read.
							read = mmInStream.read(buffer);
							if(D) Log.e(TAG,"\t\tReading from Input Stream : mmInStream  count to read variable=" + read);
						}

						if (null == buf) buf = new StringBuilder();

						// For example, bytes 0x05 and 0xA0 become "05 a0 ", three characters per
						// byte.
						for (int i = 0; i < read; i++) {
							final int b = ((int) buffer[i]) & 0xff; /* Converting a byte into an integer */
							if(D) Log.e(TAG,"\t\tReading buffer="+i+"------" + b);
							if (b < 0x10) {
								buf.append("0");
								if(D) Log.e(TAG,"\t\tReading buffer b is less than 0x10=");
							}
							buf.append(Integer.toHexString(b) + " "); 
						}
						final String intentAction = ACTION_SPP_DATA_AVAILABLE;
						if (D) Log.e(TAG, "\t\tRead DATA:: Reading from in Stream : buf ="+ buf.toString());
				    	broadcastUpdate(intentAction, buf.toString());
						if (null != buf) buf = null;
						if (null != buffer) buffer = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The exception text decides the outcome: a message containing that phrase
					// means a failed connection, anything else a lost one, and the loop stops
					// either way.
					if (e.toString().contains("socket might closed or timeout"))
						connectionFailed();
					else
						connectionLost();
					break;
				}
			}
		}
    }
    
    /**
     * The state ends as STATE_FAILED, since STATE_DISCONNECTED is overwritten right away.
     */
    private void connectionFailed() {
        setState(STATE_DISCONNECTED);
        setState(STATE_FAILED);
        final String intentAction = ACTION_SPP_CONNECTION_FAILED;
        broadcastUpdate(intentAction);
    }

    private void connectionLost() {
        setState(STATE_DISCONNECTED);
    	final String intentAction = ACTION_SPP_DISCONNECTED;
   	    broadcastUpdate(intentAction);
    }

    /**
     * The name and address extras are null until connect() has run once.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        intent.putExtra("sppDeviceName", mSPPDeviceName);
        intent.putExtra("sppDeviceAddress", mSPPDeviceAddress);
        sendBroadcast(intent);
    }

    /**
     * Each byte is three characters, so chunks of 1 to 4 bytes (3 to 12 characters) are only held,
     * and a chunk of 5 or more bytes sends everything held plus itself. For example, reads of 3
     * bytes (9 characters) and then 6 bytes (18) give one broadcast of 27 characters. Empty text
     * is ignored, and nothing goes out while only short chunks arrive.
     */
    private void broadcastUpdate(final String action, String data) {
    	if (data.length() > 0 && data.length() <= 12) {
    		Responsedatasb.append(data);
    	} else if (data.length() > 12) {
    		Responsedatasb.append(data);
    		final Intent intent = new Intent(action);
    		intent.putExtra("DATA", Responsedatasb.toString());
    		sendBroadcast(intent);
    		int len = Responsedatasb.length();
    		Responsedatasb.delete(0, len);
    	}
    }
    
    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }
    
    /**
     * A bonded device is connected again. An unbonded one only gets a pairing request through
     * AppUtils, with no connect, and a device still bonding is left alone.
     */
    private void reconnect() {
    	if(mmDevice != null){
    		if(mmDevice.getBondState() == BluetoothDevice.BOND_BONDED){
				if(D) Log.e(TAG,"\t\treconnect device_name : = " + mmDevice + "\t\t mmDevice"+mmDevice);
				connect(mmDevice);
    			
    		}
			else if(mmDevice.getBondState() == BluetoothDevice.BOND_NONE){
				AppUtils.pairDevice(mmDevice);
			}
    	}
    }
    
    // Commands for IRCODE
    public boolean writeIRcodeCommand(ArrayList<String> IRcode) {
        // Encodes the list into bytes with BridanoCommand and sends them; it returns true even
        // when write() dropped them for lack of a connection.
        BridanoCommand blumocommand = new BridanoCommand(this);
        byte[] sendcode = blumocommand.sendIRCode_cursorRight(IRcode);
        Log.w(TAG,"\nsendcode : length"+sendcode.length+"\t");
        write(sendcode, true);
        return true;
    }
    
    public boolean getBridanoIdCommand() {
        // Sends the unique ID request the same way; any reply arrives only through the reader
        // loop's data broadcast.
        BridanoCommand blumocommand = new BridanoCommand(this);
        byte[] sendcode = blumocommand.sendUniqueIDRequest();
        Log.w(TAG,"\nsendcode : length"+sendcode.length+"\t");
        write(sendcode, true);
        return true;
    }
    
  /**
   * Reads "spp_connection_key" from "a2dp_Pref" on every intent, defaulting to 0. At 1 an IR code
   * is sent at once; at 0, with a known device, the request is stored and a reconnect started. Any
   * other value does nothing.
   */
  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    	
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		final SharedPreferences preferences = context.getSharedPreferences(
    				"a2dp_Pref", Context.MODE_PRIVATE);
    		int pref = preferences.getInt("spp_connection_key", 0);
    		final String action = intent.getAction();
    		if(action.equals(ACTION_IRCODE_DATA)){
    			Bundle extra = intent.getExtras();
    			ArrayList<String> IRcodedata = extra.getStringArrayList("IRCODE");
    			if (pref == 1) {
    				// The first element must exist and be over 10 characters. The second element
    				// is logged and, on the other path, stored as the repeat count, so the list
    				// needs two entries.
    				if (IRcodedata != null && IRcodedata.get(0) != null && IRcodedata.get(0).length()>10) {
        				if(D)Log.w(TAG, ".IRCODE_DATA IRcodedata:"+IRcodedata.get(0)+" RepeatCount ::"+IRcodedata.get(1));
        				writeIRcodeCommand(IRcodedata);
    				}
    			} else if (pref == 0 && mmDevice != null) {
    				if            (D) Log.w(TAG, ".SPP_DISCONNECTED re connect again :: mmDevice"+String.valueOf(mmDevice));
    				if (IRcodedata != null && IRcodedata.get(0) != null && IRcodedata.get(0).length()>10){
        				// Shows the dialog, then stores the reconnection flag, the code, its
        				// repeat count and "REMOTE" as the source before calling reconnect().
        				final Intent intent1 = new Intent("com.bridano.ACTION_SHOW_DIALOG");
						sendBroadcast(intent1);
						// Each value is committed separately and synchronously, so all four are
						// stored before reconnect() runs.
						getSharedPreferences("a2dp_Pref",  Context.MODE_PRIVATE).edit().putInt("spp_reconnection_key",1).commit();
						getSharedPreferences("a2dp_Pref",  Context.MODE_PRIVATE).edit().putString("ir_code_data",IRcodedata.get(0)).commit();
						getSharedPreferences("a2dp_Pref",  Context.MODE_PRIVATE).edit().putString("ir_code_repeatcount",IRcodedata.get(1)).commit();
						getSharedPreferences("a2dp_Pref",  Context.MODE_PRIVATE).edit().putString("reconnect_request_from",   "REMOTE").commit();
						 reconnect();
					}
    			}
    		}else if(action.equals( ACTION_SPP_MACRO_RECONNECT)){
    			// Same pattern as the IR path but without code data, recording "MACRO" as the
    			// source.
    			if (D) Log.w(TAG, ".ACTION_SPP_MACRO_RECONNECT re connect again :: mmDevice"+String.valueOf(mmDevice));
    			if (pref == 0 && mmDevice != null) {
    				final Intent intent1 = new Intent("com.bridano.ACTION_SHOW_DIALOG");
					sendBroadcast(intent1);
					getSharedPreferences("a2dp_Pref",  Context.MODE_PRIVATE).edit().putInt("spp_reconnection_key", 1).commit();
					getSharedPreferences("a2dp_Pref",  Context.MODE_PRIVATE).edit().putString("reconnect_request_from", "MACRO").commit();
					reconnect();
    			}
    		} else if (action.equals(ACTION_SPP_WATCHNOW_RECONNECT)) {
    			// Same pattern again, recording "WATCHNOW" as the source of the reconnect request.
    			if (D) Log.w(TAG, ".ACTION_SPP_WATCHNOW_RECONNECT re connect again :: mmDevice" + String.valueOf(mmDevice));
    			if (pref == 0 && mmDevice != null){
    				final Intent intent1 = new Intent("com.bridano.ACTION_SHOW_DIALOG");
    				sendBroadcast(intent1);
    				getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).edit().putInt("spp_reconnection_key", 1).commit();
    				getSharedPreferences("a2dp_Pref", Context.MODE_PRIVATE).edit().putString("reconnect_request_from", "WATCHNOW").commit();
    				reconnect();
    			}
    		}
    	}
    };
}

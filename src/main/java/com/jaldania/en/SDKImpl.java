/*
 * Connects the game to Google Play in-app billing (API version 3) through a bound service, and
 * answers the game's platform questions mostly with fixed flags. Binding happens in initApp; once
 * mServiceConn reports the connection, getIapInfo fetches store prices on a worker thread and
 * tells the registered PriceListeners. A purchase goes pay → Play purchase screen →
 * notifyIabResult → consume → PayListener.payResult, and the fields payIndex and listener carry
 * the purchase across those steps. Redeem codes are checked locally, and each code letter's use is
 * recorded in the "setting" SharedPreferences.
 */
package com.jaldania.en;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.crashlytics.android.Crashlytics;
import com.jaldania.game.Const;
import com.jaldania.game.MyGame;
import com.jaldania.game.data.StrData;
import com.jaldania.game.pay.InputDialogListener;
import com.jaldania.game.pay.PayListener;
import com.jaldania.game.pay.PriceListener;
import com.jaldania.game.pay.RedeemListener;
import com.jaldania.game.pay.SDKInterface;
import com.jaldania.game.ui.listener.AskDialogListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SDKImpl implements SDKInterface, GoogleIabListener,Const {
	/**
	 * Runs parallel to prices: index i is the product id for purchase slot i, used by pay and
	 * getPrice. Empty strings mark slots with no product and are skipped when prices are queried.
	 */
	private static final String[] skus = new String[]{
		"sign",
		"",
		"gift_bag0",
		"gift_bag1",
			
		"coin0",
		"coin1",
		"coin2",
		"coin3",
			
		"",
		"",

		"prop0",
		"prop1",
		"prop2",
		"prop3",		

		"car0",
		"car1",
		"car2",
		"car3",		
		"car4",		
			
		"checkin",
		"leader0",
		"leader1",
		"leader2",
		"leader3",		
		"leader4",			
	};		
	
	/**
	 * Default display prices, one per sku slot. getIapInfo overwrites an entry in place when the
	 * store returns a matching productId, so the array contents change even though the reference
	 * is final.
	 */
	private static final String[] prices = new String[]{
		"$0.99",
		"",
		"$1.99",
		"$2.99",
			
		"$0.99",
		"$1.99",
		"$3.99",
		"$5.99",
			
		"",
		"",

		"$0.99",
		"$0.99",
		"$0.99",
		"$0.99",

		"$0.99",
		"$1.99",
		"$2.99",
		"$5.99",
		"$6.99",

		"$7.99",
		"$0.99",
		"$1.99",
		"$2.99",
		"$3.99",
		"$4.99",		
	};	
	
	private Activity activity;	
	/**
	 * Set when the service connects and cleared on disconnect; every billing call checks it or
	 * depends on it being non-null.
	 */
	private IInAppBillingService mService;
	private PayListener listener;
	/**
	 * Together with listener, this holds the one purchase in progress; a new pay call replaces
	 * both, and consume and notifyIabResult report against whatever they hold.
	 */
	private int payIndex;
	
	private List<PriceListener> priceListeners = new ArrayList<PriceListener>();
	
	public SDKImpl(Activity a){
		activity = a;
	}
	
	@Override
	public void initApp() {
		try{
			// Registers this object with GoogleIabAdapter as its GoogleIabListener, so purchase
			// outcomes come back through notifyIabResult.
			GoogleIabAdapter.setListener(this);
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			// The connection result goes to mServiceConn, which starts the price query; if binding
			// throws, the exception is swallowed and the default prices stay in use.
			activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
			
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	public void getIapInfo() {
    	// Binder calls such as getSkuDetails block, so they run off the UI thread; as a result
    	// notifyPriceChanged and its listeners also run on this worker thread.
    	new Thread(){
    		public void run() {
		        try {  		
		        	System.out.println("PRICE START " );	
		        	int response = mService.isBillingSupported(3, activity.getPackageName(), "inapp");
		        	System.out.println("PRICE START " + response );	
		        	
		        	ArrayList<String> skuList = new ArrayList<String>();
		    		int skuLen = skus.length;		    		
		    		int skuIdx = 0;
		    		// query the SKU details in batches of 20
		    		for(int i=0; i<skuLen-1; ){
		    			skuList.clear();	    			
		        		for(skuIdx=i; skuIdx<skuLen && skuIdx<i+20; skuIdx++){
		        			String sku = skus[skuIdx];
		        			if(sku.length() > 0)skuList.add(sku);
		        		}
		        		Bundle querySkus = new Bundle();
		        		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		        		System.out.println("PRICE START SEND "+skuList.size()+"    " + skuList.get(0));
		        		Bundle skuDetails = mService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
		        		
		        		System.out.println("PRICE RESPONSE " + skuDetails.toString());
		        		int res = skuDetails.getInt("RESPONSE_CODE");
		        		System.out.println("PRICE RESPONSE " + res);	
		        		// A RESPONSE_CODE of 0 means success; any other code skips the batch, and
		        		// its slots keep their default prices.
		        		if(res == 0) {
		        			ArrayList<String> details = skuDetails.getStringArrayList("DETAILS_LIST");
		        			for (String s : details) {
		        				System.out.println("PRICE " + s);
		        				JSONObject jsonObj = new JSONObject(s);
		        				String productId = jsonObj.getString("productId");
		        				String price = jsonObj.getString("price");
		        				
		        				// Scans every slot rather than stopping at the first match, so the
		        				// same id in two slots would update both.
		        				for(int j=0; j<skus.length; j++){
		        					if(skus[j].equals(productId)){
		        						prices[j] = price;
		        					}
		        				}
		        			}			
		        		}	
		        		i+= 20;
		    		}
		    		
		    		for(int i=0; i<prices.length; i++){
    					System.out.println("PRICE " + i + "\t\t" + prices[i]);
    				}
		    		notifyPriceChanged();

		        }catch(Exception e){	
		        	e.printStackTrace();
		        	Crashlytics.log(Log.ERROR, "SDKImpl", "getIapInfo Exception");
		    		Crashlytics.logException(e);
		        }
    		} 
    		
    	}.start();
	}
	
	@Override
	public void pay(final int index, String name, final PayListener listener) {
		this.payIndex = index;
		this.listener = listener;
		final String sku = skus[index];
		// Runs on the UI thread because it launches the Play purchase screen from the activity.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {				
		        boolean error = true;
		        // Builds a step-by-step trace that is sent to Crashlytics only when the flow could
		        // not be launched.
		        String errMsg = "";
		        
		        try { 
		        	errMsg += "package = " + activity.getPackageName() + "\n";
		        	errMsg += "sku = "+sku+"\n";
		        	if(mService != null){
		        		errMsg += "mService is ok\n";
		        		// Passes an empty developer payload.
		        		Bundle buyIntentBundle = mService.getBuyIntent(3, activity.getPackageName(), sku, "inapp", "");
		        		
		        		for(String k : buyIntentBundle.keySet()){
		        			errMsg += k+" = "+buyIntentBundle.get(k)+"\n";
		        		}
		        		
		        		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		        		int res = buyIntentBundle.getInt("RESPONSE_CODE");
		        		
		        		if(res == 0){
		        			if(pendingIntent != null){
		        				errMsg += "PendingIntent is ok!\n";
		        				IntentSender intentSender = pendingIntent.getIntentSender();
		        				if(intentSender != null) {
		        					errMsg += "intentSender is ok\n";
		        					// Success here only means the purchase screen opened; the
		        					// listener is told nothing yet, and the final result arrives
		        					// later through notifyIabResult and consume.
		        					error = false;		        					
		        					activity.startIntentSenderForResult(intentSender, 1001, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),Integer.valueOf(0).intValue());
		        				}else{
		        					errMsg += "intentSender is null!\n";
		        				}																
		        			}else{
		        				errMsg += "PendingIntent is null!\n";
		        			}
		        		}
		        	}else{
		        		errMsg += "mService is null!\n";
		        	}
		        }catch(Exception e){
		        	StringWriter sw = new StringWriter();
		        	PrintWriter pw = new PrintWriter(sw);
		        	e.printStackTrace(pw);
		        	errMsg += sw.toString();
		    		Crashlytics.logException(e);
		        }finally{
			        // Reports failure for every path that did not launch the screen: no service, a
			        // non-zero response code, a null PendingIntent or IntentSender, or an
			        // exception.
			        if(error){
			        	listener.payResult(index, false);
			    		Crashlytics.log(Log.ERROR, "SDKImpl", "pay Error : " + errMsg);
			        }
		        }
			}
		});
	}

	/**
	 * Reports to the PayListener using the payIndex stored by the latest pay call, not a value
	 * tied to skuId.
	 */
	public void consume(final String skuId){
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {				
		        boolean error = true;
		        String errMsg = "";
		        
		        try { 
		        	if (mService != null) {
		        		errMsg += "mService is o\nk";
		        		int response = mService.consumePurchase(3, activity.getPackageName(), skuId);
		        		errMsg += "response = " + response;
		        		// Only a response of 0 counts as success; any other value falls through to
		        		// the failure report in finally.
		        		if (response == 0) {
		        			error = false;
		        			listener.payResult(payIndex, true);
		        		}
		        	}else{
		        		errMsg += "mService is null!\n";
		        	}
		        }catch(Exception e){
		        	StringWriter sw = new StringWriter();
		        	PrintWriter pw = new PrintWriter(sw);
		        	e.printStackTrace(pw);
		        	errMsg += sw.toString();
		    		Crashlytics.logException(e);
		        }finally{
			        if(error){
			        	listener.payResult(payIndex, false);
			    		Crashlytics.log(Log.ERROR, "SDKImpl", "consume Error");
			        }
		        }
			}
		});
	}
	
	@Override
	public void exit() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only confirming the dialog ends the game; cancelling leaves the game running.
				MyGame.uiManager.showAsk("Quit Game?", new AskDialogListener(){

					@Override
					public void onConfirm() {
						activity.finish();		
						// Finishing the activity alone would leave the process alive, so the
						// process is also terminated.
						System.exit(0);	
					}

					@Override
					public void onCancel() {
						
					}
					
				});			
			}
		});
	}

	@Override
	public boolean isOpenUI() {
		return true;
	}

	@Override
	public int getAbout() {
		// getAboutStr passes this same value to StrData.getStr.
		return 7;
	}
	
	@Override
	public String getAboutStr() {
		return StrData.getStr(getAbout());
	}
	
	@Override
	public boolean isOpenCrack() {
		return false;	
	}	

	@Override
	public boolean isMusicEnabled() {
		return true;
	}

	@Override
	public int getLang(){
		return 1;	
	}

	@Override
	public String[] getLogo() {
		return null;
	}

	@Override
	public boolean isMMVer() {
		return false;
	}

	@Override
	public boolean isCMCCVer() {
		return false;
	}

	@Override
	public boolean noLimitSell() {
		return false;
	}

	@Override
	public boolean isTelcomVer() {
		return false;
	}

	@Override
	public boolean isUnicomVer() {
		return false;
	}

	@Override
	public boolean dynamicPrice() {
		return true;
	}

	@Override
	public boolean useDiffControl() {
		return false;
	}

	@Override
	public void call(String phone) {
    	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));  
    	activity.startActivity(intent);	
	}

	@Override
	public boolean isGuangDianVer() {
		return false;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {
		// mService is null before the connection is made and after a disconnect, so unbindService
		// is called only while the connection is live.
		if (mService != null) {
			activity.unbindService(mServiceConn);
		}
	}

	@Override
	public void addPriceListener(PriceListener l) {
		priceListeners.add(l);
	}

	@Override
	public void notifyPriceChanged() {
		// Listeners run on the calling thread, which is the price-query worker when called from
		// getIapInfo.
		for(PriceListener l : priceListeners){
			l.priceChanged();
		}
	}

	@Override
	public String getPrice(int index){
		// Returns the default until the store query has updated the slot; index must be within the
		// array (0–24).
		return prices[index];
	}

	private ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {mService = null;}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			// Prices are re-queried on every connection, including a reconnect after a disconnect.
			getIapInfo();
		}
	};

	@Override
	public void notifyIabResult(boolean success, final String skuId) {
		// A successful purchase still needs consume to succeed before the listener hears true.
		if(success){
			consume(skuId);
		}else{
			listener.payResult(payIndex, false);
		}
	}

	@Override
	public void viewMoreGames() {
		
	}

	@Override
	public boolean hasMoreGames(){
		return false;
	}

	@Override
	public boolean hasMusicSwitch() {
		return false;
	}

	@Override
	public boolean limit20Pay() {
		return false;
	}

	@Override
	public boolean limit1Pay() {
		return false;
	}

	@Override
	public void onMainMenuShow() {
		
	}

	@Override
	public void showRate() {
	   // The market: scheme opens this app's page in the Play Store app.
	   activity.startActivity(new Intent(Intent.ACTION_VIEW,
	            Uri.parse("market://details?id=" + activity.getPackageName())));
	}
	
	@Override
	public void showInputDialog(final String title, final String text, final InputDialogListener listener) {
		// Reset before the dialog appears, so the fields hold this call's text until a button is
		// pressed.
		inputDialogResult = false;
		inputDialogContent = text;	
		activity.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				final EditText et = new EditText(activity);
				et.setText(text);
				new AlertDialog.Builder(activity)
					.setTitle(title)
					.setIcon(android.R.drawable.ic_dialog_info).setView(et)
					.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							inputDialogResult = true;
							inputDialogContent = et.getText().toString();
								if(listener!=null)listener.inputResult(inputDialogResult, inputDialogContent);
							}
						})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel reports inputDialogContent, which still holds the original
							// text rather than any edits.
							inputDialogResult = false;
							if(listener!=null)listener.inputResult(inputDialogResult, inputDialogContent);
						}
					})
					.show();
				}
			});

	}
	private boolean inputDialogResult;
	private String inputDialogContent;
	/**
	 * A field rather than a local so the Toast runnable can read it; it holds the last message set
	 * by redeemCode.
	 */
	String errMsg = null;
	
	@Override
	public void redeemCode(String code, RedeemListener redeemListener) {
		int[][] reward = null;
		// Base-36 parsing ignores case, so uppercasing matters only for the A/B/C checks below.
		if(code != null)code = code.toUpperCase();
		if(isCodeValide(code)){
			int[][] reward1 = new int[][]{{9,1}};
			int[][] reward2 = new int[][]{{0,5}, {1,5}, {2,5}, {3,5}};
			
			int[][] reward3 = new int[][]{{4, 100000}};
			
			SharedPreferences sp = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
			// Holds one letter per kind already redeemed, for example "AC" once codes starting
			// with A and C have been used.
			String code_used = sp.getString("code_used", "");

			// Safe without bounds checks because isCodeValide has already required exactly 10
			// characters; characters 1–2 are only logged and sent to analytics.
			String qualify = code.substring(0, 1);
			String country = code.substring(1,3);
			// each gift pack kind (A, B, C) can be redeemed only once
			if(qualify.equals("A") && (code_used.indexOf("A")==-1)){
				code_used += "A";
				reward = reward1;
			}else if(qualify.equals("B") && (code_used.indexOf("B")==-1)){
				code_used += "B";
				reward = reward2;			
			}else if(qualify.equals("C") && (code_used.indexOf("C")==-1)){
				code_used += "C";
				reward = reward3;		
			}else{
				errMsg = "You have already redeemed the gift pack, you cannot redeem the gift pack again.";
			}
			
			if(reward != null){
				// Saved before the reward is handed over, so the reward for that letter cannot be
				// granted twice.
				sp.edit().putString("code_used", code_used).commit();
				redeemListener.redeemResult(true, reward);		
				Log.e("SDKImpl", "country:"+country);
				if(MyGame.analystic!=null)MyGame.analystic.redeem(qualify, country);
				
			}
		}else{
			errMsg = "invalid code";
		}		
		
		// Reached for an invalid code, a letter already used, or a first letter other than A, B or
		// C; the Toast shows the message and the listener gets false with a null reward.
		if(reward == null){
			activity.runOnUiThread(new Runnable() {			
				@Override
				public void run() {
					Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
				}
			});
			redeemListener.redeemResult(false, reward);		
		}
		
	}	
	// a code is 10 base-36 digits; the last digit must equal the low 3 bits of the first nine
	private boolean isCodeValide(String code){
		if(code==null || code.length()!=10)return false;
		
		long value,check;
		try{
			// The largest 9-digit base-36 value, 36^9−1, fits easily in a long; a non-base-36
			// character throws and the code is rejected.
			value = Long.parseLong(code.substring(0, 9), 36);
			check = Long.parseLong(code.substring(9, 10),36);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}

		// Example: for "A000000011", 10·36^8 is a multiple of 8, so value & 7 = 1, which equals
		// the check digit 1, and the code is accepted.
		return (7L & value) == check;		
	}

	@Override
	public boolean showBuyAtAutoSignDialog() {
		return true;
	}
	
	@Override
	public boolean hasKefu() {
		return false;
	}
}

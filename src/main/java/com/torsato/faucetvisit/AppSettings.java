/*
 * Holds the app's shared state in static fields and keeps it in private shared preferences.
 * LoadSettings rebuilds the faucet list from the two parallel arrays, reads the saved address and
 * the comma-separated IDs of selected faucets, marks those faucets, then saves straight back.
 * SaveSettings writes the address and the current selection. The screens read and change
 * FaucetLists directly, build SelectedFaucets from it, and step through that list with
 * current_index, which lasts as long as the process.
 */
package com.torsato.faucetvisit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.LinkedList;

public class AppSettings {    
    public static String BtcAddress="";
    /**
     * Null until the first load, and rebuilt on every LoadSettings call, so selection changes that
     * were not saved are lost at that point.
     */
    public static LinkedList<Faucet> FaucetLists=null;
    public static LinkedList<Faucet> SelectedFaucets=null;
    /**
     * Index of the next faucet to show. It is kept across ViewActivity instances, so visiting
     * picks up where it stopped.
     */
    public static volatile int current_index=0;
    
    public static String SHARED_PREF_KEY="TorsatoFaucetVisitorSettings";
    private static String SHARED_PREF_ADDRESS_KEY="TorsatoBtcAddressKey";
    private static String SHARED_PREF_SELECTED_FAUCETS="TorsatoBtcSelectedFaucets";
    
    /**
     * Paired by index with faucet_urls. loadFaucets walks this array's length, so both arrays must
     * keep the same length and order.
     */
    private static String[] faucet_names = new String[] { 
    	"Freebitco.in", 
    	"Hotswap.co",
    	"Bitvisitor" ,
    	"Bitcoiner.net",
    	"Bithunter.info",
    	"Freebitcoinz.com",
    	"bitcointap.com",
    	"rabbitcoin.biz",
    	"bitcoinzebra.com",
    	"bitcoinker.com",
    	"moonbit.co.in",
    	"moneyinpjs.com",
    	"btcmountain.com",
    	"bitcoingenie.info",
    	"robcoins.com"
    };
    
    private static String[] faucet_urls = new String[] { 
    	"http://freebitco.in/?r=REFERRAL_ID", 
    	"http://hotswap.co/?id=REFERRAL_ID",
    	"http://www.bitvisitor.com",
    	"http://bitcoiner.net",
    	"http://bithunter.info/?id=REFERRAL_ID",
    	"http://freebitcoinz.com/r/REFERRAL_ID",
    	"http://bitcointap.com/",
    	"http://www.rabbitcoin.biz/?r=REFERRAL_BTC_ADDRESS",
    	"http://faucet.bitcoinzebra.com/?ref=REFERRAL_ID",
    	"http://bitcoinker.com/faucet?ref=REFERRAL_ID",
    	"http://moonbit.co.in/?ref=REFERRAL_ID",
    	"http://moneyinpjs.com/BTCfaucet/?r=REFERRAL_BTC_ADDRESS",
    	"http://btcmountain.com/?r=REFERRAL_BTC_ADDRESS",
    	"http://bitcoingenie.info/?r=REFERRAL_BTC_ADDRESS",
    	"http://robcoins.com/?r=REFERRAL_BTC_ADDRESS"
    };
    
    /**
     * Needs FaucetLists loaded. If faucets 0, 2 and 5 are selected, "0,2,5" is stored. If none is
     * selected, an empty string is stored, and LoadSettings reads that as select all.
     */
    public static void SaveSettings(Context act){	    
		StringBuilder strIds=new StringBuilder();
		for(Faucet f : FaucetLists){
	    	//if it is selected then add it to the list
	    	if(f.isSelected()){
	    		strIds.append(f.getID());
	    		strIds.append(",");
	    	}
	    }
		
		// Drops the trailing comma the loop leaves after the last ID.
		if(strIds.length()>0)
			strIds.deleteCharAt(strIds.length()-1);
		
	    SharedPreferences settings = act.getApplicationContext().getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SHARED_PREF_ADDRESS_KEY, BtcAddress);
		editor.putString(SHARED_PREF_SELECTED_FAUCETS, strIds.toString());		
		editor.commit();
		
    }
    
    public static void LoadSettings(Context act){
    	try{
	    	//load all the faucets
	    	AppSettings.loadFaucets();	    	
	    	//load preferences
	    	SharedPreferences settings = act.getApplicationContext().getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);  
	    	// Keeps the address already in memory when none has been saved yet.
	    	BtcAddress=settings.getString(SHARED_PREF_ADDRESS_KEY, AppSettings.BtcAddress);
	    	String ids=settings.getString(SHARED_PREF_SELECTED_FAUCETS, "");
	    	//load selected faucets
	    	if(!TextUtils.isEmpty(ids)){
	    		String[] arrstr=ids.split(",");
	    		
	    		if(arrstr.length>0){
	    			for(int i=0;i<arrstr.length;i++){
	    				try{
	    					// IDs equal list positions because loadFaucets gives index i the ID i.
	    					// An ID that does not parse or is out of range is skipped here, and
	    					// the rest are still applied.
	    					AppSettings.FaucetLists.get(Integer.valueOf(arrstr[i])).setSelected(true);
	    				}
	    				catch(Exception ex){
	    					ex.printStackTrace();
	    				}
	    			}
	    		}
	    	}
	    	else{
	    		//no saved selection: select all faucets
	    		for (int i=0;i<AppSettings.FaucetLists.size();i++){
	    			AppSettings.FaucetLists.get(i).setSelected(true);
	    		}
	    		
	    	}
	    	
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    	// Writes back the selection as loaded. On a first run this stores the all-selected
    	// default, and it drops IDs that could not be used.
    	SaveSettings(act);
    	
    }
    
    private static void loadFaucets(){
    	AppSettings.FaucetLists=new LinkedList<Faucet>();
    	
    	for (int i=0;i<faucet_names.length;i++){
    		Faucet f=new Faucet();
    		f.setID(i);
    		f.setName(faucet_names[i]);
    		f.setURL(faucet_urls[i]);
    		AppSettings.FaucetLists.add(f);
    	}
    	
    }
}

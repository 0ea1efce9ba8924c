/*
 * Start screen where the user enters a Bitcoin address, picks faucets in a dialog and starts
 * visiting them. onCreate loads the settings into the text field and wires up the buttons. Start
 * rebuilds the selected list, saves the address and opens ViewActivity, while the dialog's OK
 * saves the toggled selection. The ad view is found in init_controls and is passed the activity's
 * pause, resume and destroy calls.
 */
package com.torsato.faucetvisit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;

public class MainActivity extends SherlockActivity {
    private Button btnStart;
    private Button btnSelectFaucets;
    private EditText txtAddress;
    private AdView BtcAdView;  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#F87D2D'>Free BTC Faucets</font>"));
        setContentView(R.layout.activity_main);        
        init_controls();
    }
    
    @Override
    protected void onPause() {
    	BtcAdView.pause();
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        BtcAdView.destroy();    	
        super.onDestroy();
    }
    
    @Override
    protected void onResume(){
    	BtcAdView.resume();
    	super.onResume();
    }
    
    private void init_controls(){
        btnStart=(Button)findViewById(R.id.btnStart);
        btnSelectFaucets=(Button)findViewById(R.id.btnSelectFaucets);
        txtAddress=(EditText)findViewById(R.id.txtAddress);
        BtcAdView=(AdView)findViewById(R.id.BtcAdView);
        
        // The toggles change FaucetLists in memory right away, so Start uses the current choice
        // even if the dialog was closed without OK.
        btnStart.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {   
                //check the faucet selection and save the BTC address
            	if(!init_selected_faucets()){
            		Toast.makeText(MainActivity.this, "You should selected at least 1 faucet.", Toast.LENGTH_LONG).show();
            	}
            	else{
            		// This save also stores any selection the dialog left unsaved, because
            		// SaveSettings reads the in-memory flags.
            		check_and_save();
                    Intent i=new Intent(MainActivity.this,ViewActivity.class);            
                    startActivity(i);  
            	}                
            }
        });
        
        btnSelectFaucets.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(MainActivity.this);
			    dialog.setContentView(R.layout.faucets_main);
			    dialog.setTitle("Select your faucets");			    
			    // The adapter reads AppSettings.FaucetLists, which load_settings has already
			    // filled before any click can arrive.
			    CustomList adapter = new CustomList(MainActivity.this);
			    ListView listF=(ListView)dialog.findViewById(R.id.lstFaucets);
			    listF.setAdapter(adapter);
			    
			    Button btnOK=(Button)dialog.findViewById(R.id.btnOK);
			    btnOK.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						AppSettings.SaveSettings(MainActivity.this);
						dialog.dismiss();
						
					}
				});
			    
			    dialog.show();				
			}
		});
        
        // Runs before the ad request. It rebuilds FaucetLists, so the selection is read again from
        // preferences on every create.
        load_settings();
        
        AdRequest adRequest = new AdRequest.Builder().build();
        BtcAdView.loadAd(adRequest);
    }
    
    private void load_settings(){
        AppSettings.LoadSettings(MainActivity.this);
        txtAddress.setText(AppSettings.BtcAddress);
    }
    
    private void check_and_save(){
        AppSettings.BtcAddress=txtAddress.getText().toString();
        AppSettings.SaveSettings(MainActivity.this);
    }   
    
    /**
     * Static so that ViewActivity can rebuild the list after a process restart. Replaces
     * SelectedFaucets with the selected faucets in list order; for example, flags true, false,
     * true give faucets 0 and 2. Returns false when none is selected, and the list is replaced
     * even in that case.
     */
    static Boolean init_selected_faucets(){
    	AppSettings.SelectedFaucets=new LinkedList<Faucet>();
        Boolean isSelected=false;
    	
    	for(int i=0;i<AppSettings.FaucetLists.size();i++){
            if(AppSettings.FaucetLists.get(i).isSelected()){
            	isSelected=true;
                AppSettings.SelectedFaucets.add(AppSettings.FaucetLists.get(i));
            }
        }
    	
        return isSelected;
    }
}

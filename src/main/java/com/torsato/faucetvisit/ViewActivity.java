/*
 * Shows the selected faucets one at a time in a WebView, with Copy, Prev and Next actions in the
 * action bar. onCreate loads an ad, restores AppSettings if the static state was lost, copies the
 * saved address to the clipboard and loads the faucet at current_index. next and prev move through
 * SelectedFaucets with wraparound and leave current_index one past the faucet on screen.
 */
package com.torsato.faucetvisit;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ViewActivity extends SherlockActivity{
    private WebView webMain;
    private ProgressBar progMain;
    private AdView BtcAdView;    
    
    private ClipboardManager clipboard;
    
    @SuppressLint("SetJavaScriptEnabled") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        setContentView(R.layout.activity_view);

        progMain=(ProgressBar)findViewById(R.id.progMain);
        BtcAdView=(AdView)findViewById(R.id.BtcAdView);
        
        AdRequest adRequest = new AdRequest.Builder().build();
        BtcAdView.loadAd(adRequest);
       
        clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        
        //recreated after the process was killed: load the saved address and faucets again
        if(AppSettings.SelectedFaucets==null){
            AppSettings.LoadSettings(this);
            MainActivity.init_selected_faucets();
        }
        
        // Copies the address to the clipboard on every create, before the first page loads.
        copy2clipboard();
        
        webMain = (WebView)findViewById(R.id.webMain);
        webMain.setWebViewClient(new BtcWebViewClient());
        webMain.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage are turned on for the loaded pages. The remaining settings
        // fit wide pages to the screen and allow zooming.
        webMain.getSettings().setJavaScriptEnabled(true);
        webMain.getSettings().setBuiltInZoomControls(true);
        webMain.getSettings().setLoadWithOverviewMode(true);
        webMain.getSettings().setDomStorageEnabled(true);
        webMain.getSettings().setUseWideViewPort(true);
        webMain.getSettings().setSupportZoom(true);               
        
        next();
    }
    
    /**
     * Shows the progress bar while a page loads and hides it when loading finishes, bringing it in
     * front of the WebView each time.
     */
    private class BtcWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progMain.setVisibility(View.VISIBLE);
            progMain.bringToFront();
            super.onPageStarted(view, url, favicon);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            progMain.setVisibility(View.GONE);
            progMain.bringToFront();            
            super.onPageFinished(view, url);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }
    
   /**
    * current_index points one past the faucet on screen, so it names the next one to load, and it
    * wraps to 0 past the end. With three faucets and current_index 3, index 0 loads and
    * current_index becomes 1. Needs a non-empty SelectedFaucets.
    */
   private void next()
   {
       if(AppSettings.current_index > AppSettings.SelectedFaucets.size()-1)
           AppSettings.current_index=0;
       
       // Stops any page still loading before the next one starts.
       webMain.stopLoading();
       String name=AppSettings.SelectedFaucets.get(AppSettings.current_index).getName();
       getSupportActionBar().setTitle(Html.fromHtml("<font color='#F87D2D'>" + name + "</font>"));
       webMain.loadUrl(AppSettings.SelectedFaucets.get(AppSettings.current_index).getURIstr());
       AppSettings.current_index +=1;
   }
   
   /**
    * Steps back two to get from one past the shown faucet to the one before it, wrapping to the
    * last faucet. With three faucets and index 0 on screen, current_index goes from 1 to -1, wraps
    * to 2, loads that faucet and ends at 3, which next then wraps to 0.
    */
   private void prev()
   {
       AppSettings.current_index-=2;
       if(AppSettings.current_index < 0)
           AppSettings.current_index=AppSettings.SelectedFaucets.size()-1;
               
       webMain.stopLoading();
       String name=AppSettings.SelectedFaucets.get(AppSettings.current_index).getName();
       getSupportActionBar().setTitle(Html.fromHtml("<font color='#F87D2D'>" + name + "</font>"));
       webMain.loadUrl(AppSettings.SelectedFaucets.get(AppSettings.current_index).getURIstr());       
       AppSettings.current_index +=1;
   }
   
   
   private void copy2clipboard(){
       // With no address set, nothing is copied and the user is told so.
       if(!TextUtils.isEmpty(AppSettings.BtcAddress)){
           ClipData clip = ClipData.newPlainText("btc_address",AppSettings.BtcAddress);
           clipboard.setPrimaryClip(clip);
           Toast.makeText(this,"Your Bitcoin address copied to your clipboard." , Toast.LENGTH_LONG).show();
       }
       else{
           Toast.makeText(this,"You haven't set your Bitcoin address.Failed to copy to your clipboard" , Toast.LENGTH_LONG).show();
       }    
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu){
       // The three actions are ordered 0, 1, 2 as Copy, Prev and Next, and are always shown with
       // their text. Each handler returns true to mark the click as handled.
       MenuItem copyItem=menu.add(Menu.NONE,Menu.NONE,0,"Copy");           
       copyItem.setIcon(R.drawable.copy);
       copyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
       copyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {           
           @Override
           public boolean onMenuItemClick(MenuItem item) {
               copy2clipboard();
               return true;
           }
       });
       
       MenuItem prevItem=menu.add(Menu.NONE,Menu.NONE,1,"Prev");
       prevItem.setIcon(R.drawable.prev);
       prevItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
       prevItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {           
           @Override
           public boolean onMenuItemClick(MenuItem item) {
               prev();
               return true;
           }
       });
       
       MenuItem nextItem=menu.add(Menu.NONE,Menu.NONE,2,"Next");
       nextItem.setIcon(R.drawable.next);
       nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
       nextItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {           
           @Override
           public boolean onMenuItemClick(MenuItem item) {
               next();
               return true;
           }
       });
       
       return super.onCreateOptionsMenu(menu);             
   }
}

/*
 * Mutable holder for one faucet's ID, name, URL and selected flag. AppSettings sets the ID to the
 * faucet's position in its list.
 */
package com.torsato.faucetvisit;

import android.net.Uri;

public class Faucet {
    /**
     * Null until setURL is called. getURIstr dereferences it, so a URL must be set first.
     */
    private Uri _uri=null;
    private String _name="";
    private int _id=-1;
    private Boolean _is_selected=false;
    
    public void setURL(String uri){
        this._uri=Uri.parse(uri);
    }
    
    public void setURL(Uri uri){
    	this._uri=uri;
    }
    
    public void setName(String name){
        this._name=name;
    }
    
    public void setID(int id){
        this._id=id;
    }
    
    public void setSelected(Boolean sel){
        this._is_selected=sel;
    }
    
    public String getURIstr(){
        return this._uri.toString();
    }
    public Uri getURI(){
    	return this._uri;
    }

    public String getName(){
        return this._name;
    }

    public int getID(){
        return this._id;
    }
    
    public Boolean isSelected(){
        return this._is_selected;
    }
}

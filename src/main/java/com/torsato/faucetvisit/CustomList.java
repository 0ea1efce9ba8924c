/*
 * Adapter that shows one row per faucet with a toggle, and reads and writes the selected flag
 * directly in AppSettings.FaucetLists. The superclass gets no backing data, so the count, items
 * and IDs are all overridden to come from that list.
 */
package com.torsato.faucetvisit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

public class CustomList extends ArrayAdapter<String> {
	private final Activity context;

	public CustomList(Activity context) {
		super(context, R.layout.faucet_row);
		this.context = context;
	    
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater=  context.getLayoutInflater();
		// The recycled view is ignored, so every row is newly inflated and gets its own listener
		// bound to its own position.
		View rowView = inflater.inflate(R.layout.faucet_row, null, true);
		TextView txtName = (TextView) rowView.findViewById(R.id.row_name);
		ToggleButton togg=(ToggleButton) rowView.findViewById(R.id.row_toggle);
		
		// Attached before setChecked runs, so the initial setChecked may call it with the value
		// just read. Changes stay in memory until SaveSettings runs.
		togg.setOnCheckedChangeListener(new OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				AppSettings.FaucetLists.get(position).setSelected(isChecked);
			}
		});
		
		txtName.setText(AppSettings.FaucetLists.get(position).getName());
		togg.setChecked(AppSettings.FaucetLists.get(position).isSelected());		
		return rowView;
	}
	
	@Override
	public int getCount(){
		return AppSettings.FaucetLists.size();
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public String getItem(int position){
		return AppSettings.FaucetLists.get(position).getName();
	}
	
}

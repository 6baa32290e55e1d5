/*
 * Turns a tap on a grid cell into a Message whose obj is the cell's action key and hands it to the
 * grid's handler.
 */
package com.lanrivex.adscast.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class ActionItemClickListener implements AdapterView.OnItemClickListener {
	
	private ActionGridView grid;

	ActionItemClickListener(ActionGridView grid){
		this.grid = grid;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Message message = new Message();
		// carries the clicked action key to the handler
		message.what = 514;
		message.obj =  grid.getAdapter().getItem(position);
		// dispatchMessage handles the message at once on the calling thread instead of queueing
		// it.
		this.grid.handler.dispatchMessage(message);
	}
}

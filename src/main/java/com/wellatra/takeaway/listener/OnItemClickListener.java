/*
 * Callback that reports a click by the clicked item's integer position.
 */
package com.wellatra.takeaway.listener;

public interface OnItemClickListener {

    public void onItemClick(int position);

}

package com.selnelix.liushao.widget.city;

/**
 * Listener for item clicks in the address selector
 *
 */
public interface OnItemClickListener {
    /**
     * Receives the selector that raised the click, the clicked entry and its position.
     */
    void itemClick(AddressSelector selector, CityInterface item, int position);
}

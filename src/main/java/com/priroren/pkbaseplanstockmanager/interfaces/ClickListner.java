/*
 * Item tap callback: a click reports position plus db_id, a long click only the position.
 */
package com.priroren.pkbaseplanstockmanager.interfaces;

public interface ClickListner {
    void onClick(int position, long db_id);
    void onLongClick(int position);
}

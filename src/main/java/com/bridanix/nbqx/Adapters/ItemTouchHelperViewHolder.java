package com.bridanix.nbqx.Adapters;

/**
 * 拖拽Holder接口
 */

public interface ItemTouchHelperViewHolder {
        // Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
        void onItemSelected();

        // Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active item state should be cleared.
        void onItemClear();

}

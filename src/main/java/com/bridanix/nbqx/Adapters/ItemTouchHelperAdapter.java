/*
 * The callbacks a drag helper uses to report moves and swipes.
 */
package com.bridanix.nbqx.Adapters;

/**
 * 拖拽监听接口
 */
public interface ItemTouchHelperAdapter {

        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

}

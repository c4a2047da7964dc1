/*
 * Stand-in for RongCloud IM kit's IUnReadMessageObserver, which no registry serves: told the local
 * unread count when added and whenever it changes.
 */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}

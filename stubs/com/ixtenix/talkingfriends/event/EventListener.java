// Stand-in for the maker's event library: the listener that EventBus calls.
package com.ixtenix.talkingfriends.event;

public interface EventListener {
    void onEvent(int eventType, Object data);
}

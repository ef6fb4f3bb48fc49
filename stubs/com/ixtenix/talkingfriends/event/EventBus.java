// Stand-in for the maker's event library: delivers each event to the listeners added for its
// type, in the order added.
package com.ixtenix.talkingfriends.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void addListener(int eventType, EventListener listener) {
        listeners.computeIfAbsent(eventType, k -> new ArrayList<>()).add(listener);
    }

    public void fireEvent(int eventType) {
        fireEvent(eventType, null);
    }

    public void fireEvent(int eventType, Object data) {
        List<EventListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.getOrDefault(eventType, Collections.emptyList()));
        }
        for (EventListener listener : targets) {
            listener.onEvent(eventType, data);
        }
    }
}

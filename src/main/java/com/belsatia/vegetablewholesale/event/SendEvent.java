package com.belsatia.vegetablewholesale.event;

import com.vise.xsnow.event.IEvent;

/** Bus event carrying a code string that the subscribers switch on. */
public class SendEvent implements IEvent {
    private String string;

    public SendEvent(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}

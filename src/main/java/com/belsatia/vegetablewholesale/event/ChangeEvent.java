package com.belsatia.vegetablewholesale.event;

import com.vise.xsnow.event.IEvent;

/** Bus event sending MainActivity back to its first tab. */
public class ChangeEvent implements IEvent {
}

// Stand-in for the XSnow library's IEvent: marks objects that can be posted on the bus.
package com.vise.xsnow.event;

public interface IEvent {
}

// Stand-in for the commoncore library's LoginChangeEvent: posted on the bus when login changes.
package tech.com.commoncore.event;

import com.vise.xsnow.event.IEvent;

public class LoginChangeEvent implements IEvent {
    public final boolean login;

    public LoginChangeEvent(boolean login) {
        this.login = login;
    }
}

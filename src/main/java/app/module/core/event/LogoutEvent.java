package app.module.core.event;

/** Posted when the user signs out on this device. */
public class LogoutEvent {
}

package app.messaging;

/**
 * The user an event happened for; events only carry it along.
 */
public final class UserContext {
}
